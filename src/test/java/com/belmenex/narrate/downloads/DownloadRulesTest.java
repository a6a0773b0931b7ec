package com.belmenex.narrate.downloads;

import com.belmenex.narrate.ServerTest;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.video.DownloadManager;
import com.belmenex.narrate.common.video.entity.WatchVideoEntity;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DownloadRulesTest extends DownloadTestBase {


    @Test
    public void codeQueuedTwiceDownloadsOnce() {
        DownloadManager m = DownloadManager.getInstance();
        m.addTask("V", "V100101", "企鹅找朋友 第1集", "第1集");
        m.addTask("V", "V100101", "企鹅找朋友 第1集", "第1集");
        waitFor(() -> finished("V100101"));
        WatchVideoEntity e = row("V100101");
        File f = new File(e.getVideo_url());
        System.out.println("FILE " + f + " " + f.length() + " " + e.getFile_size() + " " + e.getCache_size());
        assertEquals(1, BaseApplication.getDaoSession().getWatchVideoEntityDao().loadAll().size());
        assertEquals(e.getFile_size(), f.length());
    }
}
