/*
 * Sends each request described by a GHPostBean through GHHttp, parses the reply as JSON, routes
 * success or failure through overridable hooks, and then notifies Observers with one shared
 * GHData. Control runs from jsonRequest to the GHHttp callback, then to notifySuccess or
 * notifyError, then to the subclass hooks, and ends in notifyHttp. A per-urlid counter in mapCount
 * is raised before each post and read on error to decide whether the retry limit is reached. The
 * map filled through setData is shared state that every notification hands out inside GHData.
 */
package com.gh.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.gh.core.GHData;
import com.gh.core.GHPostBean;
import com.hy.core.http.GHHttp;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

import org.json.JSONObject;

/**
 * 网络请求类
 * 
 * @description
 * 
 *              <P>
 *              Observable
 * 
 */
public abstract class CoreAction extends Observable {

	/**
	 * Keyed by the urlid written as a decimal string; addRetryCount keeps each value between 1 and
	 * MaxRetryCount.
	 */
	private Map<String, Integer> mapCount;
	public final static int MaxRetryCount = 2;
	/**
	 * Not final, so changing it changes what counts as success for every instance.
	 */
	public static int SUCCESS_CODE = 1000;
	public static final int INVALID_CODE = 2011;
	public static final int LESS_SESSION_TIME_CODE = 2024;
	/**
	 * Bound to the main looper so that the loading hook and changedNativeData notifications run on
	 * the UI thread.
	 */
	public Handler mHandler = new Handler(Looper.getMainLooper());
	public Context context;
	public GHHttp ghHttp;
	/**
	 * One GHData is reused for every notification, so observers always receive the same object and
	 * its fields describe only the latest request.
	 */
	private GHData data;

	public Map<String, Object> map;
	protected Object baseActivity;

	public CoreAction(Context context) {
		this.context = context;
		ghHttp = new GHHttp();
		data = new GHData();
		map = new HashMap<String, Object>();
		mapCount = new HashMap<String, Integer>();
	}

	public void setContext(Context context) {
		this.context = context;
		// init runs after every setContext call, but the constructor does not call it.
		init();
	}

	/**
	 * 初始化
	 */
	public void init() {

	}

	/**
	 * 所有网络请求的入口
	 * 
	 * @param bean
	 */
	public void jsonRequest(final GHPostBean bean) {
		// Only showing the loader is posted to the main thread; the cancel and result hooks below
		// are called directly on the thread that delivers the GHHttp callback.
		if (bean.isShowLoading()) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					handlerShowLoading();
				}
			});
		}
		// Params and URL hooks run before the retry count is bumped and the bean is posted, so
		// subclasses can still change the bean's body before it is sent; 501 and 502 skip them.
		if (bean.getUrlid() != 501 && bean.getUrlid() != 502) {
			handlerParams(bean);
			handlerUrl(bean.getUrl(), bean.getBodyMap());
		}
		addRetryCount(bean.getUrlid());
		ghHttp.post(bean, new GHHttp.GHHttpCallback() {

			@Override
			public void onError(int urlid, String errorMsg, int errorCode) {
				super.onError(urlid, errorMsg, errorCode);
				bean.setErrorCode(errorCode);
				notifyError(bean, errorMsg);
			}

			@Override
			public void onSuccess(int urlid, String json, int code) {
				// The errorCode on the bean holds the code passed by GHHttp, while the "code"
				// field of the body decides success in notifySuccess.
				bean.setErrorCode(code);
				try {
					System.out.println("response:" + json);
					JSONObject response = new JSONObject(json);
					// getInt throws if "code" is missing or not numeric. The catch turns that,
					// malformed JSON, or an exception from any hook inside notifySuccess into
					// notifyError with the exception message.
					int resultCode = response.getInt("code");
					notifySuccess(bean, resultCode, response);
				} catch (Exception e) {
					notifyError(bean, e.getMessage());
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 通知Observable改变
	 * 
	 * @param requestType
	 * @param isSuccess
	 */
	public void changedNativeData(int requestType, boolean isSuccess) {
		mHandler.post(new ActionRunnable(requestType, isSuccess));
	}

	public void notifySuccess(GHPostBean bean, int code, JSONObject response) {
		if (bean.isShowLoading()) {// 请求成功之后，取消Loading动画
			handlerCancelLoading();
		}
		// Other codes leave the counter as it is.
		if (code == SUCCESS_CODE) {// 返回正常，清除重试次数
			clearRetryCount(bean.getUrlid());
		}
		handlerResponse(response);
		int requestType = bean.getUrlid();
		String msg = response.optString("message");
		data.setRequestType(requestType);
		data.setMessage(msg);
		if (bean.getClazz() != null) {
			// The whole reply, not a single nested field, is parsed into the bean's class.
			bean.setObj(JSON.parseObject(response.toString(), bean.getClazz()));
		}
		codeHandle(code, response.toString(), bean);
		if (code == INVALID_CODE) {// 用户信息失效！
			handlerTokenInvaild(requestType, bean.getData());
		}
		// For native beans no Observer notification is sent from here; changedNativeData can post
		// one on the main thread.
		if (bean.isNative()) {
			nativeJsonRequestHandler(response, requestType, code, bean);
		} else {
			jsonRequestHandle(response, requestType, code, bean);
			notifyHttp(bean.getUrlid(), true);
		}
	}

	public void notifyError(GHPostBean bean, String errorMsg) {
		int requestType = bean.getUrlid();
		if (bean.isHandlerError()) {
			handlerCancelLoading();
		}
		// Example for one urlid: the first post sets the count to 1, so a failure gives retryCount
		// 1 and showRetry false. The second post makes it 2, which equals MaxRetryCount, so
		// showRetry becomes true. A third post finds 2 ≥ 2 and wraps the count back to 1.
		int retryCount = getRetryCount(requestType);
		bean.setRetryCount(retryCount);
		if (retryCount == MaxRetryCount) {
			bean.setShowRetry(true);
			handlerCancelLoading();
		} else {
			bean.setShowRetry(false);
		}
		if (errorMsg != null) {
			System.err.println(errorMsg);
		} else {
			System.err.println("errorMsg is null");
		}
		handlerVolleyError(errorMsg, requestType, bean);
		// Beans with isHandlerError reach requestFailed and the observers only on the attempt that
		// hits the limit; other beans report every failure.
		if (bean.isHandlerError()) {
			if (retryCount == MaxRetryCount) {
				handlerNotifyError(errorMsg, bean);
			}
		} else {
			handlerNotifyError(errorMsg, bean);
		}
	}

	public void handlerNotifyError(String errorMsg, GHPostBean bean) {
		handlerCancelLoading();
		// Every failure passes the fixed code 1001, and codeHandle receives the error message here
		// instead of JSON text.
		codeHandle(1001, errorMsg, bean);
		requestFailed(errorMsg, bean.getUrlid(), bean);
		// Sends whatever subclasses stored through setData; the map is not cleared here.
		data.setData(map);
		data.setRequestType(bean.getUrlid());
		notifyHttp(bean.getUrlid(), false);
	}

	/**
	 * 请求出错后的回调
	 * 
	 * @param errorMsg
	 */
	public void handlerVolleyError(String errorMsg, int requestType,
			GHPostBean bean) {

	}

	/**
	 * 统一调用含错误状态码的处理方法
	 * 
	 * @param rsCode
	 * @param jsonMsg
	 */
	public void codeHandle(int rsCode, String jsonMsg, GHPostBean bean) {

	}

	/**
	 * 取消加载框
	 */
	public void handlerCancelLoading() {

	}

	/**
	 * 提示加载框
	 */
	public void handlerShowLoading() {

	}

	public void handlerResponse(JSONObject response) {

	}

	/**
	 * 从bean中获取参数
	 * 
	 * @param bean
	 */
	public void handlerParams(GHPostBean bean) {

	}

	/**
	 * 内置请求的处理
	 * 
	 * @param rsjson
	 * @param requestType
	 * @param rsCode
	 * @param bean
	 */
	public void nativeJsonRequestHandler(JSONObject rsjson, int requestType,
			int rsCode, GHPostBean bean) {

	}

	/**
	 * 请求失败后执行的方法
	 * 
	 * @param errorMsg
	 * @param requestType
	 * @param bean
	 */
	public abstract void requestFailed(String errorMsg, int requestType,
			GHPostBean bean);

	/**
	 * json处理成功后，已经解析好，开始进入UI推送
	 * 
	 * @param rsjson
	 * @param requestType
	 * @param rsCode
	 * @param bean
	 */
	public abstract void jsonRequestHandle(JSONObject rsjson, int requestType,
			int rsCode, GHPostBean bean);

	/**
	 * 处理用户登出，用户信息失效
	 * 
	 * @param data
	 */
	public void handlerTokenInvaild(int requestType,
			HashMap<String, Object> data) {
	}

	public Map<String, Object> getMap() {
		// Clearing empties the same map object that GHData already holds, so observers keeping the
		// last GHData lose that data too.
		map.clear();
		return map;
	}

	public void setData(String key, Object obj) {
		map.put(key, obj);
	}

	/**
	 * Captures the type and result so that notifyHttp can run later on the main thread.
	 */
	public class ActionRunnable implements Runnable {
		private int requestType;
		private boolean isSuccess;

		public ActionRunnable(int requestType, boolean isSuccess) {
			this.isSuccess = isSuccess;
			this.requestType = requestType;
		}

		@Override
		public void run() {
			notifyHttp(requestType, isSuccess);
		}
	}

	/**
	 * 通知Observable改变
	 * 
	 * @param requestType
	 * @param success
	 */
	public void notifyHttp(int requestType, boolean success) {
		data.setRequestType(requestType);
		data.setSuccess(success);
		data.setData(map);
		// Observable.notifyObservers does nothing unless the changed flag is set, and it clears
		// the flag afterwards.
		this.setChanged();
		this.notifyObservers(data);

	}

	/**
	 * 请求前增加请求次数
	 * 
	 * @param urlid
	 * @return 是否已达到最大次数并重置
	 */
	private boolean addRetryCount(int urlid) {
		// Becomes true only when the count had reached MaxRetryCount and was wrapped to 1.
		boolean isNeedRetry = false;
		if (mapCount.containsKey("" + urlid)) {
			int count = mapCount.get("" + urlid);
			if (count >= MaxRetryCount) {
				mapCount.put("" + urlid, 1);
				isNeedRetry = true;
			} else {
				mapCount.put("" + urlid, count + 1);
			}
		} else {
			mapCount.put("" + urlid, 1);
		}
		return isNeedRetry;
	}

	/**
	 * 返回成功后清除请求次数
	 * 
	 * @param urlid
	 */
	private void clearRetryCount(int urlid) {
		if (mapCount.containsKey("" + urlid)) {
			// The key is kept with the value 1 rather than removed, and a urlid that was never
			// counted stays absent.
			mapCount.put("" + urlid, 1);
		}
	}

	/**
	 * 获取请求次数
	 * 
	 * @param urlid
	 */
	private int getRetryCount(int urlid) {
		// A urlid that has never been posted reads as 1.
		int count = 1;
		if (mapCount.containsKey("" + urlid)) {
			count = mapCount.get("" + urlid);
		}
		return count;
	}

	/**
	 * 重试请求
	 * 
	 * @param bean
	 */
	private void handlerRetry(GHPostBean bean) {
		jsonRequest(bean);
	}

	/**
	 * 
	 * @Title: setObjectActivity
	 * @Description: 设置baseActivity
	 * @param baseActivity
	 * @return: void
	 */
	public void setObjectActivity(Object baseActivity) {
		this.baseActivity = baseActivity;
	}

	public void handlerUrl(String url, HashMap<String, String> bodyMap) {
	};
}
