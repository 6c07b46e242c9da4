package com.quanolin.andy.yuyangeducation.easemob.chatuidemo.domain;

/**
 * 视频
 */
public class VideoEntity {
	/**
	 * Plain data holder; callers read and write these public fields directly.
	 */
	public String title;//视频标题
	public int duration;//播放时长
	public String filePath;//文件路径
	public int ID;//视频数据库id
	public int size;//视频大小
}
