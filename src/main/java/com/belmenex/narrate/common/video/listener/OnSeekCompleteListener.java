/*
 * Single-method callback interface whose onSeekComplete takes no arguments and returns nothing.
 */
package com.belmenex.narrate.common.video.listener;

public interface OnSeekCompleteListener {
 void onSeekComplete();
}
