/*
 * Declares an empty class with no fields or methods.
 */
package com.belmenex.narrate.center.fragment.pad;

public class PadAudioCacheFragment {
}
