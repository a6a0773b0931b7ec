// Stands in for the device that starts the app: the host's part only. It starts the backend
// stand-in, boots the app under Robolectric from the manifest's launcher (phone by default, a
// 10-inch tablet with -Dnarrate.device=tablet), answers each runtime permission request as a user
// tapping Allow, runs the main looper's clock, and prints each activity reached and writes a PNG of
// it under target/start/.
//   mvn -B -ntp -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false [-Dnarrate.device=tablet]
package org.robolectric.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.belmenex.narrate.common.http.BaseHttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(Launcher.Device.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    /** Screen qualifiers of a 10-inch tablet. */
    public static final String TABLET = "w1280dp-h800dp-xlarge-land-mdpi";

    @Test
    public void phone() throws IOException {
        run("phone");
    }

    @Test
    @Config(qualifiers = TABLET)
    public void tablet() throws IOException {
        run("tablet");
    }

    private static void run(String device) throws IOException {
        StubServer server = StubServer.start();
        BaseHttpUrl.HTTP_BASE = server.baseUrl();
        System.out.println("server: " + server.baseUrl());
        try {
            int n = 1;
            Activity activity = launch();
            while (activity != null) {
                System.out.println("reached: " + activity.getClass().getName());
                allow(activity);
                Intent next = settle(activity, 8000);
                File png = screenshot(activity, new File("target/start/" + device + "-" + n++ + "-"
                        + activity.getClass().getSimpleName() + ".png"));
                System.out.println("screenshot: " + png);
                activity = next == null ? null : start(next);
            }
        } finally {
            server.stop();
        }
    }

    /** Starts the manifest's launcher activity, as the home screen does. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Builds and shows the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user taps Allow on every permission dialog the activity opened. */
    public static void allow(Activity activity) {
        answer(activity, true);
    }

    /**
     * The user answers every permission dialog the activity opened (Allow or Deny); the answer
     * comes back to the activity as the system's dialog returns it.
     */
    public static void answer(Activity activity, boolean allow) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent dialog;
        while ((dialog = shadowOf(activity).peekNextStartedActivity()) != null
                && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(dialog.getAction())) {
            shadowOf(activity).getNextStartedActivity();
            String[] names = dialog.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            int[] results = new int[names.length];
            for (int i = 0; i < results.length; i++) {
                results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            }
            if (allow) {
                shadowOf(activity.getApplication()).grantPermissions(names);
            }
            shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Runs the main looper's clock, 100 ms a step, giving the network time to answer, until the
     * activity starts another one or the time is up. Answers the intent of the next activity, or
     * null when it stays.
     */
    public static Intent settle(Activity activity, long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    /** Draws the activity's decor view into a bitmap and writes it as PNG. */
    public static File screenshot(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs only the method named by -Dnarrate.device (phone by default). */
    public static class Device extends RobolectricTestRunner {
        public Device(Class<?> type) throws InitializationError {
            super(type);
        }

        @Override
        protected List<FrameworkMethod> getChildren() {
            List<FrameworkMethod> chosen = new ArrayList<>();
            for (FrameworkMethod method : super.getChildren()) {
                if (method.getName().equals(System.getProperty("narrate.device", "phone"))) {
                    chosen.add(method);
                }
            }
            return chosen;
        }
    }
}
