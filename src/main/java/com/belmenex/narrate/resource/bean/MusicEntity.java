package com.belmenex.narrate.resource.bean;

import java.io.Serializable;

/**
 * 通知栏音乐状态
 * Travels as the serializable extra "music_entity" of the song state broadcast.
 */
public class MusicEntity implements Serializable {

  private String name;
  /**
   * True while the song plays, false when paused.
   */
  private boolean play;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public boolean isPlay() {
    return play;
  }

  public void setPlay(boolean play) {
    this.play = play;
  }
}
