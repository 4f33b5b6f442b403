package com.gh.platform.dto;

/**
 * Reply of the appointed server (request 402): the same shape as the server check's reply, the
 * server under "data" (none when the user has no server yet).
 */
public class GHAppoitServer extends GHCheckUserServerResponse {
}
