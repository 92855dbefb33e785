package com.zendemex.client.chat.bean;

/**
 * A plain holder with public fields. Nothing here checks or converts the values.
 */
public class VideoEntity
{
	public int		ID;			// id
	public String	title;		// 视频名称
	public String	filePath;	// 录制视频路径
	public int		duration;	// 视频时长
	public int		size;		// 视频大小
}
