/*
 * Keeps a single app-wide stack of activities and uses it to finish some or all of them, exit the
 * process, or schedule a restart. Activities are tracked only after addActivity, and the finish
 * methods drop entries from the stack as they finish them. The enum's one constant is built on
 * first use from the application context, which also supplies the package info that AppRestart
 * reads.
 */
package com.belmenex.narrate.common.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.belmenex.narrate.common.base.BaseApplication;

import java.util.Stack;

public enum AppManager {

    Instance;

    //上下文
    private Context context;
    //activity集合
    private Stack<Activity> activityStack;
    private PackageManager packageManager;
    private PackageInfo packageInfo;

    AppManager() {
        // BaseApplication.getContext() must already return a context when the enum is first
        // touched, because the constructor uses it right away.
        this.context = BaseApplication.getContext();
        this.activityStack = new Stack<>();
        this.packageManager = context.getPackageManager();
        try {
            // Flags 0 requests only basic package info; on NameNotFoundException, packageInfo is
            // left null.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * @param activity 作用说明 ：添加一个activity到管理里
     */
    public boolean addActivity(Activity activity) {
        // Rejects null with false; duplicates are not checked, so adding the same activity twice
        // stores it twice.
        if (activity == null) {
            return false;
        }
        return activityStack.add(activity);
    }

    /**
     * @param activity 作用说明 ：从集合中移除一个activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removes only the first equal entry and then finishes the activity.
            this.activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 结束所有activity
     */
    public void finishAllActivity() {
        // The stack is cleared only after the loop, so finishing activities does not shift the
        // indices being walked.
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            Activity activity = activityStack.get(i);
            if (activity != null) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /**
     * @param cls 作用说明 ：停止所有的activity，除了MainActivity和cls这个类型以外
     */
    public void finishWithoutMain(Activity cls) {
        // 倒序遍历，移除元素时不影响未遍历的下标
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity == null) {
                continue;
            }
            // Matches by simple class name, so any class named MainActivity, in any package, is
            // kept.
            if ("MainActivity".equals(activity.getClass().getSimpleName())) {
                continue;
            }
            // Keeps every activity whose simple class name equals that of the passed activity,
            // including that instance itself; cls must not be null.
            if (cls.getClass().getSimpleName().equals(activity.getClass().getSimpleName())) {
                continue;
            }
            activity.finish();
            activityStack.remove(activity);
        }
    }

    /**
     * @param cls 作用说明 ：停止所有的activity，除了cls这个类型以外
     */
    public void finishWithoutCurrent(Activity cls) {
        // 倒序遍历，移除元素时不影响未遍历的下标
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity == null) {
                continue;
            }
            // Same test as in finishWithoutMain, but with no MainActivity exception, so only
            // activities of the passed activity's class name survive.
            if (cls.getClass().getSimpleName().equals(activity.getClass().getSimpleName())) {
                continue;
            }
            activity.finish();
            activityStack.remove(activity);
        }
    }

    public void AppExit() {
        try {
            // Finishes tracked activities first, then asks to kill this package's background
            // processes, then ends the VM; any exception on the way is swallowed.
            finishAllActivity();
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            manager.killBackgroundProcesses(context.getPackageName());
            System.exit(0);
        } catch (Exception e) {
        }
    }

    public void AppRestart() {
        finishAllActivity();
        Intent intent = packageManager.getLaunchIntentForPackage(packageInfo.packageName);
        // The relaunched start activity receives the extra crash set to true.
        intent.putExtra("crash", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 重启应用后要重建的Activity
        PendingIntent restartIntent = PendingIntent.
                getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.
                ALARM_SERVICE);
        // The alarm fires 200 ms after the current wall-clock time; the process is killed right
        // after, so the relaunch starts in a new process.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 200, restartIntent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
