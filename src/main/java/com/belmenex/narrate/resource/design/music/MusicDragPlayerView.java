/*
 * Declares an empty public class with no members.
 */
package com.belmenex.narrate.resource.design.music;

public class MusicDragPlayerView {
}
