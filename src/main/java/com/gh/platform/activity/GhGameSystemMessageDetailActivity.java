/*
 * Shows one game system message. init parses the "data" intent extra into
 * GHGameSystemMessageDataInfo and puts its title and content into the text views. The creation
 * time is formatted by GHTimeUtil.formatTime. The header back button finishes the activity.
 */
package com.gh.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gh.core.GHData;
import com.gh.platform.dto.GHGameSystemMessageData;
import com.gh.platform.dto.GHGameSystemMessageDataInfo;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.utils.ResLoader;

public class GhGameSystemMessageDetailActivity extends GHBaseActivity {

    private Button gh_header_back;

    private TextView gh_header_title;
    
    private TextView gh_title;
    private TextView gh_content;
    private TextView gh_time;

    /**
     * Message being shown; it is only set in init.
     */
    private GHGameSystemMessageData mGHGameSystemMessageData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestSuccess(GHData data) {
        
    }

    @Override
    public void requestFail(GHData data) {
    }

    @Override
    public void init() {
        gh_header_title.setText(ResLoader.getString(getActivity(), "gh_system_message_title"));
        
        // With no intent, the three text views keep their layout defaults.
        if(getIntent() != null){
            GHGameSystemMessageDataInfo mGHGameSystemMessageDataInfo = JSON.parseObject(getIntent().getStringExtra("data"), GHGameSystemMessageDataInfo.class);
            mGHGameSystemMessageData = mGHGameSystemMessageDataInfo.getData();
            gh_title.setText(mGHGameSystemMessageData.getTitle());
            gh_content.setText(mGHGameSystemMessageData.getContent());
            // The raw creation time goes through GHTimeUtil.formatTime before display.
            gh_time.setText(GHTimeUtil.formatTime(mGHGameSystemMessageData.getCreateTime()));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == gh_header_back) {
            getActivity().finish();
        }
    }

    @Override
    public void bindListener() {
        setOnClick(gh_header_back);
    }
}
