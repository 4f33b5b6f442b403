/*
 * Adapts CoreAction results for host observers. handlerResponse keeps the response message.
 * notifyHttp wraps the request type, the outcome, that message and CoreAction's map in a GHData
 * and sends it to observers.
 */
package com.gh.sdk.action;

import android.content.Context;

import com.gh.sdk.dto.GHData;
import com.gh.utils.CoreAction;

import org.json.JSONObject;

/**
 * 宿主的网络请求基类：请求流程沿用 CoreAction，观察者收到宿主的 GHData
 */
public abstract class GHBaseAction extends CoreAction {

    private String message;

    public GHBaseAction(Context context) {
        super(context);
    }

    @Override
    public void handlerResponse(JSONObject response) {
        message = response.optString("message");
    }

    @Override
    public void notifyHttp(int requestType, boolean success) {
        GHData ghData = new GHData();
        ghData.setRequestType(requestType);
        ghData.setSuccess(success);
        // The message is passed only on success; on failure observers get null.
        ghData.setMessage(success ? message : null);
        ghData.setData(map);
        // Without setChanged, notifyObservers would skip every observer.
        setChanged();
        notifyObservers(ghData);
    }
}
