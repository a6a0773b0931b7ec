/*
 * Sets up process-wide services at startup and exposes them through static fields. onCreate first
 * detects tablet versus phone, suppresses the Android P hidden-API warning dialog and stores the
 * context. It then initialises routing, analytics, preferences, the image picker, logging, saved
 * login fields, the greenDAO database, encryption and downloads, in that order. initSpCache must
 * precede initTicket, which reads from SPCache. MultiDex is installed in attachBaseContext, before
 * onCreate runs.
 */
package com.belmenex.narrate.common.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.private_service.PrivateService;
import com.belmenex.narrate.common.greendao.DaoMaster;
import com.belmenex.narrate.common.greendao.DaoSession;
import com.belmenex.narrate.common.manager.GlideImageLoader;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.common.util.FileCommon;
import com.belmenex.narrate.common.util.Logger;
import com.belmenex.narrate.common.util.VersionUtil;
import com.belmenex.narrate.common.video.DownloadManager;
import com.rx.img.RxImagePicker;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.greenrobot.greendao.database.Database;

public class BaseApplication extends Application {

    /**
     * true on phones and false on tablets, as set by initPad.
     */
    public static boolean APP;
    private static Context context;
    private FileCommon fileCommon;
    private static DaoSession daoSession;

    /**
     * Login state loaded from preferences by initTicket.
     */
    public static String ticket;
    public static String memberId;
    public static boolean memberSuper;
    public static String advLimitDate;

    @Override
    public void onCreate() {
        super.onCreate();
        initPad();
        closeAndroidPDialog();
        context = this;
        initARouter();
        initUmeng();
        // Preferences must be ready before initTicket reads the saved login fields below.
        initSpCache();
        RxImagePicker.init(new GlideImageLoader());
        Logger.setIsDebug(VersionUtil.isApkDebug(this));
        initTicket();
        initGreenDao();
        initEncrypt();
        initDownload();
    }

    private void closeAndroidPDialog() {
        // API 28 is Android P. Reflection sets ActivityThread.mHiddenApiWarningShown to true so
        // the warning dialog counts as already shown, and any reflection failure is printed and
        // ignored.
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                Class aClass = Class.forName("android.app.ActivityThread");
                Method declaredMethod = aClass.getDeclaredMethod("currentActivityThread");
                declaredMethod.setAccessible(true);
                Object activityThread = declaredMethod.invoke(null);
                Field mHiddenApiWarningShown = aClass.getDeclaredField("mHiddenApiWarningShown");
                mHiddenApiWarningShown.setAccessible(true);
                mHiddenApiWarningShown.setBoolean(activityThread, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initPad() {
        APP = !isPad(this);
    }

    public boolean isPad(Context context) {
        // A device counts as a tablet only if its diagonal is at least 7 inches and its layout
        // size class is large or larger.
        return (screenInches(context) && (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    public boolean screenInches(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Width and height in inches come from pixels divided by dpi and are combined by
        // Pythagoras. For example, 1200 px and 1920 px at 200 dpi give 6 and 9.6 inches, a
        // diagonal of about 11.3, so the result is true.
        double x = Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2);
        double y = Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2);
        double screenInches = Math.sqrt(x + y);// 屏幕尺寸
        return screenInches >= 7.0f;//判断大于7英寸的就当做平板
    }

    private void initUmeng() {
        UMConfigure.init(this, "UMENG_APP_KEY_PLACEHOLDER"
                , "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    private void initDownload() {
        DownloadManager.getInstance().initDownload();
    }

    private void initEncrypt() {
        // Debug builds use the dev key file and release builds use encrypted.dat. The name is
        // copied to a final local so the callback can use it.
        String encryptedName = "encryptedapp_dev.dat";
        if (!VersionUtil.isApkDebug(this)) {
            encryptedName = "encrypted.dat";
        }

        // Creates the narrate folder on external storage, which receives the welcome video later.
        File file = new File(Environment.getExternalStorageDirectory() + "/narrate/");
        if (!file.exists()) {
            file.mkdirs();
        }

        //把assets中的加密dat文件copy到本地aliyun文件夹
        fileCommon = FileCommon.getInstance(getApplicationContext()).copyAssetsToSD("encrypt", "aliyun");
        String finalEncryptedName = encryptedName;
        // Only after the encrypt assets are copied does the callback copy the welcome video and
        // start PrivateService with the copied file under the aliyun folder. On failure nothing
        // happens and the service is not started.
        fileCommon.setFileOperateCallback(new FileCommon.FileOperateCallback() {
            @Override
            public void onSuccess() {
                //把视频copy到默认本地文件夹
                FileCommon.getInstance(getApplicationContext()).copyAssetsToSD("video", "/narrate/welcome/");
                //初始化加密服务
                PrivateService.initService(getApplicationContext(), Environment.getExternalStorageDirectory().getAbsolutePath() +
                        File.separator + "aliyun" +
                        File.separator + finalEncryptedName);
            }

            @Override
            public void onFailed(String error) {

            }
        });
    }

    /**
     * greenDAO's DevOpenHelper drops and recreates all tables when the schema version rises, so
     * stored rows do not survive an upgrade.
     */
    private void initGreenDao() {
        //创建数据库
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "narrate_child");
        //获取可写数据库
        Database db = helper.getWritableDb();
        //获取数据库对象
        DaoMaster daoMaster = new DaoMaster(db);
        //获取Dao对象管理者
        daoSession = daoMaster.newSession();
    }

    /**
     * Null until onCreate has run initGreenDao.
     */
    public static DaoSession getDaoSession() {
        return daoSession;
    }

    private void initARouter() {
        // Logging and debug mode are switched on only for debug APKs, and before init so that init
        // picks them up.
        if (VersionUtil.isApkDebug(this)) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(this);
    }

    public void initTicket() {
        // Missing keys give an empty ticket and memberId and a false memberSuper.
        ticket = SPCache.getString("user_ticket", "");
        memberId = SPCache.getString("user_member_id", "");
        memberSuper = SPCache.getBoolean("user_member_super", false);
    }

    private void initSpCache() {
        SPCache.init(this);
    }


    /**
     * Null until onCreate assigns it.
     */
    public static Context getContext() {
        return context;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here so classes in secondary dex files can load before onCreate runs.
        MultiDex.install(this);
    }
}
