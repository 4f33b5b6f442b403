/*
 * Talks to the customer-service question endpoints and prepares images for them. Each request
 * method starts from getBaseParams (user, game, platform, language, timestamp and MD5 signature),
 * adds its own fields and sends a bean under its request id; jsonRequestHandle then fills the
 * result map by that id. putImages reads attachment files and Base64-encodes them. For picking
 * pictures, scanImgs gathers image paths, groups them by folder and posts the map to a handler,
 * and subGroupOfImage turns that map into an ordered folder list.
 */
package com.gh.platform.action;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;
import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHCsOnlineDetailInfo;
import com.gh.platform.dto.GHImageFloder;
import com.gh.platform.dto.GHQuestionInfo;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.MD5;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.utils.ResLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName: GHCsOnlineAction
 *
 * @Description: 在线客服：问题列表（302）、问题详情（303）及刷新（3031）、评分（304）、提问（305）、
 *               追加回复和图片（306）、问题类型（410），以及选择图片时扫描手机中的图片
 *
 */
public class GHCsOnlineAction extends GHAction {

	private static final String CS_URL = "https://customer.platform.example/gameQuestion/";

	/** 每次最多发送的图片数量 */
	private static final int MAX_IMAGES = 3;

	public GHCsOnlineAction(Context context) {
		super(context);
	}

	/**
	 * 302: "list" (ArrayList of GHQuestionInfo) on 1000; 3505 means the user has no question yet.
	 * 303 / 3031: "list" (ArrayList of GHCsOnlineDetailInfo) on 1000. 410: "types", "values" and
	 * "length" on 1000. Any other code of 302 / 303 / 3031: "msg" and "isFinish" (the session is no
	 * longer valid, so the screen closes); of 304 / 305 / 306: "msg".
	 */
	@Override
	public void jsonRequestHandle(JSONObject json, int reqcode, int code,
			GHPostBean postBean) {
		// code is put for every request id, so observers can always read it, even for ids the
		// switch does not handle.
		Map<String, Object> resultMap = getMap();
		resultMap.put("code", code);
		switch (reqcode) {
		case 302:
			if (code == default_code) {
				resultMap.put("list", parseList(json.optJSONArray("data"), GHQuestionInfo.class));
			} else if (code != 3505) {
				putFail(resultMap, json, code);
			}
			break;
		case 303:
		case 3031:
			if (code == default_code) {
				JSONObject data = json.optJSONObject("data");
				// A missing data object or list still gives an empty list, never null.
				resultMap.put("list", parseList(data == null ? null : data.optJSONArray("list"),
						GHCsOnlineDetailInfo.class));
			} else {
				putFail(resultMap, json, code);
			}
			break;
		case 304:
			// 304 carries msg on success as well as on failure; 305 and 306 carry it only on
			// failure.
			resultMap.put("msg", json.optString("message"));
			break;
		case 305:
		case 306:
			if (code != default_code) {
				resultMap.put("msg", json.optString("message"));
			}
			break;
		case 410:
			if (code == default_code) {
				JSONArray data = json.optJSONArray("data");
				// No data array gives length 0 and two empty arrays.
				int length = data == null ? 0 : data.length();
				String[] types = new String[length];
				String[] values = new String[length];
				for (int i = 0; i < length; i++) {
					// types[i] and values[i] always come from the same item, so the two arrays
					// stay aligned by index.
					JSONObject item = data.optJSONObject(i);
					types[i] = item.optString("name");
					values[i] = item.optString("value");
				}
				resultMap.put("length", length);
				resultMap.put("types", types);
				resultMap.put("values", values);
			}
			break;
		}
	}

	private void putFail(Map<String, Object> resultMap, JSONObject json, int code) {
		resultMap.put("msg", json.optString("message"));
		// Only INVALID_CODE sets isFinish to true; any other failure keeps the screen open.
		resultMap.put("isFinish", code == INVALID_CODE);
	}

	private <T> ArrayList<T> parseList(JSONArray array, Class<T> clazz) {
		ArrayList<T> list = new ArrayList<T>();
		if (array != null) {
			// fastjson maps each JSON object onto clazz; a null result leaves the list empty.
			List<T> parsed = JSON.parseArray(array.toString(), clazz);
			if (parsed != null) {
				list.addAll(parsed);
			}
		}
		return list;
	}

	/**
	 * 问题列表（302）
	 */
	public void getQuestionList() {
		GHPostBean bean = new GHPostBean(CS_URL + "question/list", 302, getBaseParams());
		// 列表页有自己的加载和出错视图（GHLoadingLayout），每次失败都要交给它
		bean.setShowLoading(false);
		bean.setHandlerError(false);
		jsonRequest(bean);
	}

	/**
	 * 问题详情（303）
	 */
	public void getQAList(long gqid) {
		HashMap<String, String> map = getBaseParams();
		map.put("gqid", String.valueOf(gqid));
		GHPostBean bean = new GHPostBean(CS_URL + "question/detail", 303, map);
		bean.setShowLoading(false);
		bean.setHandlerError(false);
		jsonRequest(bean);
	}

	/**
	 * 定时刷新问题详情（3031），不显示加载框
	 */
	public void refreshMsg(long gqid) {
		HashMap<String, String> map = getBaseParams();
		map.put("gqid", String.valueOf(gqid));
		// Same endpoint as getQAList; only the id 3031 lets observers tell a refresh from the
		// first load, and unlike 303 it does not call setHandlerError(false).
		GHPostBean bean = new GHPostBean(CS_URL + "question/detail", 3031, map);
		bean.setShowLoading(false);
		jsonRequest(bean);
	}

	/**
	 * 评分（304），score 1-5
	 */
	public void score(long gqid, int score) {
		HashMap<String, String> map = getBaseParams();
		map.put("gqid", String.valueOf(gqid));
		map.put("score", String.valueOf(score));
		// The score is sent as given; the 1-5 range is not checked here.
		jsonRequest(new GHPostBean(CS_URL + "question/score", 304, map));
	}

	/**
	 * 问题类型（410）
	 */
	public void getQuestionTypeList() {
		GHPostBean bean = new GHPostBean(CS_URL + "question/types", 410, getBaseParams());
		bean.setShowLoading(false);
		jsonRequest(bean);
	}

	/**
	 * 提问（305）：content 为 Base64 后的内容，imgs 为手机中图片的路径（最多3张，内容以 Base64 发送）
	 */
	public void sendQuestion(String type, String title, String content, LinkedList<String> imgs,
			String serverCode, String roleId, String roleName) {
		HashMap<String, String> map = getBaseParams();
		map.put("type", type);
		map.put("title", title);
		map.put("content", content);
		// Null server, role id and role name are sent as empty strings, so these fields are always
		// present.
		map.put("servercode", serverCode == null ? "" : serverCode);
		map.put("roleid", roleId == null ? "" : roleId);
		map.put("rolename", roleName == null ? "" : roleName);
		putImages(map, imgs);
		jsonRequest(new GHPostBean(CS_URL + "question/add", 305, map));
	}

	/**
	 * 追加回复（306）：content（Base64 后的内容）和 imgs 可为 null
	 */
	public void save(long gqid, String content, List<String> imgs) {
		HashMap<String, String> map = getBaseParams();
		map.put("gqid", String.valueOf(gqid));
		// Without content the field is left out, so a reply may carry only images.
		if (content != null) {
			map.put("content", content);
		}
		putImages(map, imgs);
		jsonRequest(new GHPostBean(CS_URL + "question/reply", 306, map));
	}

	/**
	 * 图片以 file1、file2、file3 发送，内容为文件的 Base64
	 */
	private void putImages(HashMap<String, String> map, List<String> imgs) {
		if (imgs == null) {
			return;
		}
		// index counts only files actually added, so an unreadable path uses no slot: with paths a
		// (unreadable), b, c, d the keys are file1=b, file2=c, file3=d.
		int index = 1;
		for (String path : imgs) {
			// After three files the loop stops, so later paths are never read.
			if (index > MAX_IMAGES) {
				break;
			}
			byte[] bytes = readFile(path);
			if (bytes != null) {
				map.put("file" + index, Base64.encodeToString(bytes, Base64.DEFAULT));
				index++;
			}
		}
	}

	private byte[] readFile(String path) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Reads in 8 KB chunks until end of stream; a failure while opening or reading returns
			// null, which putImages skips.
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The stream is closed on success and failure alike; an error while closing is only
			// printed.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 用户、游戏和签名参数
	 */
	private HashMap<String, String> getBaseParams() {
		HashMap<String, String> map = new HashMap<String, String>();
		GHInfoUser user = GHAppInfo.getInstance().getUserInfo(context);
		// Without a logged-in user, userid, sessionid and token are empty strings, so the request
		// is still sent and signed over those values.
		String userid = user == null ? "" : user.getUserid();
		String sessionid = user == null ? "" : user.getSessionid();
		String token = user == null ? "" : user.getToken();
		String gamecode = GHAppInfo.getInstance().getGameCode(context);
		String timestamp = GHTimeUtil.getTimestamp();
		map.put("userid", userid);
		map.put("sessionid", sessionid);
		map.put("token", token);
		map.put("gamecode", gamecode);
		map.put("platform", GHAppInfo.getInstance().getPlatform(context));
		map.put("language", GHLib.getInstance().getLanguage(context));
		map.put("comefrom", "android");
		map.put("timestamp", timestamp);
		// Same concatenation as the VIP request: userid, sessionid, gamecode, timestamp and the
		// login key, with no separator.
		map.put("signature", MD5.getMD5(userid + sessionid + gamecode + timestamp + GHConfig.LOGIN_KEY));
		return map;
	}

	/**
	 * 检查提问的类型、标题和内容，缺少时提示
	 */
	public boolean checkCommitInput(String type, String title, String content) {
		// trim makes whitespace-only input count as missing; the checks stop at the first missing
		// field, so only one toast shows.
		if (type == null || type.trim().equals("")) {
			GHToast.showFastToast(context, "gh_cs_online_type_null");
			return false;
		}
		if (title == null || title.trim().equals("")) {
			GHToast.showFastToast(context, "gh_cs_online_title_null");
			return false;
		}
		if (content == null || content.trim().equals("")) {
			GHToast.showFastToast(context, "gh_cs_online_content_null");
			return false;
		}
		return true;
	}

	public String getString(String key) {
		return ResLoader.getString(context, key);
	}

	public int getScreenHeight(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	public int getScreenWidth(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * 扫描手机中的 jpg/png 图片（在子线程中调用），按所在文件夹名分组，全部图片放在 gh_cs_all_img 下，
	 * 完成后向 handler 发送 what 为 17 的消息，obj 为 HashMap&lt;文件夹名, 图片路径列表&gt;。
	 * 图片取自媒体库；媒体库中没有图片时查找外部存储中的图片文件。
	 */
	public void scanImgs(Handler handler) {
		// A failed query (null) or an empty result falls back to walking external storage.
		List<String> paths = queryMediaImages();
		if (paths == null || paths.isEmpty()) {
			List<File> files = new ArrayList<File>();
			findImageFiles(Environment.getExternalStorageDirectory(), files);
			// Newest first, matching the media query's order by date modified.
			Collections.sort(files, new Comparator<File>() {
				@Override
				public int compare(File a, File b) {
					return Long.compare(b.lastModified(), a.lastModified());
				}
			});
			paths = new ArrayList<String>();
			for (File file : files) {
				paths.add(file.getAbsolutePath());
			}
		}
		HashMap<String, List<String>> groupMap = new HashMap<String, List<String>>();
		List<String> all = new ArrayList<String>();
		for (String path : paths) {
			// Groups by the parent folder's name only, so folders with the same name at different
			// paths share one group.
			File parent = new File(path).getParentFile();
			if (parent == null) {
				continue;
			}
			List<String> list = groupMap.get(parent.getName());
			if (list == null) {
				list = new ArrayList<String>();
				groupMap.put(parent.getName(), list);
			}
			list.add(path);
			all.add(path);
		}
		if (!all.isEmpty()) {
			// The all-images group is added only when some image was found, so an empty scan posts
			// an empty map.
			groupMap.put(getString("gh_cs_all_img"), all);
		}
		// Posted from the scanning thread; the handler's looper decides which thread handles
		// message 17.
		handler.sendMessage(handler.obtainMessage(17, groupMap));
	}

	/**
	 * 媒体库中的图片路径（最新的在前）；没有结果集时为 null
	 */
	private List<String> queryMediaImages() {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[]{MediaStore.Images.Media.DATA},
					MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
					new String[]{"image/jpeg", "image/png"},
					MediaStore.Images.Media.DATE_MODIFIED + " desc");
			if (cursor == null) {
				return null;
			}
			List<String> paths = new ArrayList<String>();
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				// Rows whose file no longer exists or is not a regular file are skipped.
				if (path != null && new File(path).isFile()) {
					paths.add(path);
				}
			}
			return paths;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private void findImageFiles(File dir, List<File> files) {
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			// Lowercased so that the extension check also matches names such as IMG.JPG.
			String name = child.getName().toLowerCase();
			// A leading dot skips hidden files and whole hidden folders.
			if (name.startsWith(".")) {
				continue;
			}
			if (child.isDirectory()) {
				findImageFiles(child, files);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				files.add(child);
			}
		}
	}

	/**
	 * 图片文件夹列表："全部图片"在前，其余按名称排序
	 */
	public List<GHImageFloder> subGroupOfImage(HashMap<String, List<String>> groupMap) {
		List<GHImageFloder> list = new ArrayList<GHImageFloder>();
		String allName = getString("gh_cs_all_img");
		List<String> names = new ArrayList<String>(groupMap.keySet());
		Collections.sort(names);
		// remove returns true only when the all-images key is present, so it moves to the front
		// only then; the other names stay in String sort order.
		if (names.remove(allName)) {
			names.add(0, allName);
		}
		for (String name : names) {
			List<String> paths = groupMap.get(name);
			GHImageFloder floder = new GHImageFloder();
			floder.setFolderName(name);
			floder.setImageCounts(paths.size());
			// Each group keeps the scan order, newest first, so its first path is used as the
			// folder's first image.
			floder.setFirstImagePath(paths.isEmpty() ? null : paths.get(0));
			list.add(floder);
		}
		return list;
	}
}
