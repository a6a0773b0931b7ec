/*
 * Covers the baby age and gender choice and the shop tab. A choice is stored in SPCache as labels
 * and turned into the BaseConstant.OTHER codes that the list requests send. It is also announced
 * as an UPDATE_AGE_SOURCE string event on RxEvent. The tests check all three after a phone popup,
 * after a tablet pane, and after a restart with stored labels. The shop tests check that the tab
 * shows a WebView on the news home path and, on the phone, that back steps through the page's
 * history.
 */
package com.belmenex.narrate.personal;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.belmenex.narrate.R;
import com.belmenex.narrate.action.FragmentBabyHappyBuy;
import com.belmenex.narrate.action.FragmentBabySee;
import com.belmenex.narrate.action.MainActivity;
import com.belmenex.narrate.action.PadMainActivity;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.fragment.FragmentBabySeeInner;
import com.belmenex.narrate.fragment.PadFragmentBabyPersonal;
import com.belmenex.narrate.fragment.pad.PadAgeChooseFragment;
import com.belmenex.narrate.resource.BaseConstant;
import com.belmenex.narrate.resource.bean.ResourceListBean;
import com.rx.img.manager.RxEvent;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Uses PersonalTestBase's start, tab, pane and row helpers, and CenterPagesTest's WebView search.
 */
public class AgeAndShopTest extends PersonalTestBase {

    @Test
    public void phoneRestartRestoresTheStoredChoiceAndThePickerShowsTheStoredGender() {
        // The labels are stored before the activity starts, so the codes checked below come from
        // startup alone: 女 gives GENDER02 and 3-5岁 gives AGESEC03.
        SPCache.putString("baby_sex", "女");
        SPCache.putString("baby_age_range", "3-5岁");
        MainActivity main = start(MainActivity.class);
        assertEquals("GENDER02", BaseConstant.OTHER.GENDER);
        assertEquals("AGESEC03", BaseConstant.OTHER.AGE_SEC);
        // The picker is opened directly and read as the latest popup; the girl's head must show
        // the selected drawable for the stored gender.
        main.showPopWindow(main, main.findViewById(R.id.content));
        View picker = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(R.mipmap.baby_girl_sel, shadowOf(((ImageView) picker.findViewById(R.id.girl_head)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void phoneTabPopupSavesTheChoiceAndAsksTheListsToReload() {
        // Subscribed before the activity starts, so no String event posted during the steps is
        // missed; other strings may be collected too, hence contains below.
        List<String> events = new ArrayList<>();
        RxEvent.singleton().toObservable(String.class).subscribe(events::add);
        MainActivity main = start(MainActivity.class);
        FragmentBabySee see = (FragmentBabySee) main.getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        see.getView().findViewById(R.id.baby_age).performClick();
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        // Gender is tapped before the age, and both must be stored after the age tap.
        popup.getContentView().findViewById(R.id.girl_head).performClick();
        RecyclerView ages = popup.getContentView().findViewById(R.id.age_recycle);
        // Row 4 is 7-10岁 and maps to AGESEC05; in the tablet test row 2 is 3-5岁 and maps to
        // AGESEC03, so in both cases the code ends in the row index plus one.
        row(ages, 4).findViewById(R.id.age_item).performClick();
        assertEquals("7-10岁", SPCache.getString("baby_age_range", ""));
        assertEquals("女", SPCache.getString("baby_sex", ""));
        // The list requests send these as param.age and param.gender.
        assertEquals("AGESEC05", BaseConstant.OTHER.AGE_SEC);
        assertEquals("GENDER02", BaseConstant.OTHER.GENDER);
        assertTrue(events.contains("UPDATE_AGE_SOURCE"));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
    public void tabletAgePaneSavesTheChoiceAndAsksTheListsToReload() {
        registerAndLogin("13800000901", "secret1");
        List<String> events = new ArrayList<>();
        RxEvent.singleton().toObservable(String.class).subscribe(events::add);
        PadMainActivity pad = start(PadMainActivity.class);
        PadFragmentBabyPersonal personal = (PadFragmentBabyPersonal) padTab(pad, R.id.pad_baby_personal, 5);
        padPane(personal, 1);
        // Pane 1 is opened before pane 0, so the age pane is reached by switching back to it.
        PadAgeChooseFragment pane = (PadAgeChooseFragment) padPane(personal, 0);
        waitFor(() -> true);
        pane.getView().findViewById(R.id.girl_head).performClick();
        RecyclerView ages = pane.getView().findViewById(R.id.age_recycle);
        row(ages, 2).findViewById(R.id.age_item).performClick();
        assertEquals("3-5岁", SPCache.getString("baby_age_range", ""));
        assertEquals("女", SPCache.getString("baby_sex", ""));
        assertEquals("AGESEC03", BaseConstant.OTHER.AGE_SEC);
        assertEquals("GENDER02", BaseConstant.OTHER.GENDER);
        assertTrue(events.contains("UPDATE_AGE_SOURCE"));
        // The settings gate's timer sends the pane back to the first tab; a later tab is then the only one marked.
        padPane(personal, 7);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.time_count).performClick();
        waitFor(() -> true);
        padPane(personal, 2);
        RecyclerView tabs = personal.getView().findViewById(R.id.left_tab_recycle);
        List<com.belmenex.narrate.resource.bean.ResourceChannel.RowsBean> rows =
                ((com.belmenex.narrate.adapter.PadBabyTabAdapter) tabs.getAdapter()).getAdapterList();
        // Every tab row is checked, so a stale mark left on the first tab fails just as a missing
        // mark on tab 2 does.
        for (int i = 0; i < rows.size(); i++) assertEquals(i == 2, rows.get(i).isSelect());
    }

    @Test
    public void phoneShopTabShowsItsPageAndBackGoesBackInIt() {
        MainActivity main = start(MainActivity.class);
        // Tab index 3 of the phone bar is the shop.
        FragmentBabyHappyBuy shop = (FragmentBabyHappyBuy) phoneTab(main, R.id.happy_buy, 3);
        android.webkit.WebView page = CenterPagesTest.findWebView((android.view.ViewGroup) shop.getView());
        assertEquals(View.VISIBLE, page.getVisibility());
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/bd/news/home"));
        // Two history entries are pushed so that a single back has somewhere to go inside the
        // page.
        shadowOf(page).pushEntryToHistory("page-1");
        shadowOf(page).pushEntryToHistory("page-2");
        // The phone main screen is driven through onKeyUp, and the page, not the activity, must
        // take the back: its current entry becomes page-1.
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("page-1", page.copyBackForwardList().getCurrentItem().getUrl());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
    public void tabletShopTabShowsItsPageWithoutTheTopBar() {
        PadMainActivity pad = start(PadMainActivity.class);
        FragmentBabyHappyBuy shop = (FragmentBabyHappyBuy) padTab(pad, R.id.pad_baby_buy, 3);
        android.webkit.WebView page = CenterPagesTest.findWebView((android.view.ViewGroup) shop.getView());
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/bd/news/home"));
        // The WebView still loads on the tablet; only the top view is gone.
        assertEquals(View.GONE, shop.getView().findViewById(R.id.top).getVisibility());
    }

    private static FragmentBabySeeInner inner(FragmentBabySee see) {
        for (android.support.v4.app.Fragment f : see.getChildFragmentManager().getFragments()) {
            if (f instanceof FragmentBabySeeInner && f.getUserVisibleHint()) return (FragmentBabySeeInner) f;
        }
        return null;
    }

    private static List<Integer> seqIds(List<ResourceListBean.RowsBean> rows) {
        List<Integer> ids = new ArrayList<>();
        for (ResourceListBean.RowsBean row : rows) ids.add(row.getSeqId());
        return ids;
    }
}
