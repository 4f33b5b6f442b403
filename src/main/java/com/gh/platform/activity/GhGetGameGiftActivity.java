/*
 * Shows one gift passed in through the extras and lets the user claim it. init parses the gift
 * JSON and reads the server code, and showGift shows either the claim button or the gift code,
 * depending on the gift's status. A tap on the claim button sends the claim through
 * mGHGameGiftAction. On success the gift is marked taken locally with the returned code and
 * redrawn. Every reply shows the server's message, and a network failure shows a fixed toast.
 */
package com.gh.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gh.core.GHData;
import com.gh.platform.action.GHGameGiftAction;
import com.gh.platform.dto.GHGameGiftData;
import com.gh.platform.util.GHToast;
import com.gh.platform.view.GHBaseActivity;
import com.gh.utils.CoreAction;
import com.gh.utils.ResLoader;

/**
 * 领取礼包：会员中心点选的礼包（extra "data" 为礼包 JSON，"serverCode" 为当前服务器），
 * 领取（602）后显示礼包码。
 */
public class GhGetGameGiftActivity extends GHBaseActivity {

    private Button gh_header_back, gh_get_gift;

    private TextView gh_header_title, gh_gift_name, gh_gift_content, gh_gift_code;

    private GHGameGiftAction mGHGameGiftAction;

    private GHGameGiftData gift;

    private String serverCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestSuccess(GHData data) {
        if (data.getRequestType() == 602) {
            GHToast.showToast(getActivity(), data.getMessage());
            // Expects the action to have stored an Integer under "code", which is unboxed here for
            // the comparison.
            if ((Integer) data.getData().get("code") == CoreAction.SUCCESS_CODE) {
                // Status 1 is the taken state that showGift checks, so the redraw hides the claim
                // button and shows the code.
                gift.setStatus(1);
                gift.setGiftCode((String) data.getData().get("giftCode"));
                showGift();
            }
        }
    }

    @Override
    public void requestFail(GHData data) {
        if (data.getRequestType() == 602) {
            GHToast.showToast(getActivity(), "gh_network_fail");
        }
    }

    @Override
    public void init() {
        gh_header_title.setText(ResLoader.getString(getActivity(), "gh_gift_title"));
        serverCode = getIntent().getStringExtra("serverCode");
        // Both extras are needed: the gift is read on every later draw and tap, and serverCode
        // goes into the claim request.
        gift = JSON.parseObject(getIntent().getStringExtra("data"), GHGameGiftData.class);
        showGift();
    }

    private void showGift() {
        gh_gift_name.setText(gift.getName());
        gh_gift_content.setText(gift.getContent());
        // Any status other than 1, for example 0 or 2, counts as not taken.
        boolean taken = gift.getStatus() == 1;
        gh_gift_code.setVisibility(taken ? View.VISIBLE : View.GONE);
        // The label is always set, and the code is appended only once the gift is taken: status 1
        // with code X shows the label followed by X.
        gh_gift_code.setText(ResLoader.getString(getActivity(), "gh_gift_code") + (taken ? gift.getGiftCode() : ""));
        gh_get_gift.setVisibility(taken ? View.GONE : View.VISIBLE);
    }

    @Override
    public void bindListener() {
        setOnClick(gh_header_back, gh_get_gift);
    }

    @Override
    public void onClick(View v) {
        if (v == gh_header_back) {
            getActivity().finish();
        } else if (v == gh_get_gift) {
            // Claims this gift on the server named in the extras; the reply arrives through
            // requestSuccess or requestFail.
            mGHGameGiftAction.takeGameGift(serverCode, gift.getId());
        }
    }
}
