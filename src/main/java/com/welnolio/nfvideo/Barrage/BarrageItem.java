/*
 * Holds one barrage's avatar URL, comment and post time for DanmakuHelper to replay.
 */
package com.welnolio.nfvideo.Barrage;

public class BarrageItem {

	public String avatarUrl;
	
	public String comment;
	
	public long postTime;
}
