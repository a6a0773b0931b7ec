package com.renvevik.china.health.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.renvevik.china.health.permission.adapter.CheckPermissionsAdapter;
import com.renvevik.china.health.permission.adapter.CheckPermissionsSettingAdapter;
import com.renvevik.china.health.permission.bean.Permission;
import com.renvevik.china.health.permission.bean.Permissions;
import com.renvevik.china.health.permission.req.PermissionFragmentFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 权限检查与申请入口. Permissions already granted are answered at once; the others are
 * asked through a fragment of the current activity. The current activity is followed through the
 * application's activity lifecycle callbacks, which are registered on the first getInstance of each
 * application (a test host makes a new one per test); a
 * request made before any activity is known waits for the next activity to resume.
 */
public class EasyPermission {

    private static EasyPermission instance;

    private final Application application;
    private WeakReference<Activity> currentActivity;
    private final List<Runnable> pendingRequests = new ArrayList<>();

    private EasyPermission(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
                // Requests are run one by one; a request may add another one.
                while (!pendingRequests.isEmpty()) {
                    pendingRequests.remove(0).run();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity != null && currentActivity.get() == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    public static synchronized EasyPermission getInstance() {
        Application application = currentApplication();
        if (instance == null || instance.application != application) {
            instance = new EasyPermission(application);
        }
        return instance;
    }

    /**
     * The library gets no context from its callers, so it takes the process's application from
     * ActivityThread.
     */
    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }

    /**
     * 检查并申请一个权限
     */
    public void checkAndRequestPermission(final String permission, final CheckPermissionsAdapter adapter) {
        if (isGranted(permission)) {
            adapter.onPermissionOk(new Permission(permission, true));
            return;
        }
        withActivity(() -> PermissionFragmentFactory.create(currentActivity.get()).requestPermissions(new String[]{permission}, result -> {
            if (result[0].isGranted()) {
                adapter.onPermissionOk(result[0]);
            } else {
                adapter.onPermissionDenied(result[0]);
            }
        }));
    }

    /**
     * 检查并申请多个权限. Only those not granted yet are asked; onAllPermissionOk gets them all.
     */
    public void checkAndRequestPermissions(Permissions permissions, final CheckPermissionsSettingAdapter adapter) {
        final String[] names = permissions.getPermissions();
        List<String> missing = new ArrayList<>();
        for (String name : names) {
            if (!isGranted(name)) {
                missing.add(name);
            }
        }
        if (missing.isEmpty()) {
            adapter.onAllPermissionOk(granted(names));
            return;
        }
        final String[] request = missing.toArray(new String[0]);
        withActivity(() -> PermissionFragmentFactory.create(currentActivity.get()).requestPermissions(request, result -> {
            List<Permission> denied = new ArrayList<>();
            for (Permission permission : result) {
                if (!permission.isGranted()) {
                    denied.add(permission);
                }
            }
            if (denied.isEmpty()) {
                adapter.onAllPermissionOk(granted(names));
            } else {
                adapter.onPermissionDenied(denied.toArray(new Permission[0]));
            }
        }));
    }

    /**
     * 打开本应用的系统设置页, where the user can grant or revoke its permissions.
     */
    public void goPermissionSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", application.getPackageName(), null));
        Context context = currentActivity == null ? null : currentActivity.get();
        if (context == null) {
            context = application;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Asks the user, over the current activity, whether to open the settings page to grant what
     * was refused. Nothing is shown when no activity is left.
     */
    public void askPermissionSettings() {
        Activity activity = currentActivity == null ? null : currentActivity.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("应用需要的权限被拒绝，请到设置中开启")
                .setPositiveButton("去设置", (dialog, which) -> goPermissionSettings())
                .setNegativeButton("取消", null)
                .show();
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(application, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static Permission[] granted(String[] names) {
        Permission[] permissions = new Permission[names.length];
        for (int i = 0; i < names.length; i++) {
            permissions[i] = new Permission(names[i], true);
        }
        return permissions;
    }

    /**
     * Runs the request now when an activity is known, otherwise when the next one resumes.
     */
    private void withActivity(Runnable request) {
        if (currentActivity != null && currentActivity.get() != null) {
            request.run();
        } else {
            pendingRequests.add(request);
        }
    }
}
