/*
 * Holds the content of a Facebook friend invite: a title, a message and the list of friends
 * invited. It implements Parcelable, writing the two strings and then the friend list through
 * GHFBFriend's own parceling. The parcel constructor reads back in that same order.
 */
package com.gh.sdk.invite;

import android.os.Parcel;
import android.os.Parcelable;

import com.gh.sdk.dto.GHFBFriend;

import java.util.List;

public class FacebookInviteFrisContent implements Parcelable {
	
    private String title;
    private String message;
    private List<GHFBFriend> invitedFriList;

    /**
     * Reads in the order writeToParcel writes: title, message, then the friend list. A list
     * written as null is read back as null.
     */
    protected FacebookInviteFrisContent(Parcel in) {
		title = in.readString();
		message = in.readString();
		invitedFriList =in.createTypedArrayList(GHFBFriend.CREATOR);
	}
    
    



	public FacebookInviteFrisContent(String title, String message,
			List<GHFBFriend> invitedFriList) {
		super();
		this.title = title;
		this.message = message;
		this.invitedFriList = invitedFriList;
	}




	/**
	 * Android finds this public static field by the name CREATOR when it unparcels the object.
	 */
	public final static Creator<FacebookInviteFrisContent> CREATOR = new Creator<FacebookInviteFrisContent>() {
		@Override
		public FacebookInviteFrisContent createFromParcel(Parcel in) {
			return new FacebookInviteFrisContent(in);
		}

		@Override
		public FacebookInviteFrisContent[] newArray(int size) {
			return new FacebookInviteFrisContent[size];
		}
	};

	public List<GHFBFriend> getInvitedFriList() {
		return invitedFriList;
	}

	public void setInvitedFriList(List<GHFBFriend> invitedFriList) {
		this.invitedFriList = invitedFriList;
	}


	public String getMessage() {
		return message;
	}


	public String getTitle() {
		return title;
	}


	public void setMessage(String message) {
		this.message = message;
	}


	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * Leaves the title, message and friend list all null.
	 */
	public FacebookInviteFrisContent() {
		super();
	}


	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(message);
		// Each friend is written through its own writeToParcel, matching the GHFBFriend.CREATOR
		// used when reading.
		dest.writeTypedList(invitedFriList);
	}

}
