/*
 * Lists game system messages. init sets the header title, parses the "data" intent extra into
 * GHGameSystemMessage and hands its data list to an adapter on gh_listview. The header back button
 * finishes the activity.
 */
package com.gh.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gh.core.GHData;
import com.gh.platform.adapter.GHGameSystemMessageAdapter;
import com.gh.platform.dto.GHGameSystemMessage;
import com.gh.platform.dto.GHGameSystemMessageData;
import com.gh.platform.view.GHBaseActivity;
import com.gh.utils.ResLoader;

import java.util.ArrayList;
import java.util.List;

public class GhGameSystemMessageActivity extends GHBaseActivity {

    private Button gh_header_back;

    private TextView gh_header_title;

    private ListView gh_listview;

    /**
     * Starts as an empty list so the adapter still gets a list when there is no intent.
     */
    private List<GHGameSystemMessageData> dataList = new ArrayList<GHGameSystemMessageData>();
    private GHGameSystemMessageAdapter mGHGameSystemMessageAdapter;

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
        
        if(getIntent() != null){
            // The "data" extra is JSON, and only its data list is kept.
            GHGameSystemMessage mGHGameSystemMessage = JSON.parseObject(getIntent().getStringExtra("data"), GHGameSystemMessage.class);
            dataList = mGHGameSystemMessage.getData();
        }
        
        // The adapter is built after parsing, so it receives the parsed list rather than the
        // initial empty one.
        mGHGameSystemMessageAdapter = new GHGameSystemMessageAdapter(getActivity(), dataList);
        gh_listview.setAdapter(mGHGameSystemMessageAdapter);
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
