package com.gh.platform.dto;

/**
 * Reply of request 307: whether the user is a VIP of the customer service (vip 1), whether the VIP
 * service is online now (csonline 1) and the picture of the VIP service.
 */
public class CSVipInfo {
	private int code;
	private String message;
	/**
	 * The VIP fields sit under "data" in the reply, hence the nested DataBean.
	 */
	private DataBean data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public static class DataBean {
		private int vip;
		/**
		 * 1 when the VIP service is online now.
		 */
		private int csonline;
		/**
		 * Address of the VIP service picture.
		 */
		private String picUrl;

		public int getVip() {
			return vip;
		}

		public void setVip(int vip) {
			this.vip = vip;
		}

		public int getCsonline() {
			return csonline;
		}

		public void setCsonline(int csonline) {
			this.csonline = csonline;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}
	}
}
