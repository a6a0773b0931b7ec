// Stand-in for the Aliyun downloader SDK (AliDownloaderFactory): makes a stand-in AliMediaDownloader.
package com.aliyun.downloader;

import android.content.Context;

public class AliDownloaderFactory {

    public static AliMediaDownloader create(Context context) {
        return new AliMediaDownloader();
    }
}
