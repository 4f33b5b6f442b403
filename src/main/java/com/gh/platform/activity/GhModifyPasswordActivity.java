/*
 * Lets the user change the password. change checks the three password fields and passes the old
 * and new password to GHResetPasswordAction. requestSuccess shows the server's reply for request
 * type 208 and closes the screen only when the change succeeded.
 */
package com.gh.platform.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.gh.core.GHData;
import com.gh.platform.action.GHResetPasswordAction;
import com.gh.platform.util.GHToast;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHPasswordEditText;
import com.gh.utils.CoreAction;
import com.gh.utils.ResLoader;

public class GhModifyPasswordActivity extends GHBaseActivity {

	private Button gh_header_back, gh_confirm;
	
	private TextView gh_header_title;
	
	private GHPasswordEditText gh_enter_original_password, gh_enter_new_password, gh_confirm_new_password;
	
	private GHResetPasswordAction mGHResetPasswordAction;
	
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}
	
	public void requestSuccess(GHData data) {
		int requestType = data.getRequestType();
		int code = (Integer) data.getData().get("code");
		if (requestType == 208) {
			// The message is shown whether or not the change succeeded, so on failure the user
			// stays on the screen with the fields still filled.
			GHToast.showToast(getActivity(), data.getMessage());
			if (code == CoreAction.SUCCESS_CODE) {
				getActivity().finish();
			}
		}
	}
	
	public void requestFail(GHData data) {
		
	}
	
	public void init() {
		gh_header_title.setText(ResLoader.getString(getActivity(),
				"gh_modify_password_title"));
		// Pressing done on the confirmation keyboard, the last field, submits the same way as the
		// confirm button. Returning false does not consume the event.
		gh_confirm_new_password
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if(actionId == EditorInfo.IME_ACTION_DONE) {
							change();
						}
						return false;
					}
					
				});
	}
	
	public void bindListener() {
		setOnClick(gh_header_back, gh_confirm);
	}
	
	public void onClick(View v) {
		if (v == gh_header_back) {
			// The header back button finishes the screen without sending anything.
			getActivity().finish();
		} else if (v == gh_confirm) {
			change();
		}
	}
	
	public void change() {
		String original = gh_enter_original_password.getText().toString()
				.trim();
		String new_password = gh_enter_new_password.getText().toString().trim();
		String confirm_new_password = gh_confirm_new_password.getText()
				.toString().trim();
		// Each of the three fields must be non-empty after trimming, and only the first empty one
		// is reported. The confirmation must equal the new password and is not passed to the
		// action.
		if (TextUtils.isEmpty(original)) {
			GHToast.showFastToast(getActivity(), "gh_enter_old_password");
		} else if (TextUtils.isEmpty(new_password)) {
			GHToast.showFastToast(getActivity(), "gh_enter_new_password");
		} else if (TextUtils.isEmpty(confirm_new_password)) {
			GHToast.showFastToast(getActivity(), "gh_confirm_renew_password");
		} else if (!new_password.equals(confirm_new_password)) {
			GHToast.showFastToast(getActivity(), "gh_password_unequals");
		} else {
			// Nothing is cleared here. The fields keep their text while the request runs and until
			// the reply reaches requestSuccess.
			mGHResetPasswordAction.resetPassword(original, new_password);
		}
	}

}
