/*
 * Plain mutable holder for the result of a video application: three cloud string values, an int
 * queue value and a success flag, each read and written through a getter and setter with no
 * checks.
 */
package com.mivevan.juancash.bean.verify;

/**
 * 申请网签
 */
public class ApplyVideo {

	/**
	 * appKey
	 */
	private String cloudAppKey;

	/**
	 * 网签ID
	 */
	private String cloudId;

	/**
	 * cloudToken
	 */
	private String cloudToken;

	/**
	 * 队列序号
	 */
	private int queueSize;

	/**
	 * Defaults to false until setSuccess is called, so an instance that was never filled in reads
	 * as unsuccessful.
	 */
	private boolean success;

	public String getCloudAppKey() {
		return cloudAppKey;
	}

	public String getCloudId() {
		return cloudId;
	}

	public String getCloudToken() {
		return cloudToken;
	}

	public int getQueueSize() {
		return queueSize;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setCloudAppKey(String cloudAppKey) {
		this.cloudAppKey = cloudAppKey;
	}

	public void setCloudId(String cloudId) {
		this.cloudId = cloudId;
	}

	public void setCloudToken(String cloudToken) {
		this.cloudToken = cloudToken;
	}

	public void setQueueSize(int queueSize) {
		this.queueSize = queueSize;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
