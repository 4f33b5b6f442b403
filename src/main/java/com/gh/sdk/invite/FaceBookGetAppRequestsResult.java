/*
 * Carries the result of fetching Facebook app requests: a status code, a message, the Facebook
 * user id and the set of senders. All fields can be set at once through the constructor or one at
 * a time through the setters.
 */
package com.gh.sdk.invite;

import com.gh.sdk.dto.DataBean;

import java.util.Set;

public class FaceBookGetAppRequestsResult {
	
	/**
	 * Stores the given set as it is, without copying it.
	 */
	public FaceBookGetAppRequestsResult(int code, String message,
			String fbUserId, Set<DataBean.FromBean> fromBeanSet) {
		super();
		this.code = code;
		this.message = message;
		this.fbUserId = fbUserId;
		this.fromBeanSet = fromBeanSet;
	}

	/**
	 * Leaves code at 0 and the other fields null until the setters are called.
	 */
	public FaceBookGetAppRequestsResult() {
		super();
	}

	private int code;

	private String message;
	
	private String fbUserId;
	private Set<DataBean.FromBean> fromBeanSet;
	
	public int getCode() {
		return code;
	}
	public String getFbUserId() {
		return fbUserId;
	}
	public Set<DataBean.FromBean> getFromBeanSet() {
		return fromBeanSet;
	}
	public String getMessage() {
		return message;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setFbUserId(String fbUserId) {
		this.fbUserId = fbUserId;
	}
	public void setFromBeanSet(Set<DataBean.FromBean> fromBeanSet) {
		this.fromBeanSet = fromBeanSet;
	}
	public void setMessage(String message) {
		this.message = message;
	}
}
