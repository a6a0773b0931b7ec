/*
 * Tests the episode download flow from the phone and tablet program lists. downloadFirstEpisode
 * taps the first episode's download button and checks that nothing is queued until the consent
 * dialog is accepted. It then waits for the download to finish, compares the stored row and file
 * with the size the media stub reports, and checks the row's label. Each test then reads the
 * server's download count, which the logged-in phone test raises and the logged-out tablet test
 * does not.
 */
package com.belmenex.narrate.downloads;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.common.video.entity.WatchVideoEntity;
import com.belmenex.narrate.media.act.QuarterlyListActivity;
import com.belmenex.narrate.media.act.pad.PadQuarterlyListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 1: the download button of an episode queues it off Wi-Fi once the user accepts; the bytes
 * land in narrate/video/download and the row ends "已下载".
 */
public class DownloadJobTest extends DownloadTestBase {

    @Test
    public void phoneEpisodeDownloadsAfterConsent() throws Exception {
        registerAndLogin("13800000008", "secret8");
        Activity list = Robolectric.buildActivity(QuarterlyListActivity.class, episodes("V")).setup().get();
        downloadFirstEpisode(list, "V100101");
        // Logged in, the server counts exactly one download of the code.
        assertEquals(1, server.store().downloads("V100101"));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
    public void tabletEpisodeDownloadsAfterConsent() throws Exception {
        Activity list = Robolectric.buildActivity(PadQuarterlyListActivity.class, episodes("V")).setup().get();
        downloadFirstEpisode(list, "V100101");
        // Logged out: nothing is counted.
        assertEquals(0, server.store().downloads("V100101"));
    }

    private static Intent episodes(String showType) {
        return new Intent().putExtra("seqId", "1001").putExtra("resourceName", "企鹅找朋友").putExtra("showType", showType);
    }

    private void downloadFirstEpisode(Activity list, String code) throws Exception {
        RecyclerView rows = list.findViewById(R.id.quarter_recycle);
        waitFor(() -> rows.getAdapter().getItemCount() > 1);
        // A four-row list has its first episode at position 1, and any other count at 0; the same
        // rule picks the row again when the label is checked.
        View row = row(rows, rows.getAdapter().getItemCount() == 4 ? 1 : 0);
        TextView button = row.findViewById(R.id.media_collect_download);
        assertEquals("下载", button.getText().toString());
        button.performClick();
        // Mobile data: nothing starts before the user accepts.
        assertNull(row(code));
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.commit).performClick();
        waitFor(() -> finished(code));

        WatchVideoEntity saved = row(code);
        File file = new File(saved.getVideo_url());
        assertTrue(file.getPath().endsWith("/narrate/video/download/" + code + ".wav"));
        // The file must be as long as the stub's Content-Length for the same vid, and the stored
        // file size must equal that length.
        assertEquals(servedSize(code), file.length());
        assertEquals(file.length(), saved.getFile_size());
        assertEquals(100, saved.getDown_present());
        waitFor(() -> "已下载".equals(((TextView) row(rows, rows.getAdapter().getItemCount() == 4 ? 1 : 0)
                .findViewById(R.id.media_collect_download)).getText().toString()));
    }

    /** Size of the track the media service serves for a code. */
    private long servedSize(String code) throws Exception {
        String vid = row(code).getVid();
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/stub/media/" + vid + ".wav").openConnection();
        c.setRequestMethod("HEAD");
        // HEAD returns only headers; getContentLengthLong gives -1 when the header is absent,
        // which would fail the length check.
        long size = c.getContentLengthLong();
        c.disconnect();
        return size;
    }

    static View row(RecyclerView list, int position) {
        // Lays the list out at 1000 by 100000 pixels so rows far down get a view holder; without a
        // layout, findViewHolderForAdapterPosition returns null and the lookup throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 100000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
