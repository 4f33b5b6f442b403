/*
 * Draws a member button as a bitmap rendered from an off-screen layout, made of an icon and a
 * resource string on a rounded background, and over its top-right corner an optional red badge
 * showing a count. The setters and onDraw share the badge flag and the count: setCount turns the
 * badge on for positive values, setPaintMessage sets the flag directly, and both call invalidate
 * so onDraw repaints. Paints and bitmaps are prepared once in init, which both constructors call.
 */
package com.gh.platform.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gh.platform.util.GHBitmap;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;

/**
 * 会员
 * */
public class MessageView extends TextView {

	private String messageStr;
	private Bitmap bitmapBg;
	private Bitmap bitmapLeftMessage;
	private Bitmap bitMessageBg;
	private Paint strPaint;
	private boolean isPaintMessage; //是否画消息
	private Paint messagePaint;
	/**
	 * Number drawn inside the badge; setCount keeps the badge flag in step with it.
	 */
	private int count = 0;
	public MessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MessageView(Context context) {
		super(context);
		init();
	}
	
	/**
	 * Sizes pass through GHFixHelper.getFixWidth so they scale with the screen; messagePaint (20
	 * units before scaling) draws the badge number, and messageStr is the label the rendered
	 * button shows.
	 */
	private void init() {
		
		this.setTextColor(Color.WHITE);
		messagePaint = new Paint();
		messagePaint.setTextSize(GHFixHelper.getFixWidth(getContext(),20));
		messagePaint.setColor(Color.WHITE);
		strPaint = new Paint();
		strPaint.setTextSize(GHFixHelper.getFixWidth(getContext(),33));
		strPaint.setColor(Color.parseColor("#727272"));
		messageStr = ResLoader.getString(getContext(),"gh_member_btn_info");
		bitmapBg = GHBitmap.scaleBitmap(((BitmapDrawable)ResLoader.getDrawable(getContext(),"gh_btn_roud")).getBitmap(), GHFixHelper.getFixWidth(getContext(),200),
				GHFixHelper.getFixWidth(getContext(),80));
		bitMessageBg = GHBitmap.scaleBitmap(((BitmapDrawable)ResLoader.getDrawable(getContext(),"gh_point_red",40,40)).getBitmap(), GHFixHelper.getFixWidth(getContext(),40),
				GHFixHelper.getFixWidth(getContext(),40));
		bitmapLeftMessage = GHBitmap.scaleBitmap(((BitmapDrawable)ResLoader.getDrawable(getContext(),"gh_menber_inf",40,40)).getBitmap(), GHFixHelper.getFixWidth(getContext(),40),
				GHFixHelper.getFixWidth(getContext(),40));
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int bitW = (int) GHFixHelper.getFixWidth(getContext(),200);
		int bitH = (int) GHFixHelper.getFixHeight(getContext(),80);
		int bitMY = (int) GHFixHelper.getFixWidth(getContext(),20);
		Paint paint = getPaint();
		// The button bitmap is shifted down by the scaled 20 units so the badge, which is drawn
		// from y 0, overlaps its upper edge.
		canvas.drawBitmap(getMsgBitmap(), 0, bitMY, paint);
		if(isPaintMessage()){
			canvas.drawBitmap(bitMessageBg, w-bitMessageBg.getWidth(), 0, messagePaint);
			int countWidth=(int)messagePaint.measureText(String.valueOf(getCount()), 0, String.valueOf(getCount()).length());
			// The x start centres the number on the badge: with w 300, a badge 40 wide and a
			// number 12 wide, the badge spans 260 to 300 and the text starts at 300 - (40+12)/2 =
			// 274, ending at 286 around the centre 280; the baseline sits a quarter font height
			// below the badge's middle.
			canvas.drawText(String.valueOf(getCount()), w-(bitMessageBg.getWidth()+countWidth)/2, bitMessageBg.getHeight()/2+GHBitmap.getFontHeight(messagePaint)/4, messagePaint);
		}
	}

	public boolean isPaintMessage() {
		return isPaintMessage;
	}

	/**
	 * Shows or hides the badge without changing count; a later setCount overrides this flag.
	 */
	public void setPaintMessage(boolean isPaintMessage) {
		this.isPaintMessage = isPaintMessage;
		invalidate();
	}

	public int getCount() {
		return count;
	}

	/**
	 * A count of zero or less hides the badge and a positive count shows it.
	 */
	public void setCount(int count) {
		this.count = count;
		if(count>0){
			isPaintMessage=true;
		}else{
			isPaintMessage=false;
		}
		invalidate();
	}
	
	
	/**
	 * Builds a new view tree on each call: a root with the rounded background, holding a centred
	 * horizontal row of a 40-unit icon and the grey label 10 units to its right.
	 */
	public Bitmap getMsgBitmap() {
		RelativeLayout r = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)GHFixHelper.getFixWidth(getContext(),200),(int)GHFixHelper.getFixHeight(getContext(),80));
		r.setLayoutParams(params);
		r.setBackgroundDrawable(ResLoader.getDrawable(getContext(),"gh_btn_roud",200,80));
		
		LinearLayout ll = new LinearLayout(getContext());
		RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		llParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		ll.setGravity(Gravity.CENTER_VERTICAL);
		ll.setLayoutParams(llParams);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView icon = new TextView(getContext());
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams((int)GHFixHelper.getFixWidth(getContext(),40), (int)GHFixHelper.getFixHeight(getContext(),40));
		icon.setLayoutParams(iconParams);
		icon.setGravity(Gravity.CENTER_VERTICAL);
		icon.setBackgroundDrawable(ResLoader.getDrawable(getContext(),"gh_menber_inf",40,40));
		ll.addView(icon);
		
		TextView tv = new TextView(getContext());
		LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tvParams.leftMargin = (int) GHFixHelper.getFixWidth(getContext(),10);
		tv.setLayoutParams(tvParams);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setTextColor(Color.parseColor("#727272"));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,GHFixHelper.getFixWidth(getContext(),33));
		tv.setText(messageStr);
		ll.addView(tv);
		
		r.addView(ll);
		
		// UNSPECIFIED specs let the tree take the size it asks for; layout has to run after
		// measure and before buildDrawingCache, or there is no sized view to draw into the cache.
		r.measure(MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED));
		r.layout(0, 0, r.getMeasuredWidth(),
				r.getMeasuredHeight());
		
		r.buildDrawingCache();
		return r.getDrawingCache();
	}

}
