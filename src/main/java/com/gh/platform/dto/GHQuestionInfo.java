/*
 * Holds one listed question with its id, title, type, type name, status and creation time, set and
 * read through plain accessors.
 */
package com.gh.platform.dto;

/**
 * One customer-service question of the user, as listed by request 302. status: 0 waiting for an
 * answer, 1 answered, 2 completed (rated).
 */
public class GHQuestionInfo {
	/**
	 * A long id, unlike the String ids of most other records here.
	 */
	private long gqid;
	private String title;
	private String type;
	private String typeName;
	/**
	 * An unset status reads 0, the same value as "waiting for an answer".
	 */
	private int status;
	/**
	 * Kept as text, while other records here keep creation time as long milliseconds, so it cannot
	 * be compared numerically without parsing.
	 */
	private String createTime;

	public long getGqid() {
		return gqid;
	}

	public void setGqid(long gqid) {
		this.gqid = gqid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
