/*
 * Checks profile editing on both layouts against the test server. On the phone, a registered
 * member opens the personal center from the personal tab, changes nickname, sex and signature,
 * sees the change in the tab header and in a freshly opened profile, then picks an image that is
 * uploaded as the avatar and loaded by Glide into the header. On the tablet, the same form lives
 * in a pane inside the settings fragment, reached through the parent gate and openProfile. The
 * helpers request and model read Glide's state off an ImageView so the test can wait for the exact
 * avatar URL to finish loading.
 */
package com.belmenex.narrate.accounts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.action.FragmentBabyPersonal;
import com.belmenex.narrate.action.MainActivity;
import com.belmenex.narrate.action.PadMainActivity;
import com.belmenex.narrate.center.PersonalActivity;
import com.belmenex.narrate.center.fragment.pad.PadPersonalFragment;
import com.belmenex.narrate.center.fragment.pad.PadSettingBaseFragment;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.fragment.PadFragmentBabyPersonal;
import com.bumptech.glide.request.Request;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditProfileTest extends AccountsTestBase {

    @Test
    public void editsTheProfileAndUploadsAnAvatarThatTheHeaderShows() throws Exception {
        registerAndLogin("13800000801", "secret1");
        MainActivity main = start(MainActivity.class);
        FragmentBabyPersonal tab = (FragmentBabyPersonal) phoneTab(main, R.id.personal, 4);
        tap(tab.getView().findViewById(R.id.jump_into_center));
        PersonalActivity profile = open(next(main));
        assertEquals("13800000801", text(profile, R.id.phone));
        // The form fills in asynchronously; the expected nickname ends in 0801, the last four
        // digits of the phone.
        waitFor(() -> text(profile, R.id.nick_name).equals("宝宝0801"));

        // Nickname, sex (spinner position 1, the second option) and signature are all changed
        // before one submit, so the reload below checks that each field was saved.
        type(profile, R.id.nick_name, "小明");
        ((Spinner) profile.findViewById(R.id.sex)).setSelection(1);
        type(profile, R.id.sign, "爱听故事");
        nextToast();
        tap(profile, R.id.submit);
        waitFor(profile::isFinishing);
        // nextToast cleared older toasts above, so this toast comes from the submit.
        assertEquals("信息更新成功", toast());
        // The tab header picks up the new nickname without the tab being reopened.
        waitFor(() -> "小明".equals(text(tab, R.id.member)));

        tap(tab.getView().findViewById(R.id.jump_into_center));
        // A new PersonalActivity loads the profile again, so the values below come from what was
        // saved rather than from the old screen's views.
        PersonalActivity again = open(next(main));
        waitFor(() -> text(again, R.id.nick_name).equals("小明"));
        assertEquals("爱听故事", text(again, R.id.sign));
        assertEquals(1, ((Spinner) again.findViewById(R.id.sex)).getSelectedItemPosition());

        // The picker stand-in asks the system for an image; the user picks one.
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "IMG_0001.png");
        // A real 64 by 64 PNG is written so the picked file can be decoded and uploaded.
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(again, R.id.change_head);
        Intent pick = next(again);
        // Changing the avatar must ask the system for content through ACTION_GET_CONTENT; the
        // result is then delivered back as if the user chose the file.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(again).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The upload is done when the cached head photo becomes a URL containing /avatar/; the
        // next assertion also requires it to be served from the test server's base URL and passes
        // the URL as its failure message.
        waitFor(() -> SPCache.getString("user_head_photo", "").contains("/avatar/"));
        String avatar = SPCache.getString("user_head_photo", "");
        assertTrue(avatar, avatar.startsWith(server.baseUrl()));

        // The header loads the new avatar.
        ImageView head = tab.getView().findViewById(R.id.head_img);
        // Both conditions are needed: the model shows the header was pointed at the new URL, and
        // isComplete shows Glide finished loading it.
        waitFor(() -> avatar.equals(model(head)) && request(head).isComplete());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
    public void editsTheProfileInTheTabletSettingsPane() {
        registerAndLogin("13800000802", "secret1");
        PadMainActivity pad = start(PadMainActivity.class);
        PadFragmentBabyPersonal personal = (PadFragmentBabyPersonal) padTab(pad, R.id.pad_baby_personal, 5);
        PadSettingBaseFragment base = (PadSettingBaseFragment) padPane(personal, 7);
        // The settings pane is behind the parent gate dialog, which must be answered before its
        // entries respond.
        LogOutTest.answerTheGate();

        PadPersonalFragment profile = openProfile(base);
        View form = profile.getView();
        waitFor(() -> "宝宝0802".equals(text(profile, R.id.nick_name)));
        ((TextView) form.findViewById(R.id.nick_name)).setText("小红");
        ((Spinner) form.findViewById(R.id.sex)).setSelection(1);
        ((TextView) form.findViewById(R.id.sign)).setText("爱画画");
        nextToast();
        tap(form.findViewById(R.id.submit));
        // On the tablet the pane does not close, so the toast itself marks the end of the save.
        waitForToast("信息更新成功");

        // Back to the settings, then the profile again: a fresh load shows what was saved.
        tap(form.findViewById(R.id.feedBack));
        PadPersonalFragment again = openProfile(base);
        waitFor(() -> "小红".equals(text(again, R.id.nick_name)));
        assertEquals("爱画画", text(again, R.id.sign));
        assertEquals(1, ((Spinner) again.getView().findViewById(R.id.sex)).getSelectedItemPosition());
    }

    /**
     * Taps the personal entry in the settings list and returns the profile pane among the base
     * fragment's children that is not hidden, so a hidden one kept from an earlier open is passed
     * over; fails the test when none is visible.
     */
    private static PadPersonalFragment openProfile(PadSettingBaseFragment base) {
        tap(base.padSettingFragment.getView().findViewById(R.id.setting_personal));
        for (Fragment f : base.getChildFragmentManager().getFragments()) {
            if (f instanceof PadPersonalFragment && !f.isHidden()) return (PadPersonalFragment) f;
        }
        throw new AssertionError("no profile pane");
    }

    /** Glide keeps the view's current request as its tag. */
    private static Request request(ImageView view) {
        return (Request) view.getTag();
    }

    /** What Glide was asked to load into the view. */
    private static Object model(ImageView view) {
        // No tag means Glide has not been given anything to load into this view, and the model is
        // null.
        Request request = request(view);
        if (request == null) return null;
        try {
            // The model is read by reflection from the concrete request class; if that class has
            // no field named model the test fails with an AssertionError.
            Field model = request.getClass().getDeclaredField("model");
            model.setAccessible(true);
            return model.get(request);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
