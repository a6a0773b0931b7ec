/*
 * Plays one raw sound resource at a time through a shared SoundPool, building a new pool on every
 * call.
 */
package com.belmenex.narrate.common.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

public class AudioUtil {
    private static SoundPool.Builder spBuilder;
    public static SoundPool soundPool;
    public static void playSound(Context context, int resId) {
        if (soundPool != null) {
            // Releasing the previous pool stops whatever it was playing before the new pool
            // replaces it.
            soundPool.release();
        }
        spBuilder = new SoundPool.Builder();
        //主要用来播放游戏音乐，小音乐
        AudioAttributes.Builder ab = new AudioAttributes.Builder();
        ab.setLegacyStreamType(AudioManager.STREAM_MUSIC);
        spBuilder.setAudioAttributes(ab.build());
        spBuilder.setMaxStreams(1);//设置同时播放的个数
        soundPool = spBuilder.build();
        int id = soundPool.load(context, resId, 1);
        // load works asynchronously, so playback starts in the completion listener at full volume
        // on both channels, with priority 0, no loop and normal rate.
        soundPool.setOnLoadCompleteListener((soundPool1, i, i1) -> soundPool1.play(id, (float) 1.0, (float) 1.0, 0, 0, (float) 1.0));
    }

}
