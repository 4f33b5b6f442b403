/*
 * Reads share content from the JSON intent extra and shares it to Facebook through
 * GHFacebookShare, sending its result to handlerCallback with type 9. init registers the result
 * listener before starting a share, so the result is always delivered. onActivityResult forwards
 * results to GHFacebookShare.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.gh.core.GHData;
import com.gh.platform.share.GHFacebookShare;
import com.gh.platform.util.GHToast;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.share.ShareFacebookContent;

public class GhFacebookShareActivity extends GHBaseActivity{


    private GHFacebookShare facebookShare;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        facebookShare = new GHFacebookShare(getActivity());
        // The integer share result is sent as a string with callback type 9.
        facebookShare.setOnShareFacebookListener(new GHFacebookShare.GHShareFacebookListener() {
            @Override
            public void onShareFacebookSuccess(int result) {
                handlerCallback(9, result + "");
            }
        });

        Intent intent = getIntent();
        ShareFacebookContent entity = JSON.parseObject(intent.getStringExtra("PROXY_INTENT_DATA"), ShareFacebookContent.class);

        entity.getTitle();
        entity.getDescription();
        String imageURL = entity.getImageURL();
        String contentUrl = entity.getLinkUrl();

        // A missing link shows a toast and finishes; a link with an image shares the whole entity;
        // a link alone shares just the URL.
        if (contentUrl == null) {
            GHToast.showFastToast(getActivity(), "gh_share_link");
            getActivity().finish();
        } else if (imageURL != null) {
            facebookShare.shareFbContent(entity);
        } else {
            facebookShare.shareFb(contentUrl);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // facebookShare is only set in init; this check skips forwarding when it has not been
        // created.
        if (facebookShare != null){
            facebookShare.onActivityResult(requestCode, resultCode, data);
        }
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
}
