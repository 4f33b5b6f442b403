/*
 * Full-screen image viewer. init reads a start position and a list of image paths or URLs from the
 * intent. It builds one page view per entry, with Glide loading the image and a download button,
 * and hands these prebuilt views to a ViewPager. A text indicator shows the current page number, a
 * separator string and the total. The adapter only attaches and detaches views from mViewList, so
 * that list and mUrls must have the same length.
 */
package com.gh.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gh.core.GHData;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.utils.ResLoader;

import java.io.File;
import java.util.ArrayList;

public class GhCsImagePagerActivity extends GHBaseActivity{

    /**
     * Intent extra keys read in init; the position defaults to 0 when absent, and the URL list
     * must be present.
     */
    public static final String EXTRA_IMG_POSITION = "img_position";
    public static final String EXTRA_IMG_URLS = "img_urls";

    private Activity mActivity;

    private ViewPager gh_pager;
    private TextView gh_indicator;
    private int mPosition;
    private int mImgSize;
    /**
     * One inflated page per URL, built in init in the same order as mUrls; the adapter looks pages
     * up in it by position.
     */
    ArrayList<View> mViewList;

    private ArrayList<String> mUrls;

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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        mActivity = getActivity();
        Intent intent = getIntent();
        mPosition = intent.getIntExtra(EXTRA_IMG_POSITION, 0);
        mUrls = getIntent().getStringArrayListExtra(EXTRA_IMG_URLS);
        // mImgSize is fixed here and used both for the number of pages built and for the total
        // shown in the indicator.
        mImgSize = mUrls.size();



        LayoutInflater inflater=getLayoutInflater();
        inflater = LayoutInflater.from(mActivity);
        mViewList = new ArrayList<View>();

        for(int i=0; i<mImgSize;i++){
            View view = inflater.inflate(ResLoader.getLayout(mActivity, "gh_cs_image_detail"), null);
            ImageView iv = (ImageView) view.findViewById(ResLoader.getId(mActivity, "gh_image"));
            Button downloadImgBtn = (Button) view.findViewById(ResLoader.getId(mActivity, "gh_download_img"));
            final String url;
            if(mUrls.get(i).startsWith("http")){
                url=mUrls.get(i);
            }else{
                url="file://"+mUrls.get(i);
            }
            // The placeholder drawable stays visible until the image has loaded.
            Glide.with(mActivity).load(url).placeholder(ResLoader.getDrawable(getActivity(), "gh_cs_no_img")).into(iv);

            downloadImgBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The download blocks on get(), so it runs off the main thread. A failure is
                    // printed and the user told that the image was not saved.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // downloadOnly fetches the file into Glide's cache at the given
                                // target size, and get() waits for it. GHUtil.copy then copies the
                                // cached file and a success toast follows.
                                File tmpFile = Glide.with(mActivity)
                                        .load(url)
                                        .downloadOnly(720, 1280)
                                        .get();
                                GHUtil.copy(mActivity, tmpFile);
                                GHToast.showFastToast(mActivity, "gh_save_img_success");
                            } catch (Exception e) {
                                e.printStackTrace();
                                GHToast.showFastToast(mActivity, "gh_save_img_fail");
                            }
                        }
                    }).start();
                }
            });

            mViewList.add(view);
        }

        ImagePagerAdapter adapter = new ImagePagerAdapter(mUrls);
        gh_pager.setAdapter(adapter);

        // Starting at position 2 of 5 images, the indicator shows 3, then the separator string,
        // then 5.
        gh_indicator.setText((mPosition+1)+ getString("gh_cs_online_slash")+ mImgSize);
        gh_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page positions start at 0, so one is added to get the number shown.
                gh_indicator.setText((position+1)+ getString("gh_cs_online_slash")+ mImgSize);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The indicator was already set for the start page above, so it is correct even when the
        // start page is 0 and no selection event fires.
        gh_pager.setCurrentItem(mPosition);


    }


    private String getString(String key) {
        return ResLoader.getString(mActivity, key);
    }

    /**
     * Counts pages from the URL list it was given but serves views from mViewList. instantiateItem
     * attaches a prebuilt view and returns it as the page key, so isViewFromObject is an identity
     * check.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        public ArrayList<String> imgUrls;

        public ImagePagerAdapter(ArrayList<String> imgUrls) {
            this.imgUrls = imgUrls;
        }

        @Override
        public int getCount() {
            return imgUrls == null ? 0 : imgUrls.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the prebuilt view for that position; views are never recreated, so the same
            // view is attached again later.
            container.removeView(mViewList.get(position));

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mViewList.get(position);
            container.addView(view);
            return view;

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public void bindListener() {

    }

    @Override
    public int getScreenOrientation() {
        // Always portrait, unlike screens that take the plugin's login orientation.
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    }
}
