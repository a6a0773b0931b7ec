/*
 * Declares playback controls: start, skip to the next song, and pause.
 */
package com.belmenex.narrate.common.music;

public interface IMusic {
    void startMusic();   // 开始播放音乐

    void nextSong();    // 播放下一首歌

    void pauseMusic();   // 暂停播放音乐
}
