/*
 * Replays stored purchase records, loaded by GHCoinUtil, to the payment server one at a time.
 * start reads the list on a background thread and hands it to the handler, which begins with the
 * record at indexRequest. getConin parses a record. Purchase state 1 goes to AddPayAction; other
 * states are sent as request 705 when the record has ghOrderId, or as request 706 otherwise. Each
 * reply removes its record by order id and moves on to the next index. A first failure for an
 * order id also schedules a retry of that index 30 seconds later.
 */
package com.gh.platform.action;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHCoinStatus;
import com.gh.platform.util.GHCoinUtil;
import com.gh.platform.util.GHTimeUtil;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.dto.GHServerInfo;
import com.gh.sdk.util.GHDebug;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: GHCoinAction 
 *
 * @Description: 加码核心类
 *
 */
public class GHCoinAction extends GHAction {
	private static final int LOADING = 1;
	/**
	 * Set only by the handler. getConin and both callbacks index into it, so they need start() to
	 * have delivered the list first.
	 */
	private List<GHCoinStatus> listCoinStatus;
	/**
	 * Position of the record in progress, shared by the handler, getConin chain and both
	 * callbacks.
	 */
	private int indexRequest = 0;
	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the action, so the
	 * list is assigned and the first record is sent there.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == LOADING){
				listCoinStatus = (List<GHCoinStatus>)msg.obj;
				// A null or empty list means nothing is sent.
				if(listCoinStatus != null && listCoinStatus.size() > 0){
					getConin(indexRequest);
				}
			}
		}
		
	};
	/**
	 * Order ids that have already failed once. Only key presence is checked; the stored 2 is never
	 * read.
	 */
	private Map<String,Integer> mapRequestCount = new HashMap<String, Integer>();

	public GHCoinAction(Context context) {
		super(context);
	}
	
	/**
	 * GHCoinUtil.get runs off the caller's thread, and its result returns through the handler.
	 */
	public void start(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				List<GHCoinStatus> list = GHCoinUtil.get(context);
				Message msg = new Message();
				msg.what = LOADING;
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	
	
	public void getConin(int index){
		GHCoinStatus efunfunCoinStatus = listCoinStatus.get(index);
		GHDebug.debug(context,"getConin efunfunCoinStatus:"+efunfunCoinStatus);
		String status = efunfunCoinStatus.getStatusData();
		try {
			// Status data is a JSON string. If any of the four required keys is missing, a
			// JSONException is thrown, printed below, and no request is sent for that record.
			JSONObject mJSONObject = new JSONObject(status);
			String PurchaseState = mJSONObject.getString("PurchaseState");
			String OrderId = mJSONObject.getString("OrderId");
			String OriginalJson = mJSONObject.getString("OriginalJson");
			String Sku = mJSONObject.getString("Sku");
			// Records with ghOrderId also carry an "sv" server id and are sent as they are. The
			// others depend on the current user, server and role in reSendCoinRequest.
			if(mJSONObject.has("ghOrderId")){
				String gdOrderId = mJSONObject.getString("ghOrderId");
				String serverId = mJSONObject.getString("sv");
				if(Integer.parseInt(PurchaseState) == 1){
					AddPayAction.AddInfo info = new AddPayAction.AddInfo();
					info.setOriginalJson(OriginalJson);
					info.setPurchaseOrderId(OrderId);
					info.setServerId(serverId);
					info.setGHOrderId(gdOrderId);
					new AddPayAction(context, info);
					
				}else{
					sendCoinRequest(OriginalJson, OrderId,serverId,gdOrderId);
				}
			}else{
				if(Integer.parseInt(PurchaseState) == 1){
					AddPayAction.AddInfo info = new AddPayAction.AddInfo();
					info.setOriginalJson(OriginalJson);
					info.setPurchaseOrderId(OrderId);
					info.setSku(Sku);
					new AddPayAction(context, info);
					
				}else{
					reSendCoinRequest(OriginalJson, Sku, OrderId);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/***
	 * 发送付费信息到服务器
	 * @param originalJson
	 * @param purchaseOrderId
	 */
	
	public void sendCoinRequest(String originalJson,String purchaseOrderId,String serverId,String gdOrderId){
		// Authorization is Base64 of "gamecode:serverId:version:android:platform". For example,
		// game g1, server s2, version 1.0 and platform gp give "g1:s2:1.0:android:gp".
		String ghbase = GHAppInfo.getInstance().getGameCode(context) + ":" +
				serverId + ":" + GHAppInfo.getInstance().getVersion(context) + ":" + "android" + ":"+  GHAppInfo.getInstance().getPlatform(context) ;
		String auth = Base64.encodeToString(ghbase.getBytes(),Base64.DEFAULT);
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("authorization", auth);
		params.put("sdkOriginal", Base64.encodeToString(originalJson.getBytes(), Base64.DEFAULT));
		params.put("sdkStatus", "1");
		params.put("gdOrderid",gdOrderId);
		
		String url = "https://pay.sdk.example/google/pay";
		GHPostBean ghPostBean = new GHPostBean(url,705, params);
		ghPostBean.setShowLoading(false);
		ghPostBean.setHandlerError(false);
		ghPostBean.setHandlerService(false);
		ghPostBean.setShowRetry(false);
		ghPostBean.setTime(120*1000);
		// The purchase order id rides in the bean's data so the callbacks can remove the record
		// and count failures by it.
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("gpOrderId", purchaseOrderId);
		ghPostBean.setData(data);
		jsonRequest(ghPostBean);
	}
	
	public void reSendCoinRequest(String originalJson,String productId,String purchaseOrderId){
		try {
			GHInfoUser userInfo = GHAppInfo.getInstance().getUserInfo(context);
			GHServerInfo server = GHAppInfo.getInstance().getServer(context);
			// Without a logged-in user, selected server or role for that user, the method returns
			// and nothing is sent.
			if(userInfo == null || server == null ){
				return;
			}
			 GHRoleIdInfo roleInfo = GHAppInfo.getInstance().getRoleInfo(context, userInfo.getUserid());
			if( roleInfo == null){
				return;
			}
		    // Same authorization layout as sendCoinRequest, but the server code comes from the
		    // currently selected server.
		    String ghbase = GHAppInfo.getInstance().getGameCode(context) + ":" + server.getServercode() + ":" +
					GHAppInfo.getInstance().getVersion(context) + ":" + "android" + ":"+  GHAppInfo.getInstance().getPlatform(context) ;
			String auth = Base64.encodeToString(ghbase.getBytes(),Base64.DEFAULT);
			
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("authorization", auth);
			params.put("sdkOriginal", Base64.encodeToString(originalJson.getBytes(), Base64.DEFAULT));
			params.put("sdkStatus", "1");
			// This request identifies the player by machine, session, token, role and product
			// instead of gdOrderid.
			params.put("machineid", GHAppInfo.getInstance().getMachineID(context));
			params.put("sessionid",userInfo.getSessionid());
			params.put("token",userInfo.getToken());
			params.put("roleid",roleInfo.getRoleId());
			params.put("productid",productId);
			params.put("timestamp", GHTimeUtil.getTimestamp());
			String url = "https://pay.sdk.example/google/pay4miss";
			GHPostBean ghPostBean = new GHPostBean(url,706, params);
			ghPostBean.setShowLoading(false);
			ghPostBean.setHandlerError(false);
			ghPostBean.setHandlerService(false);
			ghPostBean.setShowRetry(false);
			ghPostBean.setTime(120*1000);
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("gpOrderId", purchaseOrderId);
			ghPostBean.setData(data);
			jsonRequest(ghPostBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	@Override
	public void jsonRequestHandle(JSONObject json, int reqcode,
			int code, GHPostBean postBean) {
		super.jsonRequestHandle(json, reqcode, code, postBean);
		if(reqcode == 705 || reqcode == 706){
			String purchaseOrderId = (String)postBean.getData().get("gpOrderId");
			// The code is not checked, so any reply that reaches here deletes the stored record.
			GHCoinUtil.remove(context, purchaseOrderId);
			// Moves to the next record until the list is exhausted.
			indexRequest++;
			if(indexRequest < listCoinStatus.size()){
				getConin(indexRequest);
			}
		}
	}


	
	@Override
	public void requestFailed(String error, int reqcode, GHPostBean postBean) {
		super.requestFailed(error, reqcode, postBean);
		if(reqcode == 705 || reqcode == 706){
			String purchaseOrderId = (String)postBean.getData().get("gpOrderId");
			// A second failure for the same order id just moves on and leaves the record stored.
			if(mapRequestCount.containsKey(purchaseOrderId)){
				indexRequest++;
				if(indexRequest < listCoinStatus.size()){
					getConin(indexRequest);
				}
			}else{
				// The retry captures the index before the increment. A failure at index 0
				// schedules getConin(0) in 30 s while record 1 is sent right away.
				failReRequest(indexRequest);
				mapRequestCount.put(purchaseOrderId, 2);
				indexRequest++;
				if(indexRequest < listCoinStatus.size()){
					getConin(indexRequest);
				}
			}
		}
	}
	
	/**
	 * new Handler() binds to the calling thread's Looper. The parameter shadows the field, so the
	 * delayed call uses the captured index.
	 */
	public void failReRequest(final int indexRequest){
		Handler runHandler = new Handler();
		runHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				getConin(indexRequest);
				
			}
		}, 30000);
	}
	
}
