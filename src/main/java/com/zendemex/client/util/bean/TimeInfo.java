/*
 * Holds a time span as two long values, a start and an end, each read and written through plain
 * accessors.
 */
package com.zendemex.client.util.bean;

/**
 * 时间段
 */
public class TimeInfo {
	private long startTime; // 开始时间
	private long endTime; // 结束时间
	
	public long getStartTime() {
		return startTime;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public long getEndTime() {
		return endTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
}
