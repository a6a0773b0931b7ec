/*
 * Three callbacks: loading begins, progress with percent and network speed, then loading ends.
 */
package com.belmenex.narrate.common.video.listener;

public interface OnLoadingStatusListener {
	void onLoadingBegin();

	void onLoadingProgress(int percent, float netSpeed);

	void onLoadingEnd();
}
