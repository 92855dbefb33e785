/*
 * Plain mutable holder of a start time and an end time as long values, each read and set on its
 * own through its getter and setter.
 */
package com.zendemex.client.util.bean;

public class TimeRange {
	private long startTime;
	private long endTime;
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
