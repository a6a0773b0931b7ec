package com.belmenex.narrate.common.download;

import com.aliyun.player.bean.ErrorCode;

import java.util.List;

/**
 * @Desc 下载状态回调，全部在主线程回调
 */

public interface AliyunDownloadInfoListener {

    /** Media info is ready; the items are not started yet. */
    void onPrepared(List<AliyunDownloadMediaInfo> infos);

    /** First time in the download list (a new row was stored). */
    void onAdd(AliyunDownloadMediaInfo info);

    void onStart(AliyunDownloadMediaInfo info);

    /**
     * @param percent 0..100
     */
    void onProgress(AliyunDownloadMediaInfo info, int percent);

    /** Segment progress of multi-file media; single-file downloads never send it. */
    void onFileProgress(AliyunDownloadMediaInfo info);

    void onStop(AliyunDownloadMediaInfo info);

    void onCompletion(AliyunDownloadMediaInfo info);

    /**
     * @param msg       error text
     * @param requestId request id of the failed call, null when there is none
     */
    void onError(AliyunDownloadMediaInfo info, ErrorCode code, String msg, String requestId);

    /** Queued because the maximum number of downloads is running. */
    void onWait(AliyunDownloadMediaInfo info);

    void onDelete(AliyunDownloadMediaInfo info);

    void onDeleteAll();
}
