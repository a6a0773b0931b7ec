/*
 * Single callback, onVideoSizeChanged, receiving the width and height as two integers.
 */
package com.belmenex.narrate.common.video.listener;

public abstract interface OnVideoSizeChangedListener {
	abstract void onVideoSizeChanged(int width, int height);
}
