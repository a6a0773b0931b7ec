package com.belmenex.narrate.common.palyer;

/**
 * Told by AliyunVodPlayerView when the user asks for another screen mode (full-screen button or
 * back key in full screen). The activity lays the player out for that mode.
 */
public interface OnScreenModeClickListener {
    void scrollMode(AliyunScreenMode mode);
}
