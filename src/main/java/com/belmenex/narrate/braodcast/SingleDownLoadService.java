/*
 * Downloads one APK with OkHttp into a folder in public external storage and shows its progress in
 * a dialog. The file goes to the system installer only when its package name and signing
 * certificates match the running app's. setDownloadPath must run before startDownApp, because
 * onResponse writes to FILE_DOWN_PATH. OkHttp calls back on its own threads, which post what/arg1
 * messages to handler; handler updates the progress views, shows a failure text, or checks and
 * opens the file. The dialog is held through a SoftReference, so messages that arrive after it has
 * been collected are dropped.
 */
package com.belmenex.narrate.braodcast;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.HashSet;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SingleDownLoadService implements Callback {
    private ProgressBar my_progress;
    /**
     * Empty until setDownloadPath builds the full file path.
     */
    private String FILE_DOWN_PATH = "";
    private SoftReference<Dialog> softReference;
    /**
     * Message codes used in what between the OkHttp callbacks and handler.
     */
    final private int DOWN_PROGRESS = 0;
    final private int DOWN_ERROR = 1;
    final private int DOWN_SUCCESS = 2;
    private TextView progress_tv;
    private Dialog dialog_progress;
    private String app_url;

    public SingleDownLoadService(Dialog dialog, String app_url) {
        this.app_url = app_url;
        softReference = new SoftReference<Dialog>(dialog);
        // Both views are looked up once and held strongly, so the dialog's content view must
        // already be set, or these lookups give null.
        progress_tv = (TextView) dialog.findViewById(R.id.progress_tv);
        my_progress = (ProgressBar) dialog.findViewById(R.id.my_progress);
    }

    /**
     * Creates the public directory named by root if needed and appends name. It deletes any
     * earlier file at that path, so nothing from a previous download is installed. Exceptions are
     * swallowed, which can leave FILE_DOWN_PATH empty or holding only the directory.
     */
    public void setDownloadPath(String root, String name) {
        try {
            FILE_DOWN_PATH = Environment.getExternalStoragePublicDirectory(root)
                    .getAbsolutePath() + File.separator;
            File file = new File(FILE_DOWN_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
            FILE_DOWN_PATH += name;
            File file_app = new File(FILE_DOWN_PATH);
            if (file_app.exists()) {
                file_app.delete();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Builds a new OkHttpClient for each call; enqueue returns at once and the result arrives in
     * onFailure or onResponse.
     */
    public void startDownApp() {
        Request request = new Request.Builder().url(app_url).build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(this);
    }

    /**
     * Returns true only if the archive can be parsed, it declares this app's package name, and
     * both signature arrays are non-empty and equal as sets, so order does not matter; any
     * exception gives false.
     */
    private boolean isSignedLikeInstalledApp(File file) {
        try {
            Context context = BaseApplication.getContext();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || !context.getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo installedInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] archiveSignatures = archiveInfo.signatures;
            Signature[] installedSignatures = installedInfo.signatures;
            if (archiveSignatures == null || archiveSignatures.length == 0
                    || installedSignatures == null || installedSignatures.length == 0) {
                return false;
            }
            return new HashSet<>(Arrays.asList(archiveSignatures)).equals(new HashSet<>(Arrays.asList(installedSignatures)));
        } catch (Exception ex) {
            return false;
        }
    }

    private void openFile(final File file) {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(BaseApplication.getContext(), "com.belmenex.narrate.fileProvider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            BaseApplication.getContext().startActivity(intent);
        } catch (Exception ex) {
            // Failures are only logged, and the progress dialog stays as it is.
            Logger.e("我的异常", ex.getMessage() + "--->" + file.getAbsolutePath());
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Network failures only change the dialog text to the failure message.
        handler.sendEmptyMessage(DOWN_ERROR);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        int len = 0;
        InputStream inputStream = null;
        byte[] bytes = new byte[2048];
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = response.body().byteStream();
            // contentLength is -1 when the server sends no length.
            long total = response.body().contentLength();
            File file = new File(FILE_DOWN_PATH);
            fileOutputStream = new FileOutputStream(file);
            long current = 0l;
            while ((len = inputStream.read(bytes)) != -1) {
                fileOutputStream.write(bytes, 0, len);
                current += len;
                // One progress message is sent for each chunk of up to 2048 bytes read.
                Message message = new Message();
                // Example: 1024 of 4096 bytes gives 25. When total is -1 the value is negative and
                // handler skips it.
                message.arg1 = (int) (current * 1f / total * 100);
                message.what = DOWN_PROGRESS;
                handler.sendMessage(message);
            }
            fileOutputStream.flush();
            // Success is posted only after the whole stream has been written and flushed; any
            // exception before that posts an error instead.
            handler.sendEmptyMessage(DOWN_SUCCESS);
        } catch (Exception ex) {
            handler.sendEmptyMessage(DOWN_ERROR);
        } finally {
            // Errors while closing the streams are ignored.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ex) {

            }
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException ex) {

            }
        }

    }

    /**
     * Created with no Looper argument, so it runs messages on the thread that constructed this
     * object; in UpdateAppReceiver that is a click handler on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWN_PROGRESS:
                    dialog_progress = softReference.get();
                    if (dialog_progress != null) {
                        // Values below 0 or above 100 are ignored.
                        if (msg.arg1 >= 0 && msg.arg1 <= 100) {
                            progress_tv.setText("正在下载请勿退出 下载进度" + msg.arg1 + "%");
                            my_progress.setProgress(msg.arg1);
                        }
                    }
                    break;
                case DOWN_ERROR:
                    Dialog dialog = softReference.get();
                    if (dialog != null) {
                        TextView txtView = (TextView) dialog.findViewById(R.id.progress_tv);
                        txtView.setText("文件下载失败.");
                    }
                    break;
                case DOWN_SUCCESS:
                    Dialog apk_Dialog = softReference.get();
                    if (apk_Dialog != null) {
                        File apkFile = new File(FILE_DOWN_PATH);
                        // Only an APK that matches the installed app is opened; any other file is
                        // deleted and the failure text is shown.
                        if (isSignedLikeInstalledApp(apkFile)) {
                            openFile(apkFile);
                        } else {
                            apkFile.delete();
                            TextView failView = (TextView) apk_Dialog.findViewById(R.id.progress_tv);
                            failView.setText("文件下载失败.");
                        }
                    }
                    break;
            }
        }
    };
}
