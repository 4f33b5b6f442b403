/*
 * Builds a share dialog for one activity and routes its outcome through a single path: the dialog
 * reports to the callback manager, the callback maps each outcome to 1 or 0, and onResult tells
 * the listener and then closes the activity.
 */
package com.gh.platform.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.gh.platform.util.GHLog;
import com.gh.sdk.share.ShareFacebookContent;

/**
 * Facebook share wrapper. The share screen has to forward onActivityResult here so that the
 * registered callback runs. The listener gets 1 for a share that was posted and 0 for a cancel or an
 * error; the share screen is then closed.
 */
public class GHFacebookShare {

	public static final int SHARE_SUCCESS = 1;
	public static final int SHARE_FAIL = 0;

	private Activity activity;

	private CallbackManager callbackManager;

	private ShareDialog shareDialog;

	private GHShareFacebookListener shareFacebookListener;

	public GHFacebookShare(Activity activity) {
		this.activity = activity;
		init();
	}

	private void init() {
		// The SDK is initialised with the application context only when it is not already set up,
		// so creating several instances does no repeat setup.
		if (!FacebookSdk.isInitialized()) {
			FacebookSdk.sdkInitialize(activity.getApplicationContext());
		}
		callbackManager = CallbackManager.Factory.create();
		shareDialog = new ShareDialog(activity);
		// The callback is registered once, in the constructor. Cancel and error both map to
		// SHARE_FAIL, so the listener cannot tell them apart; only the log line differs.
		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				GHLog.log("facebook share postId:" + result.getPostId());
				onResult(SHARE_SUCCESS);
			}

			@Override
			public void onCancel() {
				GHLog.log("facebook share cancel");
				onResult(SHARE_FAIL);
			}

			@Override
			public void onError(FacebookException error) {
				GHLog.log("facebook share error:" + error);
				onResult(SHARE_FAIL);
			}
		});
	}

	private void onResult(int result) {
		if (shareFacebookListener != null) {
			shareFacebookListener.onShareFacebookSuccess(result);
		}
		// The listener is told first, then the activity finishes, even when no listener was set.
		activity.finish();
	}

	public void setOnShareFacebookListener(GHShareFacebookListener shareFacebookListener) {
		this.shareFacebookListener = shareFacebookListener;
	}

	/**
	 * Shares the link with its title, description and image.
	 */
	public void shareFbContent(ShareFacebookContent entity) {
		// Uri.parse needs non-null text, so the link URL and image URL must both be present.
		ShareLinkContent content = new ShareLinkContent.Builder()
				.setContentUrl(Uri.parse(entity.getLinkUrl()))
				.setContentTitle(entity.getTitle())
				.setContentDescription(entity.getDescription())
				.setImageUrl(Uri.parse(entity.getImageURL()))
				.build();
		shareDialog.show(content);
	}

	/**
	 * Shares the link alone.
	 */
	public void shareFb(String url) {
		shareDialog.show(new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build());
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// If this is not called, the dialog's result never reaches the callback, so neither the
		// listener nor finish runs.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	public interface GHShareFacebookListener {
		void onShareFacebookSuccess(int result);
	}
}
