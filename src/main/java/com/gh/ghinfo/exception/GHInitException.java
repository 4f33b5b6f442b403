package com.gh.ghinfo.exception;

/**
 * GHInfo was started without a context.
 */
public class GHInitException extends Exception {
    /**
     * A checked exception. GHInfo.init catches it and only logs a warning.
     */
    public GHInitException() {
        super("GHInfo needs a context");
    }
}
