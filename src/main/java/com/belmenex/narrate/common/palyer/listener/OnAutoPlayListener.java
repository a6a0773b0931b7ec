package com.belmenex.narrate.common.palyer.listener;

/**
 * Told when the player view starts playing by itself once a source is prepared (auto play on).
 */
public interface OnAutoPlayListener {
    void onAutoPlayStarted();
}
