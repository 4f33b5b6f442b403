/*
 * Lets the user pick images from external storage in a grid, one folder at a time, and either
 * hands them back to the caller or saves them under a question id. init reads the extras, sizes
 * the grid for the screen orientation and calls getImages, whose worker thread runs
 * mAction.scanImgs and posts a map of folder names to image paths to mHandler as message 17. The
 * handler builds the folder list, shows the all-images group through refreshView and creates the
 * folder popup. Selected paths are read and cleared through static methods on the adapter class,
 * so they outlive the new adapter built for each folder.
 */
package com.gh.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gh.core.GHData;
import com.gh.platform.action.GHCsOnlineAction;
import com.gh.platform.adapter.GHCsOnlineEditSelectImgAdapter;
import com.gh.platform.dialog.GHDialogWith1Btn;
import com.gh.platform.dialog.GHLoadingTips;
import com.gh.platform.dto.GHImageFloder;
import com.gh.platform.util.GHToast;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHCsListImageDirPopuWindow;
import com.gh.utils.CoreAction;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;

import java.util.HashMap;
import java.util.List;

public class GhCsOnlineEditSelectImgActivity extends GHBaseActivity {
	private static final String TAG = "GhCsEditSelectImgActivity";
	/**
	 * Extra that picks the flow. 0 clears earlier picks and uses the gh_cs_sned label. 1 returns
	 * the picks without saving. Any other value, including the -1 default when the extra is
	 * absent, saves through mAction.
	 */
	public static final String EXTRA_WHERE = "where";
	/**
	 * Id passed to mAction.save when confirming outside the where == 1 flow; it is -1 when the
	 * extra is missing.
	 */
	public static final String EXTRA_QUID = "quid";

	private GridView gh_gridView;

	private TextView gh_choose_dir;
	private TextView gh_total_count;
	private Button gh_confirm;
	private Button gh_back;

	private int imgSize;

	private Activity mActivity;
	// 显示在手机中所有的图片和其父目录
	private HashMap<String, List<String>> mGruopMap = new HashMap<String, List<String>>();
	// 图片文件夹列表
	private List<GHImageFloder> mImg;
	/**
	 * Replaced on every refreshView, so it stays null until the first non-empty scan result
	 * arrives.
	 */
	private GHCsOnlineEditSelectImgAdapter mAdapter;

	/**
	 * Created only after a non-empty scan, which is why onClick checks it for null.
	 */
	private GHCsListImageDirPopuWindow mListImageDirPopupWindow;
	private GHCsOnlineAction mAction;

	private int extraWhere = 0;// 从哪个页面传过来的
	private long extraQuid = 0;

	private int mScreenHeight, mScreenWidth;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void init() {
		mActivity = getActivity();

		extraWhere = getIntent().getIntExtra(EXTRA_WHERE, -1);
		extraQuid = getIntent().getLongExtra(EXTRA_QUID, -1);

		if (extraWhere == 0) {
			// 清空所有已选择的图片
			GHCsOnlineEditSelectImgAdapter.cleanSelectedImage();
		}

		mScreenHeight = mAction.getScreenHeight(mActivity);
		mScreenWidth = mAction.getScreenWidth(mActivity);

		int spacing = (int) GHFixHelper.getFixWidth(mActivity, 10.0f);
		gh_gridView.setHorizontalSpacing(spacing);
		gh_gridView.setVerticalSpacing(spacing);

		// Orientation comes from comparing height with width. Portrait uses 3 columns with 2 gaps
		// and landscape uses 4 columns with 3 gaps. For example, width 1080 with spacing 30 gives
		// portrait cells of (1080 - 60) / 3 = 340 px, and width 1920 gives landscape cells of
		// (1920 - 90) / 4 = 457 px after truncation.
		if (mScreenHeight > mScreenWidth) {// 竖屏显示
			gh_gridView.setNumColumns(3);
			imgSize = (mScreenWidth - spacing * 2) / 3;
		} else {// 横屏显示
			gh_gridView.setNumColumns(4);
			imgSize = (mScreenWidth - spacing * 3) / 4;
		}
		// Runs last so that imgSize is already set when an adapter is built from the scan result.
		getImages();
	}

	@Override
	public void onClick(View v) {
		// The folder list and the grid exist only once the scan has found images.
		if (v == gh_choose_dir && mListImageDirPopupWindow != null) {
			mListImageDirPopupWindow.setAnimationStyle(ResLoader.getStyle(
					mActivity, "gh_cs_popup_dir"));
			mListImageDirPopupWindow.showAsDropDown(gh_choose_dir, 0, 0);
			// 设置背景颜色变暗
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// Dims the window while the popup is open; the dismiss listener set in
			// initListDirPopupWindow restores alpha to 1.
			lp.alpha = .3f;
			getWindow().setAttributes(lp);
		}

		if (v == gh_confirm) {
			if (extraWhere == 1) {
				// 选好图直接返回，不上传
				setImgs(true);
				mActivity.finish();
			} else {
				setImgs(true);
				// Starts the upload only; the activity is finished later in requestSuccess, not
				// here.
				mAction.save(extraQuid, null,
						GHCsOnlineEditSelectImgAdapter.getmSelectedImage());
			}
		}

		if (v == gh_back) {
			if (extraWhere == 1) {
				setImgs(false);
			}
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		if (extraWhere == 1) {
			setImgs(false);
		}

		finish();
	}

	private void setImgs(boolean isSetImgs) {
		if (mAdapter == null) {
			return;
		}
		if (isSetImgs) {
			mAdapter.getAllCount();
		} else {
			mAdapter.getSelectedCount();
		}
	}

	/**
	 * 初始化展示文件夹的popupWindw
	 */
	private void initListDirPopupWindow() {
		View contentView = LayoutInflater.from(mActivity).inflate(
				ResLoader.getLayout(mActivity, "gh_cs_select_img_list_dir"),
				null);

		// The popup spans the full width and 70% of the screen height, for example 1344 px on a
		// 1920 px tall screen.
		mListImageDirPopupWindow = new GHCsListImageDirPopuWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (mScreenHeight * 0.7), mImg,
				mActivity);
		mListImageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});
		// 设置选择文件夹的回调
		mListImageDirPopupWindow.setOnImageDirSelected(new GHCsListImageDirPopuWindow.OnImageDirSelected() {
			@Override
			public void selected(GHImageFloder folder) {
				// Rebuilds the grid from that folder's paths, looked up in mGruopMap by folder
				// name.
				refreshView(mGruopMap.get(folder.getFolderName()),
						folder.getImageCounts(), folder.getFolderName());
				mListImageDirPopupWindow.dismiss();
			}
		});
	}

	private void refreshView(List<String> mImgs, int photoSize, String photoName) {
		mAdapter = new GHCsOnlineEditSelectImgAdapter(mActivity, mImgs, imgSize);
		gh_gridView.setAdapter(mAdapter);
		gh_total_count.setText(photoSize
				+ ResLoader.getString(mActivity, "gh_cs_select_img_piece"));// 图片选取

		gh_choose_dir.setText(photoName);

		// Keeps the count on the confirm label in step with each selection change.
		mAdapter.setOnImgSelectedListener(new GHCsOnlineEditSelectImgAdapter.OnImgSelectedListener() {
			@Override
			public void selected(int selectedImg) {
				setConfirmBtn(selectedImg);
			}
		});
	}

	/**
	 * Built on the thread that creates the activity, so handleMessage runs there and may update
	 * views even though scanImgs posts from the worker thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 17:
				mGruopMap = (HashMap<String, List<String>>) msg.obj;
				// A null or empty map means no images were found. The loading tip closes, and a
				// one-button dialog finishes the activity when its button is pressed.
				if (mGruopMap == null || mGruopMap.size() == 0) {
					GHLoadingTips.cancelLoading();
					final GHDialogWith1Btn dialog = new GHDialogWith1Btn(
							getActivity());
					dialog.show();
					dialog.setMsg(ResLoader.getString(getActivity(),
							"gh_cs_online_not_img"));
					dialog.setBtnClickListener(new GHDialogWith1Btn.GHBtnClickListener() {
						@Override
						public void onYesClick() {
							dialog.cancel();
							getActivity().finish();
						}
					});
				} else {
					// mImg must exist before initListDirPopupWindow, which hands it to the popup.
					mImg = mAction.subGroupOfImage(mGruopMap);
					// The grid opens on the group stored under the all-images string, while the
					// count shown is the size of the group named by the first folder in mImg.
					refreshView(
							mGruopMap.get(ResLoader.getString(mActivity,
									"gh_cs_all_img")),
							mGruopMap.get(
									mImg.get(0).getFolderName()).size(),
							ResLoader.getString(mActivity,
									"gh_cs_all_img"));
					// Comes after refreshView because it needs the new adapter; it seeds the label
					// with any selection carried over.
					setConfirmBtn(mAdapter.getSelectedCount());
					// 初始化文件夹选择弹窗
					initListDirPopupWindow();
					GHLoadingTips.cancelLoading();
				}

				break;
			}
		}
	};

	/**
	 * 获取手机上所有的图片
	 */
	private void getImages() {
		// Without mounted external storage only a toast is shown: no loading tip opens and no scan
		// starts.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			GHToast.showFastToast(mActivity, "gh_cs_online_not_sd");
			return;
		}
		GHLoadingTips.showLoading(mActivity);
		new Thread(new Runnable() {
			@Override
			public void run() {
				mAction.scanImgs(mHandler);
			}
		}).start();
	}

	/**
	 * 更新确认按钮的文本
	 */
	private void setConfirmBtn(int selectedCount) {
		String text;
		if (extraWhere == 0) {
			text = mAction.getString("gh_cs_sned");
		} else {
			text = mAction.getString("gh_cs_select_img_affirmance");
		}
		gh_confirm.setText(text + " " + selectedCount
				+ mAction.getString("gh_cs_online_three"));
	}

	@Override
	public void bindListener() {
		setOnClick(gh_choose_dir, gh_confirm, gh_back);
	}

	@Override
	public boolean isBackPressed() {
		return false;
	}

	@Override
	public void requestSuccess(GHData ghData) {
		int requestType = ghData.getRequestType();
		// On a success code, the selected paths go back to the caller in the "imgs" extra with
		// RESULT_OK. Otherwise the server's "msg" is toasted and the activity stays open.
		int code = ((Integer) ghData.getData().get("code")).intValue();
		switch (requestType) {
		case 306:
			if (code == CoreAction.SUCCESS_CODE) {
				Intent intent = new Intent();
				intent.putExtra("imgs", GHCsOnlineEditSelectImgAdapter.getmSelectedImage());
				getActivity().setResult(RESULT_OK, intent);
				mActivity.finish();
			} else {
				String msg = (String) ghData.getData().get("msg");
				GHToast.showToast(mActivity, msg);
			}
			break;
		}
	}

	@Override
	public void requestFail(GHData ghData) {

	}
}
