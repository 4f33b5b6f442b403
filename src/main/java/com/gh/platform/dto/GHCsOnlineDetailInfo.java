/*
 * Holds one message entry with its text, sender, creation time and images, which arrive either as
 * a list or as up to three file fields. getImgUrls builds the list from file1 to file3 the first
 * time it is called when no list was set, then caches it.
 */
package com.gh.platform.dto;

import java.util.ArrayList;
import java.util.List;

public class GHCsOnlineDetailInfo {
	private String content;
	private List<String> imgUrls;
	private String from;
	private String createTime;
	private String file1;
	private String file2;
	private String file3;

	public GHCsOnlineDetailInfo() {

	}

	public GHCsOnlineDetailInfo(String content, String from) {
		this.content = content;
		this.from = from;
	}

	public GHCsOnlineDetailInfo(String content, String file1, String file2, String file3) {
		this.content = content;
		this.file1 = file1;
		this.file2 = file2;
		this.file3 = file3;
	}

	public GHCsOnlineDetailInfo(String from,List<String> imgUrls) {
		this.imgUrls = imgUrls;
		this.from = from;
	}

	public String getContent() {
		return content;
	}

	/**
	 * When no list is set, the list is built from the non-null file fields in order, so file1 and
	 * file3 set gives [file1, file3]. The list is then cached, so later setFile calls no longer
	 * change what is returned.
	 */
	public List<String> getImgUrls() {
		if(this.imgUrls != null){
			return this.imgUrls;
		}
		this.imgUrls = new ArrayList<String>();
		if(file1!=null){
			imgUrls.add(file1);
		}
		if(file2!=null){
			imgUrls.add(file2);
		}
		if(file3!=null){
			imgUrls.add(file3);
		}
		return this.imgUrls;
	}

	/**
	 * Takes a raw ArrayList. Passing null makes the next getImgUrls rebuild the list from the file
	 * fields.
	 */
	public void setImgUrls(ArrayList imgUrls) {
		this.imgUrls = imgUrls;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getFile1() {
		return file1;
	}

	public void setFile1(String file1) {
		this.file1 = file1;
	}

	public String getFile2() {
		return file2;
	}

	public void setFile2(String file2) {
		this.file2 = file2;
	}

	public String getFile3() {
		return file3;
	}

	public void setFile3(String file3) {
		this.file3 = file3;
	}

	@Override
	public String toString() {
		// imgUrls is left out, so a list set directly does not show here.
		return "GHCsOnlineDetailInfo{" +
				"content='" + content + '\'' +
				", from='" + from + '\'' +
				", createTime='" + createTime + '\'' +
				", file1='" + file1 + '\'' +
				", file2='" + file2 + '\'' +
				", file3='" + file3 + '\'' +
				'}';
	}
}
