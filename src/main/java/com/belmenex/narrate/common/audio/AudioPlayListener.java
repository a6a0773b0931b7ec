package com.belmenex.narrate.common.audio;

import com.aliyun.player.nativeclass.MediaInfo;

/**
 * Callbacks that the audio play manager raises when playback starts, fails or completes.
 */
public interface AudioPlayListener {

    //播发开始
    void playStart(MediaInfo mediaInfo);

    //播放失败
    void playFailure();

    //播放完成
    void playComplete();
}
