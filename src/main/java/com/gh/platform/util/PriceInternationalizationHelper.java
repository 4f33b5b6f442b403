package com.gh.platform.util;

import android.content.Context;
import android.os.Handler;

import com.gh.platform.action.PriceInternationalizationAction;

import java.util.Observable;
import java.util.Observer;

/**
 * Starts a PriceInternationalizationAction on construction and registers itself as the action's
 * observer.
 */
public class PriceInternationalizationHelper implements Observer {

	private PriceInternationalizationAction action;
    private Context activity;
    private Handler handler;
	public PriceInternationalizationHelper(Context activity,Handler handler) {
		this.activity = activity;
        this.handler = handler;
        // The observer is added before init, so changes the action notifies during init reach
        // update. The handler is set before startConnection, so it can receive the action's
        // callbacks.
        action = new PriceInternationalizationAction(this.activity);
        action.setContext(this.activity);
		action.addObserver(this);
		GHLog.log("----PriceInternationalizationHelper----");
		action.init();
        action.setHandlerCallback(handler);
        action.startConnection();

	}

	@Override
	public void update(Observable observable, Object data) {
	}
}
