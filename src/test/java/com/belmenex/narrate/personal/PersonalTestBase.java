package com.belmenex.narrate.personal;

import android.support.v4.app.Fragment;

import com.belmenex.narrate.R;
import com.belmenex.narrate.ServerTest;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;


import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the phone or tablet shell as SplashActivity leaves for it, past the first-run dialogs.
 */
abstract class PersonalTestBase extends ServerTest {

    private static final int[] KEYS = {R.id.ten, R.id.one, R.id.two, R.id.third, R.id.four, R.id.five, R.id.six,
            R.id.seven, R.id.eight, R.id.nine};

    /** Types a two-digit answer on the parent gate's keypad and waits out its one-second check. */
    static void answer(android.app.Dialog gate, int value) {
        gate.findViewById(KEYS[value / 10 % 10]).performClick();
        gate.findViewById(KEYS[value % 10]).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
    }

    /** The product the gate asks for. */
    static int product(android.app.Dialog gate) {
        return Integer.parseInt(((android.widget.TextView) gate.findViewById(R.id.question_first)).getText().toString())
                * Integer.parseInt(((android.widget.TextView) gate.findViewById(R.id.question_second)).getText().toString());
    }

    /** Lays a list out short and drags it to its end, as a finger does to page on. */
    static void scrollToEnd(android.support.v7.widget.RecyclerView list) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(400, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 400);
        list.scrollBy(0, 100000);
    }

    /** The row at position of a list, laid out. */
    static android.view.View row(android.support.v7.widget.RecyclerView list, int position) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(100000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 100000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The child fragment of a pager screen that shows the given showType. */
    static <F extends Fragment> F page(android.support.v4.app.FragmentManager manager, Class<F> type, String showType) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.getArguments() != null && showType.equals(f.getArguments().getString("showType"))) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Records a watch as the players do when one leaves a program. */
    void watched(String resourceCode, String seek) {
        Map<String, String> map = new HashMap<>();
        map.put("resourceCode", resourceCode);
        map.put("memberId", com.belmenex.narrate.common.base.BaseApplication.memberId);
        map.put("seek", seek);
        ServerTest.<HttpResponse>call(o -> HttpModel.getInstance().recordHistory(map, o));
    }

}
