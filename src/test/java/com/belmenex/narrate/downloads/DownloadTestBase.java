package com.belmenex.narrate.downloads;

import com.belmenex.narrate.ServerTest;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.video.entity.WatchVideoEntity;



/**
 * What the download tests share: the saved rows of the downloads.
 */
abstract class DownloadTestBase extends ServerTest {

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
