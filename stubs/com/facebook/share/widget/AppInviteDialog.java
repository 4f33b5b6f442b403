// Stand-in for the Facebook Android SDK's com.facebook.share.widget.AppInviteDialog, written for this
// project, with only the members the app calls. show opens the stand-in Facebook dialog screen
// (standin.FacebookDialogActivity) for a result, listing the friends given to standin.FacebookGraph;
// send keeps the invite (FacebookGraph) and the callback gets the chosen ids in its data
// ("recipients"); cancel gives onCancel. As in the SDK the callback belongs to the request code, so
// the static show reports to the callback that a dialog registered on the activity's
// CallbackManager.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.model.AppInviteContent;

import java.util.ArrayList;
import java.util.List;

import standin.FacebookDialogActivity;
import standin.FacebookGraph;

public class AppInviteDialog {
    private static final int APP_INVITE_REQUEST_CODE = 0xface + 3;

    private final Activity activity;

    public AppInviteDialog(Activity activity) {
        this.activity = activity;
    }

    /** The stand-in Facebook app is always there. */
    public static boolean canShow() {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(APP_INVITE_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (resultCode != Activity.RESULT_OK || data == null) {
                    callback.onError(new FacebookException("App invite ended with result " + resultCode));
                } else {
                    List<String> to = FacebookDialogActivity.chosen(data);
                    AccessToken token = AccessToken.getCurrentAccessToken();
                    FacebookGraph.send("appinvite", token == null ? null : token.getUserId(),
                            data.getStringExtra(FacebookDialogActivity.EXTRA_TEXT), to);
                    Bundle result = new Bundle();
                    result.putStringArrayList("recipients", new ArrayList<String>(to));
                    callback.onSuccess(new Result(result));
                }
                return true;
            }
        });
    }

    public static void show(Activity activity, AppInviteContent content) {
        ArrayList<String> choices = FacebookGraph.friendIds();
        StringBuilder text = new StringBuilder(content.getApplinkUrl());
        if (content.getPreviewImageUrl() != null) text.append("\nimage: ").append(content.getPreviewImageUrl());
        if (content.getPromotionText() != null) {
            text.append("\n").append(content.getPromotionText()).append(" ").append(content.getPromotionCode());
        }
        activity.startActivityForResult(FacebookDialogActivity.intent(activity, "Invite friends to the app", text.toString(), choices),
                APP_INVITE_REQUEST_CODE);
    }

    public static final class Result {
        private final Bundle data;

        Result(Bundle data) {
            this.data = data;
        }

        public Bundle getData() {
            return data;
        }
    }
}
