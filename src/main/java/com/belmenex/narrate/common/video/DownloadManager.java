/*
 * Keeps a registry of download tasks keyed by resource code, passes each task's callbacks on to
 * the registered listeners, and caches the greenDAO WatchVideoEntity table in videoEntities.
 * addTask creates an AliMediaDownloadRunnable, pushes the code on a stack and asks for its play
 * auth at once. start pops the most recently pushed code and asks for auth again when that task is
 * idle. A task leaves downloadingTask when it finishes, fails, stops or is deleted, which lets the
 * same code be added again. The per-type counters go up in addTask and down only in onFinish.
 */
package com.belmenex.narrate.common.video;

import android.text.TextUtils;

import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.base.BaseObserver;
import com.belmenex.narrate.common.greendao.DaoSession;
import com.belmenex.narrate.common.greendao.WatchVideoEntityDao;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.common.video.entity.WatchVideoEntity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 功能描述：下载任务管理类
 */
public class DownloadManager {
    private static DownloadManager instance;
    /**
     * Concurrent because task callbacks remove entries from OkHttp threads while the UI thread
     * reads and adds them.
     */
    private ConcurrentHashMap<String, AliMediaDownloadRunnable> downloadingTask;
    /**
     * A copy-on-write list, so listeners can be added or removed while a callback loop is
     * iterating over it.
     */
    public List<AliMediaDownloadRunnable.DownloadListener> downloadListeners;
    /**
     * Codes in the order they were added; only start pops, so the newest code is taken first.
     */
    private Stack<String> stack = new Stack<>();
    /**
     * The code start last took. While it is non-null start does nothing; finish and stopDownload
     * clear it.
     */
    private String currentResource;
    private DaoSession daoSession;
    private WatchVideoEntityDao videoEntityDao;
    /**
     * Cached copy of the table, reloaded by getAllDownload and initDownload. Rows written by tasks
     * appear here only after a reload.
     */
    public List<WatchVideoEntity> videoEntities;
    /**
     * Counters for types A, V and E; a task of any other type is counted nowhere.
     */
    private int sizeA = 0;
    private int sizeV = 0;
    private int sizeE = 0;

    private DownloadManager() {
        downloadingTask = new ConcurrentHashMap<>();
        downloadListeners = new CopyOnWriteArrayList<>();
        daoSession = BaseApplication.getDaoSession();
        videoEntityDao = daoSession.getWatchVideoEntityDao();
        videoEntities = videoEntityDao.queryBuilder().list();
    }

    /**
     * 获取DownloadManager单例
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (AliVideoManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 功能描述：获取等待中音频个数
     */
    public int getWaitA() {
        return sizeA;
    }

    /**
     * 功能描述：获取等待中视频个数
     */
    public int getWaitV() {
        return sizeV;
    }

    /**
     * 功能描述：获取等待中E类资源个数
     */
    public int getWaitE() {
        return sizeE;
    }

    /**
     * 功能描述：删除单个下载资源
     */
    public void delSingle(WatchVideoEntity entity) {
        videoEntityDao.delete(entity);
        videoEntities.remove(entity);
        // An active task is cancelled and deletes its own row. The file at the entity's stored url
        // is then removed, which also covers downloads that no longer have a task.
        if (downloadingTask.containsKey(entity.getVideo_code())) {
            downloadingTask.get(entity.getVideo_code()).delDownload();
        }
        if (entity.getVideo_url() != null && !TextUtils.isEmpty(entity.getVideo_url())) {
            File file = new File(entity.getVideo_url());
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 功能描述：添加下载任务
     *
     * @param resourceType 资源类型
     * @param resourceCode 资源编码
     * @param resourceName 资源名称
     * @param resourceSub  资源副标题
     */
    public void addTask(String resourceType, String resourceCode, String resourceName, String resourceSub) {
        // A code already in the map is ignored, so the counter, the history record and the stack
        // see it only once while its task lives.
        if (containThis(resourceCode)) {
            return;
        }
        if ("A".equals(resourceType)) {
            sizeA++;
        } else if ("E".equals(resourceType)) {
            sizeE++;
        } else if ("V".equals(resourceType)) {
            sizeV++;
        }
        // With a logged-in member id the download is reported to the server; the reply and any
        // error are ignored.
        if (!TextUtils.isEmpty(BaseApplication.memberId)) {
            //记录下载历史
            HashMap<String, String> deviceInfo = new HashMap<>();
            deviceInfo.put("memberId", BaseApplication.memberId);
            deviceInfo.put("resourceCode", resourceCode);
            HttpModel.getInstance().downloadRecord(deviceInfo, new BaseObserver<HttpResponse>() {
                @Override
                protected void _onNext(HttpResponse httpResponse) {
                }

                @Override
                protected void _onError(Throwable e) {
                }
            });
        }
        // One runnable per code. The listener below closes over resourceCode, so each callback
        // removes the right entry.
        AliMediaDownloadRunnable runnable = new AliMediaDownloadRunnable(resourceType, resourceName, resourceSub);
        runnable.setDownloadListener(new AliMediaDownloadRunnable.DownloadListener() {
            @Override
            public void onStart(WatchVideoEntity entity) {
                for (AliMediaDownloadRunnable.DownloadListener downloadListener : downloadListeners) {
                    if (downloadListener != null) {
                        downloadListener.onStart(entity);
                    }
                }
            }

            @Override
            public void onStop(WatchVideoEntity entity) {
                for (AliMediaDownloadRunnable.DownloadListener downloadListener : downloadListeners) {
                    if (downloadListener != null) {
                        downloadListener.onStop(entity);
                    }
                }
                downloadingTask.remove(resourceCode);
            }

            @Override
            public void onProgress(WatchVideoEntity entity, int current) {
                for (AliMediaDownloadRunnable.DownloadListener downloadListener : downloadListeners) {
                    if (downloadListener != null) {
                        downloadListener.onProgress(entity, current);
                    }
                }
            }

            @Override
            public void onFinish(WatchVideoEntity entity) {
                for (AliMediaDownloadRunnable.DownloadListener downloadListener : downloadListeners) {
                    if (downloadListener != null) {
                        downloadListener.onFinish(entity);
                    }
                }
                // Finishing frees the current slot so start can take another code, and decrements
                // the counter for the entity's type.
                downloadingTask.remove(resourceCode);
                currentResource = null;
                if ("A".equals(entity.getResourceType())) {
                    sizeA--;
                } else if ("E".equals(entity.getResourceType())) {
                    sizeE--;
                } else if ("V".equals(entity.getResourceType())) {
                    sizeV--;
                }
            }

            @Override
            public void onFail(WatchVideoEntity entity) {
                for (AliMediaDownloadRunnable.DownloadListener downloadListener : downloadListeners) {
                    if (downloadListener != null) {
                        downloadListener.onFail(entity);
                    }
                }
                // Failure frees the map entry but leaves currentResource and the counters
                // unchanged.
                downloadingTask.remove(resourceCode);
            }
        });
        // The code is pushed and auth is requested right away, so a task can begin before start is
        // called.
        stack.add(resourceCode);
        downloadingTask.put(resourceCode, runnable);
        runnable.getVidDownAuth(resourceCode);
    }

    /**
     * 开始下载
     */
    public void start() {
        // Example: after addTask for X and then Y, start pops Y. If Y has already left the map,
        // currentResource goes back to null and X waits for the next call.
        if (currentResource == null) {
            if (stack.size() > 0) {
                currentResource = stack.pop();
                if (downloadingTask.get(currentResource) == null) {
                    currentResource = null;
                } else if (!downloadingTask.get(currentResource).isRunning()) {
                    // An idle task fetches auth again; a running one is left alone.
                    downloadingTask.get(currentResource).getVidDownAuth(currentResource);
                }
            }
        }
    }

    /**
     * 功能描述：停止下载
     */
    public void stopDownload(WatchVideoEntity entity) {
        String key = "";
        // The matching task is cancelled through its onStop, which needs that task's request and
        // entity to exist already.
        for (String value : downloadingTask.keySet()) {
            if (value.equals(entity.getVideo_code())) {
                downloadingTask.get(value).onStop();
                key = value;
            }
        }
        if (!TextUtils.isEmpty(key)) {
            downloadingTask.remove(key);
        }
        // Cleared even when the stopped code was not the current one, so start may take the next
        // code.
        currentResource = null;
    }

    /**
     * 功能描述：任务队列中是否包含这个资源
     */
    public boolean containThis(String resourceCode) {
        return downloadingTask.containsKey(resourceCode);
    }

    /**
     * 是否包含同样资源
     *
     * @param code 当前添加的资源code
     * @return 有相同的返回对象，没有相同返回null
     */
    public WatchVideoEntity containSource(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        // Searches the cached list, so it sees rows only as of the last load or deletion.
        for (WatchVideoEntity watchVideoEntity : videoEntities) {
            if (code.equals(watchVideoEntity.getVideo_code())) {
                return watchVideoEntity;
            }
        }
        return null;
    }

    /**
     * 功能描述：删除所有下载资源
     */
    public void delAllDownload() {
        // Cancels every task, deletes each stored file that has a url, then empties the table, the
        // cache and the task map; the stack and the counters are left as they are.
        for (String key : downloadingTask.keySet()) {
            downloadingTask.get(key).delDownload();
        }
        for (WatchVideoEntity watchVideoEntity : videoEntities) {
            String video_url = watchVideoEntity.getVideo_url();
            if (TextUtils.isEmpty(video_url)) {
                continue;
            }
            File file = new File(video_url);
            if (file.exists()) {
                file.delete();
            }
        }
        videoEntityDao.deleteAll();
        videoEntities.clear();
        downloadingTask.clear();
    }

    /**
     * 功能描述：获取所有下载资源
     */
    public List<WatchVideoEntity> getAllDownload() {
        // Reloads from the database and replaces the cached list that other methods read.
        videoEntities = videoEntityDao.queryBuilder().list();
        return videoEntities;
    }

    /**
     * 功能描述：添加进度监听
     */
    public void addDownloadListener(AliMediaDownloadRunnable.DownloadListener listener) {
        // A listener already added is not added again, so one removal ends its events.
        if (!downloadListeners.contains(listener)) downloadListeners.add(listener);
    }

    /**
     * 功能描述：移除监听
     */
    public void removeDownloadListener(AliMediaDownloadRunnable.DownloadListener listener) {
        downloadListeners.remove(listener);
    }

    /**
     * 功能描述：初始化下载列表
     */
    public void initDownload() {
        // Removes every row not marked complete from both the list and the table; the files of
        // those rows stay on disk.
        videoEntities = videoEntityDao.queryBuilder().list();
        for (int i = 0; i < videoEntities.size(); i++) {
            WatchVideoEntity watchVideoEntity = videoEntities.get(i);
            // Example with rows [done, partial, partial, done]: at i=1 a row is removed, i-- and
            // then i++ check index 1 again, which now holds the second partial row.
            if (!watchVideoEntity.getComplete()) {
                videoEntities.remove(i);
                videoEntityDao.delete(watchVideoEntity);
                // 移除后下一项前移到当前位置
                i--;
            }
        }
    }
}
