/*
 * Shows one customer-service question as a message thread, takes text replies and image
 * attachments, polls for new messages, and on leaving may ask whether the question is resolved and
 * request a rating. init reads the question id and status from the intent, applies VIP settings,
 * and requests the thread. Every response comes back through requestSuccess or requestFail, keyed
 * by request type. The first successful load builds the adapter over list and starts a RefreshMsg
 * thread whose polls append only the messages beyond list's current size. The UI thread and the
 * poller share isDestory and refreshThread. back() consults isShowDialog, which setIsShowDialog
 * derives from the status and the sender of the last message.
 */
package com.gh.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gh.core.GHData;
import com.gh.platform.action.GHCsOnlineAction;
import com.gh.platform.adapter.GHCsOnlineDetailAdapter;
import com.gh.platform.adapter.GHCsOnlineEditSelectImgAdapter;
import com.gh.platform.dialog.GHCsEvaluateDialog;
import com.gh.platform.dialog.GHDialogWith2Btn;
import com.gh.platform.dto.CSVipInfo;
import com.gh.platform.dto.GHCsOnlineDetailInfo;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHLoadingLayout;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.gh.utils.CoreAction;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixRelativeLayout;

import java.util.ArrayList;

public class GhCsOnlineDetailActivity extends GHBaseActivity {
    private static final String TAG = "GhCsOnlineDetailActivity";
    //startActivityForResult
    public static final int INTENT_REQUEST_CODE = 0;
    public static final String INTENT_REQUEST_RETURN = "imgs";

    public static final String EXTRA_QUID = "quid";
    public static final String EXTRA_STATUS = "status";
    /**
     * When true, back() asks whether the question is completed and offers a rating before closing;
     * it starts true and is cleared on every load failure.
     */
    private boolean isShowDialog = true;
    private GHLoadingLayout gh_loading;
    private Button gh_header_back;
    private TextView gh_header_title;
    private boolean canRetry = false;
    @SuppressWarnings("unused")
	private Activity mActivity;
    private GHCsOnlineAction mAction;
    private ListView gh_listview;
    private GHFixRelativeLayout gh_bottom;
    private Button gh_selectImg;
    private EditText gh_edit;
    private Button gh_submit;
    /**
     * Set by onStop and read by the poller thread to end its loop; a later successful 303 load
     * clears it and starts a fresh poller.
     */
    private boolean isDestory;
    /**
     * Volatile so the poller thread sees a replacement; the field marks the single poller that may
     * keep running.
     */
    private volatile Thread refreshThread;
    /**
     * Poll interval in milliseconds; init lowers it to 2000 for VIP users.
     */
    private long refreshTime = 10000;
    /**
     * Backing list of the adapter; polls append to it in place, so notifyDataSetChanged is enough
     * to show new rows.
     */
    ArrayList<GHCsOnlineDetailInfo> list;
    ArrayList<GHCsOnlineDetailInfo> refreshList;
    GHCsOnlineDetailAdapter adapter;
    GHCsEvaluateDialog evaluateDialog;
    String content;
    private long extraGqid;
    /**
     * 1 lets the completion dialog show, 2 hides the reply bar and disables the dialog, and -1
     * means the extra was absent.
     */
    private int extraStatus;
    private String vipPic;

    @Override
    public boolean isBackPressed() {
        return false;
    }

    @Override
    public void requestSuccess(GHData data) {
        gh_loading.showView(0);
        int requestType = data.getRequestType();
        // Every response map is read for an Integer code, even for types such as 304 that never
        // test it.
        int code = (Integer) data.getData().get("code");
        switch (requestType) {
        // question detail
        case 303:
            String msg = null;
            msg = (String) data.getData().get("msg");

            // A non-null msg sends even a success code to the error branch.
            if (code == CoreAction.SUCCESS_CODE && msg == null) {
                // Provisional value only; setIsShowDialog below replaces it from the last message.
                isShowDialog = extraStatus == 1 ? true : false;
                gh_bottom.setVisibility(extraStatus == 2 ? View.GONE : View.VISIBLE);
                list = (ArrayList<GHCsOnlineDetailInfo>) data.getData().get("list");
                adapter = new GHCsOnlineDetailAdapter(list, mActivity, vipPic);
                gh_listview.setAdapter(adapter);
                gh_listview.setSelection(gh_listview.getBottom());
                //开启刷新线程
                gh_loading.showView(0);
                // A reload after onStop starts a new poller (the old one stops at its next turn);
                // a reload while one polls, e.g. after a reply, keeps that one.
                if (isDestory || refreshThread == null) {
                    isDestory = false;
                    refreshThread = new Thread(new RefreshMsg());
                    refreshThread.start();
                }

            } else {
                // isFinish decides between closing the screen with a toast and showing the error
                // in the loading layout, where retry is offered.
                boolean isFinish = (Boolean) data.getData().get("isFinish");
                if (isFinish) {
                    mActivity.finish();
                    GHToast.showToast(mActivity, msg);
                    return;
                } else {
                    gh_loading.showView(1);
                    gh_loading.setErrorMsg(msg);
                    isShowDialog = false;
                    // Both error branches return early so setIsShowDialog does not run on an
                    // error, where list may not hold any messages.
                    return;
                }
            }
            setIsShowDialog();
            break;

        // score
        case 304:
            evaluateDialog.cancel();
            mActivity.finish();
            msg = (String) data.getData().get("msg");
            GHToast.showToast(mActivity, msg);
            break;

        // periodic refresh of the question detail
        case 3031:
            if (code == CoreAction.SUCCESS_CODE) {
                refreshList = (ArrayList<GHCsOnlineDetailInfo>) data.getData().get("list");
                // Example: list holds 5 messages and the poll returns 7, so indexes 5 and 6 are
                // appended; equal sizes return without redrawing. This relies on the server list
                // keeping its earlier entries in the same order.
                int before = list.size();
                int after = refreshList.size();
                if (before == after)
                    return;
                for (int i = before; i < after; i++) {
                    System.out.println("before size:" + list.size());
                    list.add(refreshList.get(i));
                    System.out.println("after size:" + list.size());
                }
                adapter.notifyDataSetChanged();
                gh_listview.setSelection(gh_listview.getBottom());
                // The new last message may come from the server, so the dialog flag is recomputed.
                setIsShowDialog();
            }
            break;

        // save reply
        case 306:
            msg = (String) data.getData().get("msg");
            if (msg != null) {
                GHToast.showToast(mActivity, msg);
            } else {
                if (code == CoreAction.SUCCESS_CODE) {
                    // A saved reply reloads the whole thread as a 303 request, which keeps the
                    // poller that is already running.
                    mAction.getQAList(extraGqid);
                    gh_edit.setText(null);
                }
            }
            break;
        }

    }

  

    /**
     * Shows the dialog only when the status is not 2 and the last message's from is "server"; for
     * example, status 1 with a last message from any other sender gives false. It reads the last
     * element, so list must hold at least one message.
     */
    private void setIsShowDialog() {
        boolean isFromServer = true;
        isFromServer = list.get(list.size() - 1).getFrom().equals("server") ? true : false;
        if (extraStatus == 2 || !isFromServer)
            isShowDialog = false;
        else
            isShowDialog = true;
    }

    @Override
    public void requestFail(GHData data) {
        if (data.getRequestType() == 303) {
            // INVISIBLE hides the reply bar but keeps its space; canRetry and the error view mark
            // the load as failed.
            gh_bottom.setVisibility(View.INVISIBLE);
            gh_loading.showView(1);
            canRetry = true;
            isShowDialog = false;
        } else if (data.getRequestType() == 304) {
            mActivity.finish();
            GHToast.showToast(mActivity, "gh_network_fail");
        }
    }

    @Override
    public void init() {
        mActivity = this.getActivity();
        gh_header_title.setText(mAction.getString("gh_cs_online"));
        setExtraParams();
        // A missing question id arrives as -1 and closes the screen at once.
        if (extraGqid < 0) {
            isShowDialog = false;
            GHToast.showFastToast(mActivity, "gh_cs_get_detail_error");
            this.finish();
        } else {
            // VIP data is stored as a JSON string; vip == 1 shortens polling to 2000 ms and
            // supplies the picture passed to the adapter.
            String csVipInfo = new GHConfigSharedPreferences(getActivity()).getCsVipInfo();
            if (csVipInfo != null) {
                CSVipInfo vipInfo = JSON.parseObject(csVipInfo, CSVipInfo.class);
                if(vipInfo.getData().getVip() == 1) {
                    refreshTime = 2000;
                    vipPic = vipInfo.getData().getPicUrl();
                }
            }
            gh_loading.showView(2);
            mAction.getQAList(extraGqid);
            // Retry sends the same detail request, so its answer goes back through the 303 branch.
            gh_loading.setOnLoadingLayoutListener(new GHLoadingLayout.OnLoadingLayoutListener() {

                @Override
                public void onRetryClick() {
                    mAction.getQAList(extraGqid);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v == gh_header_back) {
            back();
        } else if (v == gh_selectImg) {
            Intent i = new Intent(mActivity, GhCsOnlineEditSelectImgActivity.class);
            i.putExtra("where", 0);
            i.putExtra(EXTRA_QUID, extraGqid);
            // The picker's result returns to onActivityResult under INTENT_REQUEST_CODE.
            startActivityForResult(i, INTENT_REQUEST_CODE);
        } else if (v == gh_submit) {
            content = gh_edit.getText().toString();
            // Whitespace-only input is rejected. The text is sent base64-encoded, and the box is
            // cleared only when the 306 response succeeds.
            if (content == null || content.trim().equals("")) {
                GHToast.showFastToast(mActivity, "gh_cs_online_empty_error");
                return;
            }
            content = GHUtil.base64Encode(content);
            // The null third argument sends the text reply without images.
            mAction.save(extraGqid, content, null);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        back();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INTENT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Images were sent by the picker, so the thread is reloaded and the static selection
            // is cleared for the next pick.
            mAction.getQAList(extraGqid);
            GHCsOnlineEditSelectImgAdapter.cleanSelectedImage();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only raises the flag; the poller sees it at the top of its next loop, after its current
        // sleep and request.
        isDestory = true;
    }

    @Override
    public void bindListener() {
        this.setOnClick(gh_header_back, gh_selectImg, gh_submit);
    }

    /**
     * Yes opens the rating dialog, and a chosen score sends request 304, whose response closes the
     * screen; No closes at once.
     */
    public void back() {
        if (isShowDialog) {
            final GHDialogWith2Btn dialog = new GHDialogWith2Btn(mActivity);
            dialog.show();
            dialog.setMsg(ResLoader.getString(getActivity(),"gh_cs_online_detail_iscompleted"));
            dialog.setBtnClickListener(new GHDialogWith2Btn.GHBtnClickListener() {

                @Override
                public void onYesClick() {
                    dialog.cancel();
                    evaluateDialog = new GHCsEvaluateDialog(getActivity());
                    evaluateDialog.show();
                    evaluateDialog.setOnRatingBarChangeListener(new GHCsEvaluateDialog.OnRatingBarChangeListener() {

                        @Override
                        public void onRatingChanged(int score) {
                            mAction.score(extraGqid, score);
                        }
                    });
                }

                @Override
                public void onNoClick() {
                    dialog.cancel();
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    private void setExtraParams() {
        extraGqid = getIntent().getLongExtra(EXTRA_QUID, -1);
        extraStatus = getIntent().getIntExtra(EXTRA_STATUS, -1);
    }

    /**
     * Background loop that requests new messages every refreshTime ms until isDestory is set or a
     * newer poller replaces it; responses come back as request type 3031.
     */
    private class RefreshMsg implements Runnable {

        @Override
        public void run() {
            while (true) {
                // Checked before each sleep, so a flag set during the sleep still lets one more
                // request go out.
                if (isDestory || refreshThread != Thread.currentThread()) {
                    break;
                }
                try {
                    Thread.sleep(refreshTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Its answer arrives as request type 3031 in requestSuccess.
                mAction.refreshMsg(extraGqid);
            }
        }
    }
}
