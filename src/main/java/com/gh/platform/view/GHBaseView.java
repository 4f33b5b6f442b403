/*
 * Base for the SDK's sub-views. The constructor inflates the layout through onCreateView, lets
 * ViewUtilV2 process the fields against it, and then calls onCreate and bindListener.
 */
package com.gh.platform.view;

import android.app.Activity;
import android.view.View;

import com.gh.annotation.ViewFinder;
import com.gh.utils.ViewUtilV2;

public abstract class GHBaseView implements View.OnClickListener {
    protected Activity activity;
    private View view;


    /**
     * 生命周期
     */
    public abstract void onCreate();

    /**
     * 创建view
     */
    public abstract View onCreateView();

    public abstract void bindListener();

    /**
     * These hooks run inside the super constructor, before subclass field initializers and
     * subclass constructor code. A subclass field initializer would overwrite whatever the hooks
     * assigned.
     */
    public GHBaseView(Activity activity) {
        this.activity = activity;
        initView();
        onCreate();
        bindListener();
    }


    /**
     * 初始化View
     */
    private void initView() {
        view = onCreateView();

        ViewUtilV2.initView(this, new ViewFinder(view, activity));
    }

    public View getView() {
        return view;
    }

    public void setOnClick(View... params) {
        if (params != null) {
            for (View item : params) {
                if (item != null) {
                    item.setOnClickListener(this);
                }
            }
        }
    }
}
