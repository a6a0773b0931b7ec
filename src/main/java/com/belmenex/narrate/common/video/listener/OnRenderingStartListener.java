/*
 * Single callback, onInfo, receiving an integer info type and a long extra value.
 */
package com.belmenex.narrate.common.video.listener;

public interface OnRenderingStartListener {
	/**
	 * 播放器信息回调
	 */
	void onInfo(int infoType, long extra);
}
