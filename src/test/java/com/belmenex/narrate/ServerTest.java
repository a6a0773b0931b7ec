package com.belmenex.narrate;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;

import com.belmenex.narrate.action.MainActivity;
import com.belmenex.narrate.common.audio.AudioPlayManager;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.base.BaseObserver;
import com.belmenex.narrate.common.http.BaseHttpUrl;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.common.util.SecurityUtil;
import com.belmenex.narrate.common.video.DownloadManager;
import com.belmenex.narrate.common.watch.WatchMediaManager;
import com.belmenex.narrate.resource.BaseConstant;
import com.belmenex.narrate.resource.bean.LoginUserBean;
import com.renvevik.china.health.permission.EasyPermission;
import com.rx.img.manager.RxEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that talk to the backend: the stand-in server runs in-process on a free
 * loopback port and the app is pointed at it, as the start does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected StubServer server;

    @Before
    public void startServer() throws ReflectiveOperationException {
        freshStart();
        server = StubServer.start();
        BaseHttpUrl.HTTP_BASE = server.baseUrl();
    }

    /**
     * Robolectric keeps the process's statics from one test to the next, while a new Application
     * comes with each: the singletons that hold the first one are started again on this one, as a
     * fresh start of the app would.
     */
    public static void freshStart() throws ReflectiveOperationException {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        set(SPCache.class, "INSTANCE", null);
        SPCache.init(app);
        SPCache.clear();
        app.initTicket();
        set(AudioPlayManager.class, "instance", null);
        set(WatchMediaManager.class, "instance", null);
        set(DownloadManager.class, "instance", null);
        // The event bus too: the earlier tests' screens are still subscribed to it.
        Field bus = RxEvent.class.getDeclaredField("bus");
        bus.setAccessible(true);
        bus.set(RxEvent.singleton(), PublishSubject.create().toSerialized());
        AudioPlayManager.currentPage = "";
        set(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        set(EasyPermission.class, "instance", null);
        // ButterKnife takes one click per frame and re-enables from the clicked view's queue.
        set(DebouncingOnClickListener.class, "enabled", true);
        // BaseToast drops a toast that comes within a second of the last one, even the last test's.
        set(BaseToast.class, "pre_time", 0L);
    }

    private static void set(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds: responses arrive from OkHttp's threads and
     * are delivered on the main looper.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Registers the phone with the code the server issued and logs it in through the app's own
     * HttpModel, saving the login as LoginActivity does.
     */
    protected HttpResponse<LoginUserBean> registerAndLogin(String phone, String password) {
        Map<String, String> sms = new HashMap<>();
        sms.put("senderPhone", phone);
        sms.put("senderType", "REG");
        ServerTest.<HttpResponse>call(o -> HttpModel.getInstance().sendMsgCode(sms, o));
        Map<String, String> reg = new HashMap<>();
        reg.put("mobile", phone);
        reg.put("password", SecurityUtil.useMd5(password));
        reg.put("smsCode", server.smsCode(phone, "REG"));
        ServerTest.<HttpResponse>call(o -> HttpModel.getInstance().register(reg, o));
        Map<String, String> login = new HashMap<>();
        login.put("account", phone);
        login.put("loginType", "APP_PWD");
        login.put("password", SecurityUtil.useMd5(password));
        login.put("platform", "AVD");
        login.put("sessionId", "");
        HttpResponse<LoginUserBean> response = call(o -> HttpModel.getInstance().passwordLogin(login, o));
        SPCache.putString("account", phone);
        SPCache.saveUserInfo(response);
        return response;
    }

    /**
     * Makes one HttpModel call and returns its response once it is delivered.
     */
    protected static <T> T call(java.util.function.Consumer<BaseObserver<T>> request) {
        AtomicReference<Object> result = new AtomicReference<>();
        request.accept(new BaseObserver<T>() {
            @Override
            protected void _onError(Throwable e) {
                result.set(e);
            }

            @Override
            protected void _onNext(T t) {
                result.set(t);
            }
        });
        waitFor(() -> result.get() != null);
        if (result.get() instanceof Throwable) throw new AssertionError((Throwable) result.get());
        @SuppressWarnings("unchecked") T t = (T) result.get();
        return t;
    }

    /** Starts the phone or tablet shell as SplashActivity leaves for it, past the first-run dialogs. */
    protected static <A extends FragmentActivity> A start(Class<A> shell) {
        SPCache.putBoolean(BaseConstant.OTHER.PROTOCOL_POLICY, true);
        SPCache.putBoolean("first_in_app", false);
        return Robolectric.buildActivity(shell, new Intent()).setup().get();
    }

    /** Taps a phone bottom tab; MainActivity files the tab's fragment under its index. */
    protected static Fragment phoneTab(MainActivity main, int itemId, int tag) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(itemId);
        waitFor(() -> true);
        return main.getSupportFragmentManager().findFragmentByTag(tag + "");
    }

    /** Taps a tablet bottom tab (its icon); PadMainActivity files each tab under its position. */
    protected static Fragment padTab(FragmentActivity pad, int iconId, int position) {
        pad.findViewById(iconId).performClick();
        waitFor(() -> true);
        return pad.getSupportFragmentManager().findFragmentByTag(position + "");
    }

    /** The personal pane's left list: taps row position as a user would; gives the pane shown. */
    protected static Fragment padPane(Fragment personal, int position) {
        RecyclerView tabs = personal.getView().findViewById(R.id.left_tab_recycle);
        tabs.measure(0, 0);
        tabs.layout(0, 0, 300, 2000);
        tabs.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.pad_baby_tab).performClick();
        waitFor(() -> true);
        for (Fragment f : personal.getChildFragmentManager().getFragments()) {
            if (!f.isHidden() && f.isAdded()) return f;
        }
        return null;
    }

    /** The next screen started; ARouter runs its interceptors on its own pool, then starts it on the main looper. */
    protected static Intent next(Activity activity) {
        Intent[] started = new Intent[1];
        waitFor(() -> {
            started[0] = shadowOf(activity).getNextStartedActivity();
            if (started[0] == null) started[0] = shadowOf(activity.getApplication()).getNextStartedActivity();
            return started[0] != null;
        });
        return started[0];
    }
}
