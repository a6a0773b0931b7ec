/*
 * Single-method callback interface whose onPrepared takes no arguments and returns nothing.
 */
package com.belmenex.narrate.common.video.listener;

public interface OnPreparedListener {
	void onPrepared();
}
