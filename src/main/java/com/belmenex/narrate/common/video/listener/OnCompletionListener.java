/*
 * Single-method callback interface whose onCompletion takes no arguments and returns nothing.
 */
package com.belmenex.narrate.common.video.listener;

public interface OnCompletionListener {
	 void onCompletion();
}
