/*
 * Copies an assets directory tree to external storage on a background thread and reports the
 * outcome on the main thread through a callback. A single shared instance holds the context,
 * paths, result flag and error text. copyAssetsToSD stores the paths and runs the recursive copy
 * on a one-thread executor; that task then posts SUCCESS or FAILED to a main-looper Handler. The
 * handler clears the instance and context before it invokes the callback, and onDestroy nulls the
 * handler so a late result is dropped. The callback must be set on the returned instance before
 * the result message is handled, or no one is notified.
 */
package com.belmenex.narrate.common.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belmenex.narrate.resource.BaseConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 文件管理类，复制Assets到SDCard
 */
public class FileCommon {

    /************************************************Assets拷贝到SD卡************************************************************/
    private FileOperateCallback callback;
    /**
     * Held until a result is handled or onDestroy runs; the background copy reads it.
     */
    private Context context;

    /**
     * Replaced by a new executor on each copyAssetsToSD call.
     */
    private ThreadPoolExecutor threadPoolExecutor;//单线程池进行数据迁移

    private String srcPath;//源地址
    private String sdPath;//目标地址
    /**
     * Each recursive step overwrites this flag, so after the top-level call returns it holds the
     * overall result.
     */
    private volatile boolean isSuccess;//迁移状态
    /**
     * Holds the message of the most recent exception; a later success does not clear it.
     */
    private String errorStr;//错误信息

    private static final int SUCCESS = 1;
    private static final int FAILED = 0;

    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            threadPoolExecutor.remove(runnable);

            // After one result the singleton resets before the callback runs, so a getInstance in
            // the callback builds a new object with the context it is given.
            context = null;
            instance = null;
            if (callback != null) {
                if (msg.what == SUCCESS) {
                    callback.onSuccess();
                }
                if (msg.what == FAILED) {
                    // The failure text comes from errorStr passed as msg.obj; String.valueOf turns
                    // a null message into "null".
                    callback.onFailed(String.valueOf(msg.obj));
                }
            }
        }
    };


    /**
     * 单线程异步运行
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            copyAssetsToDst(context, srcPath, sdPath);
            // Reads the field once, so the null check and the send use the same handler; onDestroy
            // nulls the field to drop results.
            Handler resultHandler = handler;
            if (resultHandler == null) {
                return;
            }
            if (isSuccess) {
                Message message = resultHandler.obtainMessage(SUCCESS);
                message.sendToTarget();
            } else {
                Message message = resultHandler.obtainMessage(FAILED, errorStr);
                message.sendToTarget();
            }
        }
    };


    //单例
    private static FileCommon instance;

    /**
     * The context is used only when a new instance is built; while one exists, later calls get it
     * back with its original context.
     */
    public static FileCommon getInstance(Context mContext) {
        if (instance == null) {
            synchronized (FileCommon.class) {
                if (instance == null) {
                    instance = new FileCommon(mContext);
                }
            }
        }
        return instance;
    }

    private FileCommon(Context mContext) {
        this.context = mContext;
    }

    /**
     * 将Assets中的文件拷贝至SD卡
     *
     * @param srcPath asset的目录
     * @param sdPath  目录，最终的目录是：Environment.getExternalStorageDirectory()+dstPath
     * @return FileCommon
     */
    public FileCommon copyAssetsToSD(final String srcPath, final String sdPath) {

        // The paths are stored in fields because the shared runnable reads them when it runs; a
        // second call made before the first task runs changes what gets copied.
        this.srcPath = srcPath;
        this.sdPath = sdPath;

        //线程池初始化，单线程运行
        threadPoolExecutor = new ThreadPoolExecutor(1, 1,
                0, TimeUnit.SECONDS, new LinkedBlockingDeque<>());

        // The runnable is wrapped in a new Thread object that serves only as a Runnable; the
        // executor's own worker thread runs it.
        threadPoolExecutor.execute(Executors.defaultThreadFactory().newThread(runnable));
        // shutdown lets the queued task finish and then lets the worker thread end, since every
        // call creates a fresh executor.
        threadPoolExecutor.shutdown();

        return this;
    }


    /**
     * 设置回调监听
     *
     * @param callback
     */
    public void setFileOperateCallback(FileOperateCallback callback) {
        this.callback = callback;
    }


    /**
     * 将Assets中的文件拷贝至SD卡
     *
     * @param context Context
     * @param srcPath asset的目录
     * @param dstPath 目录，最终的目录是：Environment.getExternalStorageDirectory()+dstPath
     */
    private void copyAssetsToDst(Context context, String srcPath, String dstPath) {
        try {
            // An empty list from the asset manager is taken to mean srcPath names a file rather
            // than a directory.
            String fileNames[] = context.getAssets().list(srcPath);//获取assets目录下的所有文件及目录名
            if (fileNames.length > 0) {//如果是目录
                File file = new File(Environment.getExternalStorageDirectory(), dstPath);

                if (!file.exists()) file.mkdirs();

                boolean allCopied = true;
                for (String fileName : fileNames) {
                    // At the assets root (empty srcPath) the child paths are the bare names, which
                    // avoids a leading separator.
                    if (!srcPath.equals("")) {
                        // assets 文件夹下的目录
                        if ("video_play_start.mov".equals(fileName)) {
                            //记录首次播放视频的路径
                            BaseConstant.ASSETS_PATH.VIDEO_PLAY_FIRST = file.getAbsolutePath() + "/" + fileName;
                        }
                        copyAssetsToDst(context, srcPath + File.separator + fileName, dstPath + File.separator + fileName);
                    } else {// assets 根目录
                        copyAssetsToDst(context, fileName, dstPath + File.separator + fileName);
                    }
                    // Each nested call overwrites isSuccess, so its value is captured right away;
                    // children that go ok, fail, ok leave isSuccess true after the last one, but
                    // allCopied is false.
                    allCopied &= isSuccess;
                }
                // Returns before isSuccess is set to true below, so one failed child makes this
                // directory fail too.
                if (!allCopied) {
                    isSuccess = false;
                    return;
                }
            } else {// 如果是文件
                // Writing the file depends on its parent directory having been created by the
                // directory branch one level up.
                File file = new File(Environment.getExternalStorageDirectory(), dstPath);
                InputStream is = context.getAssets().open(srcPath);
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        // Copies in 1 KB chunks; the nested finally blocks close both streams even
                        // when a read or write throws.
                        byte[] buffer = new byte[1024];
                        int byteCount = 0;
                        while ((byteCount = is.read(buffer)) != -1) {//循环从输入流读取 buffer字节
                            fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
                        }
                        fos.flush();//刷新缓冲区
                    } finally {
                        fos.close();
                    }
                } finally {
                    is.close();
                }
            }
            // Set by every call whose own copy and nested copies all completed.
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            // An exception stops this level, and the parent learns of it through isSuccess after
            // the recursive call returns.
            errorStr = e.getMessage();
            isSuccess = false;
        }
    }

    /**
     * 释放资源
     */
    public void onDestroy() {
        //移除任务
        if (threadPoolExecutor != null && runnable != null) {
            threadPoolExecutor.remove(runnable);
        }
        if (handler != null) {
            handler.removeMessages(SUCCESS);
            handler.removeMessages(FAILED);
            // With the handler nulled, a copy that finishes later skips posting its result.
            handler = null;
        }

        // Clearing the instance lets the next getInstance build a fresh object with the new
        // context.
        instance = null;
        callback = null;
        context = null;
    }

    /************************************************Assets拷贝到SD卡************************************************************/

    /**
     * 定义结果回调接口
     */
    public interface FileOperateCallback {
        /**
         * 成功回调
         */
        void onSuccess();

        /**
         * 失败回调
         */
        void onFailed(String data);
    }

}
