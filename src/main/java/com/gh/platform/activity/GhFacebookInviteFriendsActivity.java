/*
 * Reads invite content (a title, a message and an optional friend list) from the JSON intent extra
 * and sends a Facebook game request. It reports the outcome as a FaceBookInviteFrisResult through
 * handlerCallback with type 14. init checks the input and picks a mode: fixed recipients, or the
 * dialog's own picker when the list is null or empty. It then either signs in through fbLogin or
 * opens the dialog at once. On success, compareSavedRecipientList merges the recipients into the
 * invited-friend set stored per user and server, and chooses code 200, 201 or 202. The activity
 * finishes after each outcome.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.gh.core.GHData;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.util.GHFacebookInviteFriendPreferences;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.dto.GHFBFriend;
import com.gh.sdk.invite.FaceBookInviteFrisResult;
import com.gh.sdk.invite.FacebookInviteFrisContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class GhFacebookInviteFriendsActivity extends GHBaseActivity{

    /**
     * Friend list from the caller; when it is null or empty, init switches to the dialog's own
     * friend picker.
     */
    private List<GHFBFriend> fbFriends;
    private String mFbUserId;
    
    /**
     * Result object shared by every path; each path sets a code and message, then sends it
     * serialised by GHUtil.toExtraJson.
     */
    private FaceBookInviteFrisResult mResultInfo;

    /**
     * Routes activity results to the login and dialog callbacks; init creates it before either of
     * them registers.
     */
    private CallbackManager callbackManager;
    private String title;
    private String message;

    /**
     * Mode flags; the default sends the given friends as fixed recipients, and init switches to
     * the native picker when there is no usable list.
     */
    private static int INVITE_FRI_WITH_NATIVE_VIEW = 0;
    private static int INVITE_FRI_WITHOUT_NATIVE_VIEW = 1;
    private int inviteMode = INVITE_FRI_WITHOUT_NATIVE_VIEW;

    private String userId;
    private String serverCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void init() {
        // userId and serverCode key the stored invited-friend set that compareSavedRecipientList
        // reads and writes.
        userId = GHAppInfo.getInstance().getUserInfo(this).getUserid();
        serverCode = GHAppInfo.getInstance().getServer(this).getServercode();

        FacebookInviteFrisContent entity = JSON.parseObject(getIntent().getStringExtra("PROXY_INTENT_DATA"), FacebookInviteFrisContent.class);
        title = entity.getTitle();
        message = entity.getMessage();
        fbFriends = entity.getInvitedFriList();

        mResultInfo = new FaceBookInviteFrisResult();

        // Title is checked before message, so a request missing both reports only 401; the return
        // keeps the rest of init from running after finish.
        if (title == null) {
            // title is null
            mResultInfo.setCode(401);
            mResultInfo.setMessage("參數title不能爲空");

            handlerCallback(14, GHUtil.toExtraJson(mResultInfo));

            getActivity().finish();
            return;
        } else if (message == null) {
            // message is null
            mResultInfo.setCode(402);
            mResultInfo.setMessage("參數message不能爲空");

            handlerCallback(14, GHUtil.toExtraJson(mResultInfo));

            getActivity().finish();
            return;
        } else if (fbFriends != null) {
            if (fbFriends.size() == 0) {
                //GH SDK 默認邀請，使用原生邀請對話框
                inviteMode = INVITE_FRI_WITH_NATIVE_VIEW;
            }
        } else {
            // GH SDK 默認邀請，使用原生邀請對話框
            inviteMode = INVITE_FRI_WITH_NATIVE_VIEW;
        }

        callbackManager = CallbackManager.Factory.create();
        
        // Without a Facebook user signed in (e.g. a guest), fbLogin signs in first and then opens the
        // dialog.
        if (AccessToken.getCurrentAccessToken() == null) {
            fbLogin();
        } else {
            showDialogForDirectedRequests();
        }
    }
        
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the FacebookCallback objects registered for login and the
        // request dialog would never be called.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onClick(View v) {

    }

    @Override
    public void requestSuccess(GHData data) {

    }

    @Override
    public void requestFail(GHData data) {

    }

    @Override
    public void bindListener() {

    }
    
    /**
     * Registers the dialog callback before building and showing the content, so the result of show
     * is always delivered to it.
     */
    private void showDialogForDirectedRequests() {
        GameRequestDialog requestDialog = new GameRequestDialog(getActivity());
        requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            public void onSuccess(GameRequestDialog.Result result) {
                /* handle the result */
                result.getRequestId();
                
                List<String> to = result.getRequestRecipients();
                
                // The result is reported through compareSavedRecipientList before the activity
                // finishes.
                compareSavedRecipientList(to);
                
                //finish
                getActivity().finish();
            }

            public void onCancel() {
                /* handle the cancellation */
                mResultInfo.setMessage("facebook invite friends cancel");
                // Code 302 marks a user cancel, separate from the 300 and 301 error codes below.
                mResultInfo.setCode(302);

                handlerCallback(14, GHUtil.toExtraJson(mResultInfo));

                getActivity().finish();
            }

            public void onError(FacebookException error) {
                /* handle the error */
                if (error != null) {
                    error.printStackTrace();
                    mResultInfo.setMessage(error.getMessage());
                    mResultInfo.setCode(300);
                } else {
                    mResultInfo.setCode(301);
                }

                handlerCallback(14, GHUtil.toExtraJson(mResultInfo));

                getActivity().finish();
            }
        });

        GameRequestContent content;
        // This mode is only chosen when fbFriends is non-null and non-empty, so the loop always
        // has friends to read.
        if (inviteMode == INVITE_FRI_WITHOUT_NATIVE_VIEW) {
            List<String> to = new ArrayList<String>();
            for (int i = 0; i < fbFriends.size(); i++) {
                to.add(fbFriends.get(i).getId());//用fbid
            }
            content = new GameRequestContent.Builder()
                    .setTitle(title)
                    .setMessage(message)
                    .setRecipients(to)
                    .build();
        } else {
            // No recipients are set here, so the dialog lets the user choose friends.
            content = new GameRequestContent.Builder()
                    .setTitle(title)
                    .setMessage(message)
                    .build();
        }
        
        // When the dialog cannot show, callback 14 reports an error and the user sees a toast.
        if (requestDialog.canShow(content)) {
            requestDialog.show(content);
        } else {
            Toast.makeText(getApplication(), "nonsupport facebook invite friends", Toast.LENGTH_LONG).show();
            mResultInfo.setCode(300);
            mResultInfo.setMessage("nonsupport facebook invite friends");
            handlerCallback(14, GHUtil.toExtraJson(mResultInfo));
            getActivity().finish();
        }
    }

    /**
     * Adds each recipient that is not already in the stored set to both the set and a list of new
     * IDs. It saves the set back and fills mResultInfo with the new and full recipient lists, then
     * reports with type 14.
     */
    protected void compareSavedRecipientList(List<String> listOfRecipient) {
        
        GHFacebookInviteFriendPreferences fbInviteFriPreferences = new GHFacebookInviteFriendPreferences(getActivity());

        // The stored set is changed in place and then written back whole by setInvitedFriend.
        Set<String> storedInvitedFriendID = fbInviteFriPreferences.getInvitedFriends(userId, serverCode);
                
        List<String> newInvitedFriendID = null;
        int count = 0;
        
        // Example: stored {a,b}, recipients [b,c] gives new list [c], count 1, stored {a,b,c} and
        // code 200. Recipients [a,b] leave the new list null, count 0 and code 201.
        for (int i = 0; i < listOfRecipient.size(); i++) {
            
            // 不包含于已邀請過的好友列表中
            if (!storedInvitedFriendID.contains(listOfRecipient.get(i))) {
                // 新增至已邀請過的好友列表中
                storedInvitedFriendID.add(listOfRecipient.get(i));
                
                // 新增至新增的邀請好友列表中
                if (newInvitedFriendID == null) {
                    newInvitedFriendID = new ArrayList<String>();
                }
                newInvitedFriendID.add(listOfRecipient.get(i));
                
                count++;
            }
        }
        
        // A current Facebook token is there: init signs in with fbLogin when there is none.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        String fbUserId = accessToken.getUserId();
        
        System.out.println("fbUserId:"+fbUserId);
        
        // The new-only list and the full recipient list are both sent, so the caller can tell
        // repeat invites from first ones.
        mResultInfo.setMyFBId(fbUserId);
        mResultInfo.setInvitedFriendsIdList(newInvitedFriendID);
        mResultInfo.setAllInvitedFriendsIdList(listOfRecipient);
        
        // A failed save gives code 202 whatever the number of new friends; a successful save gives
        // 200 or 201 depending on whether any friend was new.
        if (fbInviteFriPreferences.setInvitedFriend(userId, serverCode, storedInvitedFriendID)) {
            if(newInvitedFriendID != null && newInvitedFriendID.size() > 0){
                mResultInfo.setCode(200);
                mResultInfo.setNumOfInvited(count);
                mResultInfo.setMessage("邀請成功");
            }else{
                mResultInfo.setCode(201);
                mResultInfo.setNumOfInvited(count);
                mResultInfo.setMessage("邀請成功，"+"存在重複邀請情況");
            }
        }else{
            mResultInfo.setCode(202);
            mResultInfo.setNumOfInvited(count);
            mResultInfo.setMessage("邀請成功，本地緩存失敗");
        }
        
        handlerCallback(14, GHUtil.toExtraJson(mResultInfo));
    }
    
    /**
     * Registers the login callback on callbackManager, then asks for the user_friends and
     * public_profile read permissions. Success opens the request dialog; cancel or error just
     * finishes the activity.
     */
    private void fbLogin() {
        
        System.out.println("------fbLogin-------");
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            
            @Override
            public void onSuccess(LoginResult loginResult) {
                
                mFbUserId = loginResult.getAccessToken().getUserId();
                showDialogForDirectedRequests();
            }

            public void onCancel() {
                finish();
            }

            public void onError(FacebookException error) {
                finish();
            }
        });

        LoginManager.getInstance().logInWithReadPermissions(
                getActivity(),
                Arrays.asList("user_friends", "public_profile"));
    }
}
