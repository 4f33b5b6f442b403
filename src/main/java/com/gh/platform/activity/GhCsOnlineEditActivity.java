/*
 * Lets the user submit a new customer-service question with a type, title, content and optional
 * images. init reads the server code from the proxy intent data, fills the type choices from the
 * cached list or resource arrays, then requests a fresh list, which replaces the choices and is
 * cached. Images are picked in another screen and held in a static selection on
 * GHCsOnlineEditSelectImgAdapter; that selection is read when sending and cleared on success or
 * when leaving. Commit validates through checkCommitInput and sends the question. A successful
 * response sets RESULT_OK and finishes.
 */
package com.gh.platform.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gh.core.GHData;
import com.gh.platform.action.GHCsOnlineAction;
import com.gh.platform.adapter.GHCsOnlineEditSelectImgAdapter;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHQuestionType;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.utils.CoreAction;
import com.gh.utils.ResLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class GhCsOnlineEditActivity extends GHBaseActivity {
    /**
     * Parallel to questionTypeValues: the user picks the name at index i, and the value at index i
     * is what gets sent.
     */
    private String[] questionTypeList = null;
    
    private String[] questionTypeValues = null;

    private Button gh_header_back,gh_commit;

    private TextView gh_header_title,gh_select_img;
    
    private TextView gh_question_type;
    
    private EditText gh_title,gh_content;
    
    private Activity mActivity;

    private GHCsOnlineAction mAction;
    
    /**
     * Read from the proxy intent data; stays null when the map has no serverCode.
     */
    private String serverCode; 
    //question  type value 
    private String questionTypeValue;

    String title;
    

    @Override
    public boolean isBackPressed() {
        return false;
    }

    @Override
    public void requestSuccess(GHData data) {
        int requestType = data.getRequestType();
        int code = (Integer) data.getData().get("code");
        String msg = null;
        switch (requestType) {
            // question type list
            case 410:
                if(code==CoreAction.SUCCESS_CODE)
                {
                    // Both arrays must hold at least length entries; a length of 0 keeps the
                    // current choices.
                    int length=(Integer) data.getData().get("length");
                    if(length>0)
                    {
                        questionTypeList=new String[length];
                        questionTypeValues=new String[length];
                        String[] typeList=(String[])data.getData().get("types");
                        String[] valueList=(String[])data.getData().get("values");
                        System.arraycopy(typeList, 0, questionTypeList, 0, length);
                        System.arraycopy(valueList, 0, questionTypeValues, 0, length);
                        // The cached types let the next opening of this screen fill the choices
                        // without waiting for the request.
                        GHAppInfo.getInstance().saveQuestionType(mActivity, typeList, valueList);
                    }
                }
                break;
                
            // send question
            case 305:
                // Commit is disabled while sending, to block a second submit, and re-enabled
                // whatever the outcome.
                gh_commit.setClickable(true);
                msg = (String) data.getData().get("msg");
                if (msg != null) {
                    GHToast.showToast(mActivity, msg);
                } else {
                    if (code == CoreAction.SUCCESS_CODE) {
                        GHToast.showFastToast(mActivity, "gh_cs_submit_success_warning");
                        // Clears the shared selection so the next question starts without images.
                        GHCsOnlineEditSelectImgAdapter.cleanSelectedImage();
                        Intent intent = new Intent();
                        mActivity.setResult(Activity.RESULT_OK,intent);
                        mActivity.finish();
                    }
                }
                
                break;
        }
    }

    @Override
    public void requestFail(GHData data) {
        // Every failure, including the type-list request, shows the same toast and re-enables
        // commit.
        GHToast.showFastToast(mActivity, "gh_network_fail");
        gh_commit.setClickable(true);
    }

    @Override
    public void init() {
        mActivity=this.getActivity();
        getParams_2();
        gh_header_title.setText(ResLoader.getString(mActivity,"gh_cs_online"));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setQuestionTypeList();
    }

    @Override
    public void onClick(View v) {
        if(v==gh_question_type)
        {
            selectQuestionType(mActivity, gh_question_type);
        }
        if(v==gh_select_img)
        {
            Intent intent=new Intent();
            intent.setClass(mActivity, GhCsOnlineEditSelectImgActivity.class);
            // where 1 marks picking for a new question (the detail screen passes 0); picked images
            // stay in the adapter's static selection.
            intent.putExtra("where", 1);
            GHPluginActivityHelper.startActivity(mActivity, intent);
        }
        if(v==gh_commit)
        {
            title=gh_title.getText().toString();
            String content=gh_content.getText().toString();
            // content and text hold the same field: text goes to validation and content,
            // base64-encoded, to sendQuestion.
            String text =gh_content.getText().toString();
            if(mAction.checkCommitInput(questionTypeValue, title, text)){
                // Before the game has reported a role there is none: the question goes without it.
                GHRoleIdInfo role = GHAppInfo.getInstance().getRoleInfo(getActivity());
                mAction.sendQuestion(questionTypeValue, title, GHUtil.base64Encode(content),GHCsOnlineEditSelectImgAdapter.getmSelectedImage(),serverCode,role == null ? null : role.getRoleId(),role == null ? null : role.getRoleName());
                gh_commit.setClickable(false);
            }
        }
        if(v==gh_header_back)
        {
            GHCsOnlineEditSelectImgAdapter.cleanSelectedImage();
            finish();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs on return from the picker, so the label updates; for example, 3
        // images gives count1 + "3" + count2.
        int count=GHCsOnlineEditSelectImgAdapter.getmSelectedImage().size();
        if(count>0)
        {
            gh_select_img.setText(mAction.getString("gh_cs_online_img_count1")+count+mAction.getString("gh_cs_online_img_count2"));
        }
        else
        {
            gh_select_img.setText(mAction.getString("gh_cs_online_img_files"));
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving by the back key drops the picked images, just as the header back button does.
        GHCsOnlineEditSelectImgAdapter.cleanSelectedImage();
        mActivity.finish();
    }

    @Override
    public void bindListener() {
        this.setOnClick(gh_question_type, gh_select_img,gh_commit,gh_header_back);
    }

    /**
     * Hides the keyboard and sets TYPE_NULL so the field never opens it; the tapped index selects
     * both the shown name and the stored value.
     */
    public void selectQuestionType(final Context context, final TextView editText) {
        final InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.setInputType(InputType.TYPE_NULL);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(ResLoader.getString(context, "gh_cs_online_type"));
        builder.setItems(questionTypeList, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                editText.setText(questionTypeList[which]);
                questionTypeValue=questionTypeValues[which];
            }
        });
        builder.show();
    }
    
    private void setQuestionTypeList()
    {
        ArrayList<GHQuestionType> list=(ArrayList<GHQuestionType>) GHAppInfo.getInstance().getQuestionType(mActivity);
        // A null or empty cache falls back to the bundled resource arrays.
        if(list==null||list.size()<1)
        {
            questionTypeList=ResLoader.getStringArray(mActivity, "gh_question_type_arry");
            questionTypeValues=ResLoader.getStringArray(mActivity, "gh_question_type_values");
        }
        else
        {
            int length=list.size();
            questionTypeList=new String[length];
            questionTypeValues=new String[length];
            for(int i=0;i<length;i++)
            {
                questionTypeList[i]=list.get(i).getName();
                questionTypeValues[i]=list.get(i).getValue();
            }
        }
        // A fresh list is requested on every opening, and its answer replaces the choices for
        // later dialogs.
        mAction.getQuestionTypeList();
    }
    
    /**
     * Reads serverCode from the PROXY_INTENT_DATA map and always returns true; getExtras must not
     * be null here.
     */
    public boolean getParams_2(){

        //获取从代理类传来的数据 
        if(this.getIntent().getExtras().getSerializable("PROXY_INTENT_DATA")!=null){

            serverCode = (String)((HashMap)this.getIntent().getExtras().getSerializable("PROXY_INTENT_DATA")).get("serverCode");       
        }   

        return true;
    }
    
}
