// Stand-in for the Facebook Android SDK's com.facebook.share.widget.GameRequestDialog, written for
// this project, with only the members the app calls. show opens the stand-in Facebook dialog screen
// (standin.FacebookDialogActivity) for a result: with recipients it sends to them, without it lists
// the friends given to standin.FacebookGraph to choose from. Send keeps the request (FacebookGraph)
// and the callback gets its id and the recipients; cancel gives onCancel. It can show any request
// with a message. The result comes back through the activity's onActivityResult and its
// CallbackManager.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

import standin.FacebookDialogActivity;
import standin.FacebookGraph;

public class GameRequestDialog {
    private static final int GAME_REQUEST_CODE = 0xface + 2;

    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(GAME_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (resultCode != Activity.RESULT_OK || data == null) {
                    callback.onError(new FacebookException("Game request ended with result " + resultCode));
                } else {
                    List<String> to = FacebookDialogActivity.chosen(data);
                    AccessToken token = AccessToken.getCurrentAccessToken();
                    String id = FacebookGraph.send("apprequest", token == null ? null : token.getUserId(),
                            data.getStringExtra(FacebookDialogActivity.EXTRA_TEXT), to);
                    callback.onSuccess(new Result(id, to));
                }
                return true;
            }
        });
    }

    public boolean canShow(GameRequestContent content) {
        return content != null && content.getMessage() != null;
    }

    public void show(GameRequestContent content) {
        ArrayList<String> choices = new ArrayList<String>();
        boolean pick = content.getRecipients() == null || content.getRecipients().isEmpty();
        if (pick) {
            choices.addAll(FacebookGraph.friendIds());
        } else {
            choices.addAll(content.getRecipients());
        }
        Intent intent = FacebookDialogActivity.intent(activity, "Game request: " + content.getTitle(), content.getMessage(), choices);
        activity.startActivityForResult(intent.putExtra(FacebookDialogActivity.EXTRA_TICKED, !pick), GAME_REQUEST_CODE);
    }

    public static final class Result {
        private final String requestId;
        private final List<String> recipients;

        Result(String requestId, List<String> recipients) {
            this.requestId = requestId;
            this.recipients = recipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return recipients;
        }
    }
}
