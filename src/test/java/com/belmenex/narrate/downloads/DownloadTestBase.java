package com.belmenex.narrate.downloads;

import com.belmenex.narrate.ServerTest;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.common.video.DownloadManager;
import com.belmenex.narrate.common.video.entity.WatchVideoEntity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Each test starts as a fresh install would: process-wide singletons that Robolectric keeps from
 * an earlier test (DownloadManager over the old database, ARouter's and SPCache's first context)
 * are pointed at this test's application.
 */
abstract class DownloadTestBase extends ServerTest {

    @Before
    public void freshProcess() throws Exception {
        set(DownloadManager.class, "instance", null);
        set(com.belmenex.narrate.common.audio.AudioPlayManager.class, "instance", null);
        set(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", RuntimeEnvironment.getApplication());
        set(SPCache.class, "INSTANCE", null);
        SPCache.init(RuntimeEnvironment.getApplication());
        ((BaseApplication) RuntimeEnvironment.getApplication()).initTicket();
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** The saved row of a code, or null. */
    static WatchVideoEntity row(String code) {
        for (WatchVideoEntity e : BaseApplication.getDaoSession().getWatchVideoEntityDao().loadAll()) {
            if (code.equals(e.getVideo_code())) return e;
        }
        return null;
    }

    static boolean finished(String code) {
        WatchVideoEntity e = row(code);
        return e != null && e.getComplete();
    }
}
