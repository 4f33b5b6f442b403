/*
 * Inflates the star layout, then onCreate gathers the five star buttons into an array and gives
 * each one a click listener that fills the stars up to it and reports the score. onCreate reads
 * the five star fields straight into the array, so they must be set before it runs.
 */
package com.gh.platform.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.gh.utils.ResLoader;

/**
 * 
 * 客服评价：五颗星（gh_star1 到 gh_star5），点第 n 颗星即评 n 分，前 n 颗星显示为选中并回调
 * OnRatingBarChangeListener。返回键可关闭。
 *
 */
public class GHCsEvaluateDialog extends GHBaseDialog {

	private Button gh_star1, gh_star2, gh_star3, gh_star4, gh_star5;
	private Button[] stars;
	private OnRatingBarChangeListener listener;

	public GHCsEvaluateDialog(Context context) {
		super(context);
	}

	@Override
	public View onCreateView() {
		return View.inflate(context, ResLoader.getLayout(context, "gh_cs_evaluate_dialog"), null);
	}

	@Override
	public void onCreate() {
		stars = new Button[]{gh_star1, gh_star2, gh_star3, gh_star4, gh_star5};
		for (int i = 0; i < stars.length; i++) {
			// Each star captures its own score. For example, the third star has i = 2 and rating
			// 3, so stars 0 to 2 are selected and stars 3 and 4 are cleared.
			final int rating = i + 1;
			stars[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int j = 0; j < stars.length; j++) {
						stars[j].setSelected(j < rating);
					}
					// The listener field is read at tap time, so one set after onCreate still
					// takes effect.
					if (listener != null) {
						listener.onRatingChanged(rating);
					}
				}
			});
		}
	}

	@Override
	public boolean isCancleable() {
		return true;
	}

	public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
		this.listener = listener;
	}

	public interface OnRatingBarChangeListener {
		void onRatingChanged(int rating);
	}
}
