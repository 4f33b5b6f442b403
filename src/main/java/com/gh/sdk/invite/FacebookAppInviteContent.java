/*
 * Holds the content for a Facebook app invite: an app link URL, a preview image URL and a
 * promotion message and code. It implements Parcelable so it can be passed in an Intent or Bundle.
 * writeToParcel writes the four strings, and CREATOR rebuilds them in the same order.
 */
package com.gh.sdk.invite;

import android.os.Parcel;
import android.os.Parcelable;

public class FacebookAppInviteContent implements Parcelable {	
	
	private String appLinkUrl;
	private String previewImageUrl;
	private String promotionDetailsMsg;
	private String promotionDetailsCode;

	

	public FacebookAppInviteContent(String appLinkUrl, String previewImageUrl,
			String promotionDetailsMsg, String promotionDetailsCode) {
		super();
		this.appLinkUrl = appLinkUrl;
		this.previewImageUrl = previewImageUrl;
		this.promotionDetailsMsg = promotionDetailsMsg;
		this.promotionDetailsCode = promotionDetailsCode;
	}




	/**
	 * Reads fields in the order writeToParcel writes them; changing one order without the other
	 * would assign strings to the wrong fields.
	 */
	protected FacebookAppInviteContent(Parcel in) {
		appLinkUrl = in.readString();
		previewImageUrl = in.readString();
		promotionDetailsMsg = in.readString();
		promotionDetailsCode = in.readString();
	}

	
	public String getAppLinkUrl() {
		return appLinkUrl;
	}
	public String getPreviewImageUrl() {
		return previewImageUrl;
	}
	public String getPromotionDetailsCode() {
		return promotionDetailsCode;
	}
	public String getPromotionDetailsMsg() {
		return promotionDetailsMsg;
	}
	public void setAppLinkUrl(String appLinkUrl) {
		this.appLinkUrl = appLinkUrl;
	}
	public void setPreviewImageUrl(String previewImageUrl) {
		this.previewImageUrl = previewImageUrl;
	}
	public void setPromotionDetailsCode(String promotionDetailsCode) {
		this.promotionDetailsCode = promotionDetailsCode;
	}
	public void setPromotionDetailsMsg(String promotionDetailsMsg) {
		this.promotionDetailsMsg = promotionDetailsMsg;
	}




	/**
	 * Returns 0 because no file descriptors are written to the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}




	/**
	 * Parcel.writeString accepts null, so unset fields come back as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(appLinkUrl);
		dest.writeString(previewImageUrl);
		dest.writeString(promotionDetailsMsg);
		dest.writeString(promotionDetailsCode);
	}
	
	/**
	 * Android finds this public static field by the name CREATOR when it unparcels the object.
	 */
	public final static Parcelable.Creator<FacebookAppInviteContent> CREATOR = new Creator<FacebookAppInviteContent>() {


		@Override
		public FacebookAppInviteContent createFromParcel(Parcel source) {
			return new FacebookAppInviteContent(source);
		}

		@Override
		public FacebookAppInviteContent[] newArray(int size) {
			return new FacebookAppInviteContent[size];
		}

	};


	/**
	 * Leaves all four fields null.
	 */
	public FacebookAppInviteContent() {
		super();
	}
	
}
