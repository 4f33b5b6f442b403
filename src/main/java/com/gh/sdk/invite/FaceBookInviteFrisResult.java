package com.gh.sdk.invite;

import java.util.List;

/**
 * Carries the result of a Facebook friend invite: a status code, a message, the user's Facebook id,
 * the friends newly invited, every friend invited this time and how many were new.
 */
public class FaceBookInviteFrisResult {

	private int code;

	private String message;

	private String myFBId;

	/**
	 * Stays null when every recipient had been invited before.
	 */
	private List<String> invitedFriendsIdList;

	private List<String> allInvitedFriendsIdList;

	/**
	 * Count of new invitees, set on its own. Nothing here ties it to the size of
	 * invitedFriendsIdList.
	 */
	private int numOfInvited;

	public FaceBookInviteFrisResult() {
		super();
	}

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public String getMyFBId() {
		return myFBId;
	}
	/**
	 * Returns the stored list itself, not a copy, and it may be null, so check it before
	 * iterating.
	 */
	public List<String> getInvitedFriendsIdList() {
		return invitedFriendsIdList;
	}
	public List<String> getAllInvitedFriendsIdList() {
		return allInvitedFriendsIdList;
	}
	public int getNumOfInvited() {
		return numOfInvited;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setMyFBId(String myFBId) {
		this.myFBId = myFBId;
	}
	/**
	 * Stores the caller's list as given, so later edits to that list show here.
	 */
	public void setInvitedFriendsIdList(List<String> invitedFriendsIdList) {
		this.invitedFriendsIdList = invitedFriendsIdList;
	}
	public void setAllInvitedFriendsIdList(List<String> allInvitedFriendsIdList) {
		this.allInvitedFriendsIdList = allInvitedFriendsIdList;
	}
	public void setNumOfInvited(int numOfInvited) {
		this.numOfInvited = numOfInvited;
	}
}
