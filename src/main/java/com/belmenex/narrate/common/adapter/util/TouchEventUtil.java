/*
 * Maps a MotionEvent action code to the name of its constant as text.
 */
package com.belmenex.narrate.common.adapter.util;

import android.view.MotionEvent;

public class TouchEventUtil {
    public static String getTouchAction(int action) {
        // Default for any code not matched below, so an input of 5 yields "Unknow:id=5". The
        // switch compares the whole value, so codes that carry pointer-index bits also land here.
        String keyName = "Unknow:id=" + action;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                keyName = "ACTION_DOWN";
                break;
            case MotionEvent.ACTION_UP:
                keyName = "ACTION_UP";
                break;
            case MotionEvent.ACTION_MOVE:
                keyName = "ACTION_MOVE";
                break;
            case MotionEvent.ACTION_CANCEL:
                keyName = "ACTION_CANCEL";
                break;
            case MotionEvent.ACTION_OUTSIDE:
                keyName = "ACTION_OUTSIDE";
                break;
            default:
                break;
        }
        return keyName;
    }

}
