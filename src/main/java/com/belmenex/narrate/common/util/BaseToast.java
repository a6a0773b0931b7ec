/*
 * Shows short toasts from a custom layout, placed a little below the vertical middle of the
 * screen. Any request that arrives within one second of the last toast shown is dropped. Both
 * overloads share the static pre_time, so the throttle applies across text and resource-id calls
 * alike.
 */
package com.belmenex.narrate.common.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belmenex.narrate.common.R;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.resource.util.DisplayUtils;

/**
 * Toast工具类
 */
public class BaseToast {

    /**
     * Time in milliseconds of the last toast shown; it starts at 0, so the first call always
     * passes.
     */
    private static long pre_time;

    /**
     * The screen height is read once, when the class loads, from the application context; later
     * size changes are not seen.
     */
    private static int height = DisplayUtils.getScreenHeightPixels(BaseApplication.getContext());


    public static void showToast(Context context, String content) {
        long cu_time = System.currentTimeMillis();
        // For example, a toast shown at 5000 ms blocks further calls until 6000 ms, and a call at
        // 5999 ms returns without showing anything.
        if (cu_time - pre_time >= 1000) {
            pre_time = cu_time;
        } else {
            return;
        }

        Toast toast = new Toast(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.toast, null, false);
        TextView tv = (TextView) layout.findViewById(R.id.toast_text);
        tv.setText(content);
        // The offset from the top is 100 px plus half the screen height, for example 1060 px on a
        // screen 1920 px tall.
        toast.setGravity(Gravity.TOP, 0, 100 + height / 2);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToast(Context context, int content) {
        long cu_time = System.currentTimeMillis();
        if (cu_time - pre_time >= 1000) {
            pre_time = cu_time;
        } else {
            return;
        }

        Toast toast = new Toast(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.toast, null, false);
        TextView tv = (TextView) layout.findViewById(R.id.toast_text);
        // Here setText receives an int, so the value is looked up as a string resource id.
        tv.setText(content);
        toast.setGravity(Gravity.TOP, 0, 100 + height / 2);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
