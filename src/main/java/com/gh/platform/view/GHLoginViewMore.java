/*
 * Inflates the gh_login_view_more layout and registers its gh_google image for clicks. onClick and
 * onCreate are empty, so taps here have no effect.
 */
package com.gh.platform.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.gh.utils.ResLoader;

public class GHLoginViewMore extends GHBaseView {
	private View view;
	private ImageView gh_google;

	public GHLoginViewMore(Activity activity) {
		super(activity);
	}

	@Override
	public View onCreateView() {
		view = View.inflate(activity, ResLoader.getLayout(activity, "gh_login_view_more"), null);
		return view;
	}

	@Override
	public void bindListener() {
		setOnClick(gh_google);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onCreate() {

	}
}
