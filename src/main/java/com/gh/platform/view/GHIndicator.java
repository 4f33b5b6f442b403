/*
 * A horizontal tab strip that mirrors a ViewPager. setViewPager builds one RadioButton per adapter
 * page inside a new RadioGroup and gives the first, middle and last buttons their backgrounds from
 * the drawable ids passed in. Tapping a button moves the pager, and changing pages checks the
 * matching button and notifies OnRefreshListener. Both listeners share selectId and listRBtn so
 * they can reset the color of the tab that was highlighted before. setTextSize only affects
 * buttons created after it is called.
 */
package com.gh.platform.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;

import java.util.ArrayList;
import java.util.List;

public class GHIndicator extends LinearLayout{
	private ViewPager mViewPager;
	private List<RadioButton> listRBtn = new ArrayList<RadioButton>();
	/**
	 * Index of the highlighted tab. Button ids equal page indexes, so one value serves as list
	 * index, view id and page number.
	 */
	private int selectId;
	private float textSize;
	/**
	 * Usable strip width in pixels, split equally among the buttons.
	 */
	private int width;
	/**
	 * viewPagerButton中文字的固定颜色
	 */
	private int textColorNormal;//未选中颜色
	private int textColorPress;//选中颜色
	private int drawableIdLeft;
	private int drawableIdMiddle;
	private int drawableIdRight;
	private OnRefreshListener mOnRefreshListener;

	public interface OnRefreshListener {
		void onRefresh(int postion);
	}


	
	public GHIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init(){
		setOrientation(LinearLayout.HORIZONTAL);
		textSize = GHFixHelper.getFixWidth(this.getContext(),
				ResLoader.getDimension(this.getContext(),"gh_text_50"));
		// The inner width minus the left and right margins, scaled by GHFixHelper.
		width = (int)GHFixHelper.getFixWidth(this.getContext(),
				ResLoader.getDimension(this.getContext(), "gh_inner_width")
				- ResLoader.getDimension(this.getContext(), "gh_margin_left")
				- ResLoader.getDimension(this.getContext(), "gh_margin_right"));
		textColorNormal = ResLoader.getColor(this.getContext(),"gh_tab_text_n");
		textColorPress = ResLoader.getColor(this.getContext(),"gh_text_white");
	}
	/*
	 * 将ViewPager加入RadioGroup
	 * @param viewPager
	 */
	public void setViewPager(ViewPager viewPager,int... drawableId) {
		this.mViewPager = viewPager;
		// Keeps up to three pages on each side of the current page alive.
		mViewPager.setOffscreenPageLimit(3);
		RadioGroup group;
		// One id is used for every position. Two ids set only the left and right backgrounds. With
		// three or more, ids after the third are ignored.
		if(drawableId.length == 0) {
			throw new NullPointerException("drawableId is null");
		} else if (drawableId.length == 1) {
			drawableIdMiddle = drawableId[0];
			drawableIdLeft = drawableId[0];
			drawableIdRight = drawableId[0];
		} else if (drawableId.length > 1 && drawableId.length < 3) {
			drawableIdLeft = drawableId[0];
			drawableIdRight = drawableId[1];
		} else if (drawableId.length > 2) {
			drawableIdLeft = drawableId[0];
			drawableIdMiddle = drawableId[1];
			drawableIdRight = drawableId[2];
		}
				
		RadioGroup.LayoutParams layout = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.MATCH_PARENT,
				RadioGroup.LayoutParams.MATCH_PARENT);
		group = new RadioGroup(getContext());
		group.setOrientation(LinearLayout.HORIZONTAL);
		group.setLayoutParams(layout);
		this.addView(group);
		int count = mViewPager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			group.addView(getRadioButton(i,count));
		}
		// Assumes the adapter has at least one page; with zero pages get(0) throws.
		listRBtn.get(0).setChecked(true);
		listRBtn.get(0).setTextColor(textColorPress);
		
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            // checkedId is the button id, which getRadioButton set to the page index. The old tab
            // is recolored before selectId changes.
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            	listRBtn.get(selectId).setTextColor(textColorNormal);
				selectId = checkedId;
                mViewPager.setCurrentItem(checkedId);
				listRBtn.get(checkedId).setChecked(true);
				listRBtn.get(checkedId).setTextColor(textColorPress);
            }

        });
		
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrollStateChanged(int state) {

            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Runs after swipes and after setCurrentItem from the group listener. It recolors the
            // previous tab and then reports the new page.
            public void onPageSelected(int position) {
            	listRBtn.get(selectId).setTextColor(textColorNormal);
            	selectId = position;
            	listRBtn.get(position).setChecked(true);
            	listRBtn.get(position).setTextColor(textColorPress);
				if (mOnRefreshListener !=null){
					mOnRefreshListener.onRefresh(position);
				}
            }
        });
	}

	/*
	 * 自定义RadioButton，包括字体颜色选择效果，字体大小
	 */
	private View getRadioButton(final int i,final int pageCount) {
		int count = mViewPager.getAdapter().getCount();
		RadioButton rb = new RadioButton(getContext());
		// Integer division: a width of 600 px with 3 pages gives 200 px per button, and any
		// remainder is dropped.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width / count,
				LinearLayout.LayoutParams.MATCH_PARENT);
		int left = 0;
		int top = rb.getPaddingTop();
		int right = rb.getPaddingRight();
		int bottom = rb.getPaddingBottom();
		rb.setPadding(left, top, right, bottom);
		rb.setLayoutParams(layoutParams);
		rb.setGravity(Gravity.CENTER);
		rb.setId(i);
		// A transparent button drawable hides the radio circle, leaving only the text and the
		// background.
		rb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
		rb.setTextColor(textColorNormal);
		// With 4 pages the backgrounds are left, middle, middle, right. With 2 pages they are
		// left, right.
		if(i == 0) {
			rb.setBackgroundResource(drawableIdLeft);
		} else {
			if(pageCount > 2) {
				if(i != pageCount -1) {
					rb.setBackgroundResource(drawableIdMiddle);
				} else {
					rb.setBackgroundResource(drawableIdRight);
				}
			} else {
				rb.setBackgroundResource(drawableIdRight);
			}
		}
		
		// Press feedback: an unchecked button shows the selected color while held and reverts on
		// release or cancel.
		rb.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				RadioButton rb_temp = (RadioButton) v;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (!rb_temp.isChecked()) {
						rb_temp.setTextColor(textColorPress);
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					if (!rb_temp.isChecked()) {
						rb_temp.setTextColor(textColorNormal);
					}
				}
				// 不消费事件，保留默认的点击处理
				return false;
			}
		});
		// Uses pixel units because textSize is already scaled.
		rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		rb.setText(mViewPager.getAdapter().getPageTitle(i));
		listRBtn.add(rb);
		return rb;
	}
	/**
	 * 字体大小
	 * @param textSize
	 */
	public void setTextSize(float textSize){
		this.textSize = textSize;
	}
	/**
	 * The listener fires only from onPageSelected, so a tap reaches it by way of setCurrentItem.
	 */
	public void setOnRefreshListener(OnRefreshListener mOnRefreshListener){
		this.mOnRefreshListener = mOnRefreshListener;
	}

}
