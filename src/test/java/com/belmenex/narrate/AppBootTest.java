/*
 * Checks the state BaseApplication.onCreate leaves once Robolectric has created the app: phone
 * mode, the DAO session and its narrate_child database file, and ARouter's generated route table.
 * It also checks that initTicket restores the saved ticket and member id from SPCache into
 * statics.
 */
package com.belmenex.narrate;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.media.act.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * BaseApplication.onCreate runs whole under Robolectric, as at the start.
 */
@RunWith(RobolectricTestRunner.class)
public class AppBootTest {

    @Test
    public void bootsWholeAndRestoresTheSavedTicket() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // A phone screen by default.
        assertTrue(BaseApplication.APP);
        assertNotNull(BaseApplication.getDaoSession().getWatchVideoEntityDao());
        assertTrue(app.getDatabasePath("narrate_child").exists());
        // The generated route table is found through the DexFile shadow.
        assertEquals(VideoActivity.class, routeOf("/media/VideoActivity"));

        // Saved under the keys initTicket reads, so calling it next acts like a restart with a
        // stored login.
        SPCache.putString("user_ticket", "t-1");
        SPCache.putString("user_member_id", "m-1");
        app.initTicket();
        assertEquals("t-1", BaseApplication.ticket);
        assertEquals("m-1", BaseApplication.memberId);
    }

    /**
     * Builds a Postcard for the path and lets LogisticsCenter.completion fill its destination from
     * the loaded route table.
     */
    private static Class<?> routeOf(String path) {
        Postcard postcard = ARouter.getInstance().build(path);
        LogisticsCenter.completion(postcard);
        return postcard.getDestination();
    }
}
