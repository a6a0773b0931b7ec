package com.belmenex.narrate.center.download;

import com.belmenex.narrate.common.base.BaseViewInter;

/**
 * Event type the download screens listen for on RxEvent: any DownloadView posted closes them.
 */
public interface DownloadView extends BaseViewInter {
}
