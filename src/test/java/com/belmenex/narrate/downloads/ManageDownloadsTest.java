package com.belmenex.narrate.downloads;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.ServerTest;
import com.belmenex.narrate.action.MainActivity;
import com.belmenex.narrate.center.CacheActivity;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.video.DownloadManager;
import com.belmenex.narrate.common.video.entity.WatchVideoEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ManageDownloadsTest extends DownloadTestBase {


    @Test
    public void phone() {
        DownloadManager m = DownloadManager.getInstance();
        m.addTask("V", "V100102", "企鹅找朋友 第2集", "第2集");
        m.addTask("A", "A103701", "森林的梦想", "");
        m.addTask("E", "E105201", "小狐狸过新年", "");
        waitFor(() -> finished("V100102") && finished("A103701") && finished("E105201"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView nav = main.findViewById(R.id.navigation);
        nav.setSelectedItemId(R.id.personal);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.download_more).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        System.out.println("NEXT " + next);
        CacheActivity cache = Robolectric.buildActivity(CacheActivity.class, next).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewPager vp = cache.findViewById(R.id.vp_cache);
        View page0 = vp.getChildAt(0);
        RecyclerView rv = page0.findViewById(R.id.download_recycle);
        System.out.println("ROWS " + rv.getAdapter().getItemCount() + " " + ((TextView) page0.findViewById(R.id.cache_size)).getText());
    }
}
