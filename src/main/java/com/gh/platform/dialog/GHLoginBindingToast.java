/*
 * A long-duration Toast with a custom view: a line of text with the username in red, and a button.
 * Tapping the button cancels the toast and opens GhRetrieveGuestAccountPanelActivity through
 * GHPluginActivityHelper, with the extra type set to 1. Widgets are looked up by resource name
 * through ResLoader rather than bound by field.
 */
package com.gh.platform.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.gh.platform.activity.GhRetrieveGuestAccountPanelActivity;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;

public class GHLoginBindingToast extends Toast {
    private Context context;
    private TextView gh_login_binding_text;
    private Button gh_login_binding_btn;


    public GHLoginBindingToast(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        View view = View.inflate(context, ResLoader.getLayout(context, "gh_login_binding_toast"), null);
        setView(view);
        setDuration(Toast.LENGTH_LONG);
        // Centred horizontally. The y offset is -860 design units converted by
        // GHFixHelper.getFixHeight.
        setGravity(Gravity.CENTER_HORIZONTAL, 0, (int) GHFixHelper.getFixHeight(context, -860));
        gh_login_binding_text = (TextView) ResLoader.findView(context, view, "gh_login_binding_text");
        gh_login_binding_btn = (Button) ResLoader.findView(context, view, "gh_login_binding_btn");


        gh_login_binding_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
                Intent intent = new Intent(context, GhRetrieveGuestAccountPanelActivity.class);
                intent.putExtra("type", 1);
                GHPluginActivityHelper.startActivity(context, intent);
            }
        });
    }

    /**
     * username must not be null, since its length is read to place the span.
     */
    public void showToast(String username) {
        String pre = ResLoader.getString(context, "gh_login_binding_msg_pre");
        String suff = ResLoader.getString(context, "gh_login_binding_msg_suff");
        SpannableStringBuilder spanText = new SpannableStringBuilder();
        spanText.append(pre);
        spanText.append(username);
        spanText.append(suff);
        // Colours only the username. For example, a pre of length 10 and a username of length 4
        // make chars 10 to 13 red, with end 14 exclusive, so the suffix keeps its colour.
        spanText.setSpan(new ForegroundColorSpan(Color.RED), pre.length(), pre.length() + username.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        gh_login_binding_text.setText(spanText);
        show();
    }

}
