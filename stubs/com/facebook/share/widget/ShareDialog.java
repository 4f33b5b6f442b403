// Stand-in for the Facebook Android SDK's com.facebook.share.widget.ShareDialog, written for this
// project, with only the members the app calls. show opens the stand-in Facebook dialog screen
// (standin.FacebookDialogActivity) for a result, showing the link and its title, description and
// image. Send posts it for the user signed in to Facebook (kept by standin.FacebookGraph) and the
// callback gets the post id; cancel gives onCancel. The result comes back through the activity's
// onActivityResult and its CallbackManager.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

import standin.FacebookDialogActivity;
import standin.FacebookGraph;

public class ShareDialog {
    private static final int SHARE_REQUEST_CODE = 0xface + 1;

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(SHARE_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (resultCode != Activity.RESULT_OK || data == null) {
                    callback.onError(new FacebookException("Share ended with result " + resultCode));
                } else {
                    AccessToken token = AccessToken.getCurrentAccessToken();
                    callback.onSuccess(new Sharer.Result(FacebookGraph.send("post", token == null ? null : token.getUserId(),
                            data.getStringExtra(FacebookDialogActivity.EXTRA_TEXT), null)));
                }
                return true;
            }
        });
    }

    public void show(ShareContent content) {
        StringBuilder text = new StringBuilder(String.valueOf(content.getContentUrl()));
        if (content instanceof ShareLinkContent) {
            ShareLinkContent link = (ShareLinkContent) content;
            if (link.getContentTitle() != null) text.append("\n").append(link.getContentTitle());
            if (link.getContentDescription() != null) text.append("\n").append(link.getContentDescription());
            if (link.getImageUrl() != null) text.append("\nimage: ").append(link.getImageUrl());
        }
        activity.startActivityForResult(FacebookDialogActivity.intent(activity, "Share on Facebook", text.toString(), null),
                SHARE_REQUEST_CODE);
    }
}
