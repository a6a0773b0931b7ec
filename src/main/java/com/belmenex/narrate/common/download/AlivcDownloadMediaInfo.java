/*
 * Wraps an AliyunDownloadMediaInfo with two flags for a list: edit mode and checked. Both flags
 * start false, and the wrapped object stays null until it is set. All members are plain getters
 * and setters that do no checks.
 */
package com.belmenex.narrate.common.download;

/**
 * @Desc 下载信息实体
 */

public class AlivcDownloadMediaInfo {

    private boolean isEditState;
    private boolean isCheckedState;

    public boolean isEditState() {
        return isEditState;
    }

    public void setEditState(boolean editState) {
        isEditState = editState;
    }

    public boolean isCheckedState() {
        return isCheckedState;
    }

    public void setCheckedState(boolean checkedState) {
        isCheckedState = checkedState;
    }

    public AliyunDownloadMediaInfo getAliyunDownloadMediaInfo() {
        return aliyunDownloadMediaInfo;
    }

    public void setAliyunDownloadMediaInfo(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
        this.aliyunDownloadMediaInfo = aliyunDownloadMediaInfo;
    }

    private AliyunDownloadMediaInfo aliyunDownloadMediaInfo;
}
