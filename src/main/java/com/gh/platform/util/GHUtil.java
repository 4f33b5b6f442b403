/*
 * Gathers unrelated static helpers for the SDK's screens and data. They switch the resource
 * locale, choose login-type icons, build JSON strings with fastjson, do Base64, pick legal-page
 * links by language code, and collect emulator-detection fields. They also size and fill a logo
 * view from a resource class loaded by reflection, and write error logs or image copies under
 * external storage. Most helpers print exceptions instead of throwing them. copy is the exception:
 * it passes copy failures to its caller.
 */
package com.gh.platform.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.beldarel.base.ResConfig;
import com.gh.platform.app.GHAppInfo;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GHUtil {

	/**
	 * Changes the passed Resources' configuration in place, so later string and resource lookups
	 * through it use the given locale.
	 */
	public static void setLanguage(Resources resources, Locale language) {
		Configuration configuration = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		configuration.locale = language;
		resources.updateConfiguration(configuration, dm);
	}


	/**
	 * Codes 3 and 4 share one icon, and 2 uses a generated bitmap. Any other code leaves the
	 * ImageView's current image unchanged.
	 */
	public static void setLoginTypeIcon(int loginType, ImageView imageView) {

		if (loginType == 1) {//Facebook
			imageView.setImageDrawable(ResLoader.getDrawable(imageView.getContext(), "gh_login_type_facebook"));
		} else if (loginType == 2) {// 试玩
			imageView.setImageBitmap(GHBitmap.getTrialBitmap(imageView.getContext()));
		} else if (loginType == 3 || loginType == 4) {// 账号登录
			imageView.setImageDrawable(ResLoader.getDrawable(imageView.getContext(), "gh_login_type_gh"));
		} else if (loginType == 8) {//Google
			imageView.setImageDrawable(ResLoader.getDrawable(imageView.getContext(), "gh_login_type_google"));
		}
	}


	/**
	 * Each value is keyed by its lowercased simple class name, so a GHLogDto value goes under
	 * "ghlogdto". Two values of the same class keep only the later one, and a null value throws on
	 * getClass.
	 */
	public static String toJson(Object... values) {

		Map<String, Object> map = new HashMap<>();

		for (Object value : values) {
			map.put(value.getClass().getSimpleName().toLowerCase(), value);
		}
		return JSON.toJSON(map).toString();
	}


	public static String toExtraJson(String key, Object value) {

		Map<String, Object> map = new HashMap<>();
		map.put(key, value);
		return JSON.toJSON(map).toString();
	}

	public static String toExtraJson(Object value) {
		return JSON.toJSON(value).toString();
	}

	public static String toExtraJsonWithEnumToString(Object value) {
		return JSON.toJSONString(value, SerializerFeature.WriteEnumUsingToString);
	}

	public static void hideSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}


	/**
	 * Uses the platform default charset. Base64.DEFAULT wraps long output into lines and ends it
	 * with a newline, and base64Decode accepts that form back.
	 */
	public static String base64Encode(String text) {
		return new String(Base64.encode(text.getBytes(), Base64.DEFAULT));
	}

	public static String base64Decode(String encoded) {
		return new String(Base64.decode(encoded.getBytes(), Base64.DEFAULT));
	}

	/**
	 * 区分地区-隐私链接地址
	 */
	public static String getPrivacy(String language) {
		// The match ignores case, so "ZH_tw" counts as a Chinese-region code, and any other code
		// gets the English page. A null language throws.
		if(language.equalsIgnoreCase("zh_CN")|| language.equalsIgnoreCase("zh_TW")||language.equalsIgnoreCase("zh_HK")){
			return "https://www.gameportal.example/fi/cn/index.html";
		}else{
			return "https://www.gameportal.example/fi/en/index.html";
		}
	}

	/**
	 * 区分地区-服务条款链接地址
	 */
	public static String getServiceterms(String language) {
		// Same Chinese-region test as getPrivacy, with an extra Korean branch. All other codes get
		// the English terms page.
		if(language.equalsIgnoreCase("zh_CN")|| language.equalsIgnoreCase("zh_TW")||language.equalsIgnoreCase("zh_HK")){
			return "https://www.gameportal.example/fi/cn/index.html?sou=1";
		}else if (language.equalsIgnoreCase("ko_KR")) { //韩语
			return "https://www.gameportal.example/fi/kr/index.html";
		}else{
			return "https://www.gameportal.example/fi/en/index.html?sou=1";
		}
	}


	/**
	 * 收集模拟器检测数据
	 */
	public static Map<String, String> getAndroidEmulatorData(Context context) {

		Map<String, String> emulatorData = new HashMap<String, String>();
		// Joins seven Build fields with commas and lowercases them, giving one string that can be
		// searched for emulator markers.
		String androidBuildDetails = (Build.FINGERPRINT + "," + Build.DEVICE + "," + Build.MODEL + "," + Build.BRAND + "," + Build.PRODUCT + "," + Build.MANUFACTURER + "," + Build.HARDWARE).toLowerCase();

		String androidNetworkOperator;

		// 无蓝牙或蓝牙名为空时记为 android
		try {
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			androidNetworkOperator = "android";
			// A device with a named Bluetooth adapter records an empty operator. No adapter, or an
			// adapter with an empty name, records "android".
			if (mBluetoothAdapter != null && !TextUtils.isEmpty(mBluetoothAdapter.getName())) {
				androidNetworkOperator = "";
			}
		} catch (Exception ex) {//若没申请权限会异常
			System.err.println("You need to set up android.permission.BLUETOOTH");
			ex.printStackTrace();
			androidNetworkOperator = "";
		}

		// Serial and IMEI are always sent as empty strings, so only the operator and build details
		// carry data.
		emulatorData.put("androidSerial", "");
		emulatorData.put("androidIMEI", "");
		emulatorData.put("androidNetworkOperator", androidNetworkOperator);
		emulatorData.put("androidBuildDetails", androidBuildDetails);
		return emulatorData;
	}

	/**
	 * 背景logo
	 */
	public static void setLogoView(Context context,ImageView logo,boolean isBindPage){
		// Loads the resource class by name and calls its no-argument constructor. isBindPage is
		// boxed to match the getLogoBitmap(Context, Boolean) signature. Any reflection, cast or
		// layout failure drops into the fallback.
		try{
			Class<?> resClass = Class.forName("com.beldarel.res.Default");
			Object instance = resClass.newInstance();
			Method logoMethod = instance.getClass().getMethod("getLogoBitmap", Context.class,Boolean.class);
			logoMethod.setAccessible(true);
			Drawable drawable = (Drawable) logoMethod.invoke(instance, context,isBindPage);

            Method configMethod = instance.getClass().getMethod("getResConfig");
            configMethod.setAccessible(true);
			ResConfig config = (ResConfig) configMethod.invoke(instance);
			GHLog.log("resConfig:"+config +"   "+config.getFindAccountWidth()+"    "+config.getFindAccountHeight());
			// The bind page sizes the logo through GHFixHelper for the SCREEN type. The other
			// pages scale the find-account size and need the logo's parent to be a RelativeLayout,
			// or the cast throws.
			if(isBindPage)
				GHFixHelper.on(logo).setWidth(config.getWidth()).setHeight(config.getHeight()).builder(GHFixHelper.ViewType.SCREEN);
			else{
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)logo.getLayoutParams();
				params.width = (int) GHFixHelper.getFixWidth(context, config.getFindAccountWidth());
				params.height = (int) GHFixHelper.getFixHeight(context, config.getFindAccountHeight());
				logo.setLayoutParams(params);
			}

			logo.setBackgroundDrawable(drawable);
		}catch(Exception e){
			e.printStackTrace();

			// Repeats the same reflective steps without the debug line. If that also fails, the
			// user sees a toast and the logo stays unset.
			setDefaultLogoView(context,logo,isBindPage);
		}
	}

	/**
	 * 默认背景logo
	 */
	private static void setDefaultLogoView(Context context,ImageView logo,boolean isBindPage){
		try{
			Class<?> resClass = Class.forName("com.beldarel.res.Default");
			Object instance = resClass.newInstance();
			Method logoMethod = instance.getClass().getMethod("getLogoBitmap", Context.class,Boolean.class);
			logoMethod.setAccessible(true);
			Drawable drawable = (Drawable) logoMethod.invoke(instance, context,isBindPage);

			Method configMethod = instance.getClass().getMethod("getResConfig");
			configMethod.setAccessible(true);
			ResConfig config = (ResConfig) configMethod.invoke(instance);


			if(isBindPage)
				GHFixHelper.on(logo).setWidth(config.getWidth()).setHeight(config.getHeight()).builder(GHFixHelper.ViewType.SCREEN);
			else{
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)logo.getLayoutParams();
				params.width = (int) GHFixHelper.getFixWidth(context, config.getFindAccountWidth());
				params.height = (int) GHFixHelper.getFixHeight(context, config.getFindAccountHeight());
				logo.setLayoutParams(params);
			}
			logo.setBackgroundDrawable(drawable);
		}catch(Exception e){
			e.printStackTrace();
			GHToast.showToast(context, "res logo error!");
		}
	}

	/**
	 * Only the one game code, matched without regard to case, changes the global GHConfig value.
	 * Other codes leave it as it was, and a null code throws.
	 */
	public static void setSiteCode(String gameCode) {
		if (gameCode.equalsIgnoreCase("ITSOW"))
			GHConfig.GH_VALUE_GAMEDREAMER = "hy";
	}

	/**
	 * Writes into PlayStudioLog/<game name>/ on external storage, creating the folders first.
	 * FileOutputStream opens without append, so an existing file of the same name is overwritten.
	 * Failures are only printed.
	 */
	public static void saveErrorLog(Context context, String fileName,
			String errorLog) {
		String crashFilePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator+ "PlayStudioLog"+File.separator
				+ GHAppInfo.getInstance().getPluginParams(context).getGameName() + File.separator;
		File fileDir = new File(crashFilePath);
		// 如果文件夹不存在则创建
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		File errorLogFile = new File(fileDir, fileName);
		if (!errorLogFile.exists()) {
			try {
				errorLogFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		BufferedWriter bufferedWriter = null;
		try {
			OutputStreamWriter writer = new OutputStreamWriter(
					new FileOutputStream(errorLogFile), "UTF-8");
			bufferedWriter = new BufferedWriter(writer);
			bufferedWriter.write(errorLog);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (bufferedWriter != null) {
					bufferedWriter.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copies the source file into PlayStudio/<package>/image/ on external storage under a
	 * timestamp name.
	 */
	public static void copy(Context context, File source) {
		String imageFilePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + "PlayStudio" + File.separator+context.getPackageName()+File.separator+"image"+File.separator ;
		File fileDir = new File(imageFilePath);
		// 如果文件夹不存在则创建
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		System.out.println("file111file:"+fileDir.getAbsolutePath());
		// imageFilePath already ends in a separator, so this path has a doubled separator; file
		// names are millisecond timestamps and two copies in the same millisecond share one name.
		File newFile = new File(imageFilePath + File.separator
				+ System.currentTimeMillis() + ".jpg");
		if (!newFile.exists()) {
			try {
				newFile.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		System.out.println("filefile:"+newFile.getAbsolutePath());

		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			in = new FileInputStream(source);
			out = new FileOutputStream(newFile);
			// Copies through a 1 KB buffer until read returns -1 at end of stream.
			byte[] buffer = new byte[1024];
			int length;
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
		} catch (Exception e) {
			// Reaches the caller, which tells the user that the image was not saved.
			throw new RuntimeException(e);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}
}
