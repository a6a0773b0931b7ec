/*
 * Tests the personal-centre pages on phone and tablet against the test server: sharing, feedback,
 * version history, and the web pages for agreement, policy and about. Each test reaches its page
 * as a user does, through phoneTab, or padTab and padPane, from PersonalTestBase. Where a tab
 * starts an activity, the test builds it from the intent that was started. Each test then checks
 * both the screen and what the server stored. Share counts are read back from the server through
 * HttpModel. findWebView locates the WebView inside a page so its loaded URL and history can be
 * checked.
 */
package com.belmenex.narrate.personal;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.ServerTest;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.resource.bean.ShareTypeBean;
import java.util.HashMap;
import java.util.Map;
import com.belmenex.narrate.action.FragmentBabyPersonal;
import com.belmenex.narrate.action.MainActivity;
import com.belmenex.narrate.action.PadMainActivity;
import com.belmenex.narrate.center.ChatFeedBackActivity;
import com.belmenex.narrate.center.ShareActivity;
import com.belmenex.narrate.center.SystemVersionActivity;
import com.belmenex.narrate.center.fragment.pad.PadAppVersionFragment;
import com.belmenex.narrate.center.fragment.pad.PadFeedBackFragment;
import com.belmenex.narrate.center.fragment.pad.PadSettingBaseFragment;
import com.belmenex.narrate.center.fragment.pad.PadShareFragment;
import com.belmenex.narrate.center.fragment.pad.PadWebFragment;
import com.belmenex.narrate.common.web.WebActivity;
import com.belmenex.narrate.fragment.PadFragmentBabyPersonal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Extends PersonalTestBase for registration and login, tab and pane navigation, and the gate
 * dialog helpers.
 */
public class CenterPagesTest extends PersonalTestBase {

    /**
     * The same large landscape tablet qualifier as the other tablet tests: 1280 by 800 dp, xlarge,
     * mdpi.
     */
    private static final String TABLET = "w1280dp-h800dp-xlarge-land-mdpi";

    @Test
    public void phoneShareHandsTheLinkOnCountsItAndTheShareScreenShowsIt() {
        registerAndLogin("13800000401", "secret1");
        MainActivity main = start(MainActivity.class);
        FragmentBabyPersonal tab = (FragmentBabyPersonal) phoneTab(main, R.id.personal, 4);
        tab.getView().findViewById(R.id.share_icon).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // QQ
        Intent chooser = next(main);
        // The share is wrapped in a chooser, so the actual send intent sits in the chooser's
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The text must carry the test server's share page link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(server.baseUrl() + "/stub/page/share.html"));

        // The count reaches the server before the share screen asks for it.
        waitFor(() -> qqShares() == 1);
        // mine_share opens the share screen, which is built here from the intent the tab started.
        tab.getView().findViewById(R.id.mine_share).performClick();
        ShareActivity shares = Robolectric.buildActivity(ShareActivity.class, next(main)).setup().get();
        TextView qq = shares.findViewById(R.id.share_qq_count);
        waitFor(() -> "分享1次".equals(qq.getText().toString()));
        // WX stays at zero, so the count is kept per platform.
        assertEquals("分享0次", ((TextView) shares.findViewById(R.id.share_wx_count)).getText().toString());
    }

    @Test
    @Config(qualifiers = TABLET)
    public void tabletSharePaneSharesAndListsThePlatform() {
        registerAndLogin("13800000402", "secret1");
        // An earlier WX share is recorded straight through HttpModel before the pane opens, so its
        // list starts with one row.
        Map<String, String> earlier = new HashMap<>();
        earlier.put("memberId", BaseApplication.memberId);
        earlier.put("shareType", "WX");
        ServerTest.<HttpResponse>call(o -> HttpModel.getInstance().shareResource(earlier, o));
        PadMainActivity pad = start(PadMainActivity.class);
        PadFragmentBabyPersonal personal = (PadFragmentBabyPersonal) padTab(pad, R.id.pad_baby_personal, 5);
        // Pane 3 of the personal tab is the share pane.
        PadShareFragment pane = (PadShareFragment) padPane(personal, 3);
        RecyclerView list = pane.getView().findViewById(R.id.shared_recycle);
        // The adapter may not be set yet, so it is checked for null before the count is read.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        pane.getView().findViewById(R.id.go_share).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // QQ
        // Only the chooser's action is checked here; the pane's list is what shows the recorded
        // share.
        assertEquals(Intent.ACTION_CHOOSER, next(pad).getAction());
        // The recorded share reloads the pane: the earlier WX row, then the new QQ one.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View qq = row(list, 1);
        assertEquals("分享到QQ", ((TextView) qq.findViewById(R.id.share_name)).getText().toString());
        // The new QQ row counts this test's single share.
        assertEquals("分享1次", ((TextView) qq.findViewById(R.id.share_count)).getText().toString());
    }

    @Test
    public void phoneFeedbackShowsTheHotlineRefusesAnEmptyCommentAndSendsOne() {
        MainActivity main = start(MainActivity.class);
        FragmentBabyPersonal tab = (FragmentBabyPersonal) phoneTab(main, R.id.personal, 4);
        tab.getView().findViewById(R.id.mine_feed).performClick();
        ChatFeedBackActivity feedback = Robolectric.buildActivity(ChatFeedBackActivity.class, next(main)).setup().get();
        TextView hotline = feedback.findViewById(R.id.tel_phone);
        // The hotline text arrives after the screen is built, so the test waits for it before
        // typing.
        waitFor(() -> hotline.getText().toString().contains("400-800-1234"));
        ((EditText) feedback.findViewById(R.id.input_phone)).setText("13800000403");
        // With a phone number but no comment, the submit is refused: nothing reaches the server
        // and the screen stays open.
        feedback.findViewById(R.id.submit).performClick();
        waitFor(() -> true);
        assertTrue(server.store().feedbacks().isEmpty());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.input_message)).setText("希望多些故事");
        // With a comment, the submit sends both fields and closes the screen; the server store
        // shows them as comment and contactNo.
        feedback.findViewById(R.id.submit).performClick();
        waitFor(feedback::isFinishing);
        assertEquals("希望多些故事", server.store().feedbacks().get(0).get("comment"));
        assertEquals("13800000403", server.store().feedbacks().get(0).get("contactNo"));
    }

    @Test
    @Config(qualifiers = TABLET)
    public void tabletFeedbackPaneSendsTheComment() {
        registerAndLogin("13800000404", "secret1");
        PadMainActivity pad = start(PadMainActivity.class);
        PadFragmentBabyPersonal personal = (PadFragmentBabyPersonal) padTab(pad, R.id.pad_baby_personal, 5);
        // Pane 6 is the feedback pane.
        PadFeedBackFragment pane = (PadFeedBackFragment) padPane(personal, 6);
        View root = pane.getView();
        waitFor(() -> ((TextView) root.findViewById(R.id.tel_phone)).getText().toString().contains("400-800-1234"));
        ((EditText) root.findViewById(R.id.input_message)).setText("平板反馈");
        ((EditText) root.findViewById(R.id.input_phone)).setText("13800000404");
        root.findViewById(R.id.submit).performClick();
        // Success is judged by the server store holding exactly one feedback.
        waitFor(() -> server.store().feedbacks().size() == 1);
        assertEquals("平板反馈", server.store().feedbacks().get(0).get("comment"));
    }

    @Test
    public void phoneVersionsShowTheInstalledOneAndTheReleases() {
        // An empty intent is enough to build the versions screen.
        Intent intent = new Intent();
        SystemVersionActivity versions = Robolectric.buildActivity(SystemVersionActivity.class, intent).setup().get();
        RecyclerView list = versions.findViewById(R.id.version_history);
        // The server holds three releases; the installed version label only needs to start with V.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertTrue(((TextView) versions.findViewById(R.id.version)).getText().toString().startsWith("V"));
    }

    @Test
    @Config(qualifiers = TABLET)
    public void tabletVersionPaneFromTheSettings() {
        registerAndLogin("13800000405", "secret1");
        PadMainActivity pad = start(PadMainActivity.class);
        PadFragmentBabyPersonal personal = (PadFragmentBabyPersonal) padTab(pad, R.id.pad_baby_personal, 5);
        // Pane 7 is the settings pane, which first shows a gate dialog; the dialog is answered
        // with what product reads from it.
        PadSettingBaseFragment pane = (PadSettingBaseFragment) padPane(personal, 7);
        android.app.Dialog gate = ShadowDialog.getLatestDialog();
        answer(gate, product(gate));
        // The version entry lives in the settings pane's own child fragment.
        pane.padSettingFragment.getView().findViewById(R.id.setting_version).performClick();
        waitFor(() -> true);
        PadAppVersionFragment versions = null;
        // The version fragment is found among the settings pane's child fragments; the last match
        // wins.
        for (Fragment f : pane.getChildFragmentManager().getFragments()) {
            if (f instanceof PadAppVersionFragment) versions = (PadAppVersionFragment) f;
        }
        RecyclerView list = versions.getView().findViewById(R.id.version_history);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void phonePagesOpenTheirUrlsAndBackGoesBackInThePage() {
        MainActivity main = start(MainActivity.class);
        FragmentBabyPersonal tab = (FragmentBabyPersonal) phoneTab(main, R.id.personal, 4);
        // Each entry pairs a view id, stored as a string, with the page name it must open:
        // mine_agree opens protocol.html, mine_protocol opens policy.html and mine_baby opens
        // aboutus.html.
        String[][] entries = {{"" + R.id.mine_agree, "protocol"}, {"" + R.id.mine_protocol, "policy"}, {"" + R.id.mine_baby, "aboutus"}};
        for (String[] entry : entries) {
            tab.getView().findViewById(Integer.parseInt(entry[0])).performClick();
            Intent open = next(main);
            // Only the intent is checked here; WebActivity itself is built below for the banner
            // case.
            assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(server.baseUrl() + "/stub/page/" + entry[1] + ".html", open.getStringExtra("html_url"));
        }
        // A banner's link opens the same screen; a link followed inside it is undone by back.
        Intent banner = new Intent().putExtra("html_url", server.baseUrl() + "/stub/page/promo-summer.html");
        // The banner URL is handed in through the same html_url extra that the personal tab uses.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, banner).setup().get();
        WebView page = findWebView((ViewGroup) web.getWindow().getDecorView());
        assertEquals(server.baseUrl() + "/stub/page/promo-summer.html", shadowOf(page).getLastLoadedUrl());
        // Two entries in the history let back step from the promo-vip page to promo-summer.
        shadowOf(page).pushEntryToHistory(server.baseUrl() + "/stub/page/promo-summer.html");
        shadowOf(page).pushEntryToHistory(server.baseUrl() + "/stub/page/promo-vip.html");
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(server.baseUrl() + "/stub/page/promo-summer.html", page.copyBackForwardList().getCurrentItem().getUrl());
        // Back is taken by the page, so the activity must not finish.
        assertFalse(web.isFinishing());
    }

    @Test
    @Config(qualifiers = TABLET)
    public void tabletAboutAndPolicyPanesLoadTheirPages() {
        registerAndLogin("13800000406", "secret1");
        PadMainActivity pad = start(PadMainActivity.class);
        PadFragmentBabyPersonal personal = (PadFragmentBabyPersonal) padTab(pad, R.id.pad_baby_personal, 5);
        // Pane 4 is about and pane 5 is policy. Each is a PadWebFragment whose WebView may appear
        // only after the pane is shown, hence the wait with a one-slot holder the lambda can
        // assign.
        PadWebFragment about = (PadWebFragment) padPane(personal, 4);
        WebView[] page = new WebView[1];
        waitFor(() -> (page[0] = findWebView((ViewGroup) about.getView())) != null);
        assertEquals(server.baseUrl() + "/stub/page/aboutus.html", shadowOf(page[0]).getLastLoadedUrl());
        PadWebFragment policy = (PadWebFragment) padPane(personal, 5);
        waitFor(() -> (page[0] = findWebView((ViewGroup) policy.getView())) != null);
        assertEquals(server.baseUrl() + "/stub/page/policy.html", shadowOf(page[0]).getLastLoadedUrl());
    }

    /**
     * Searches depth first in child order and returns the first WebView found, or null when the
     * group holds none.
     */
    static WebView findWebView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof WebView) return (WebView) child;
            if (child instanceof ViewGroup) {
                WebView found = findWebView((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Asks the server for the share totals per platform and returns the QQ quantity, or 0 when
     * there is no QQ row yet.
     */
    private static int qqShares() {
        HttpResponse<ShareTypeBean> shares = ServerTest.<HttpResponse<ShareTypeBean>>call(o -> HttpModel.getInstance().searchShareResources(o));
        for (ShareTypeBean.RowsBean row : shares.data.getRows()) {
            if ("QQ".equals(row.getShareType())) return row.getShareQty();
        }
        return 0;
    }
}
