// Stand-in for the Aliyun player SDK (ErrorCode): why the stand-in player or downloader failed.
package com.aliyun.player.bean;

public enum ErrorCode {
    /** The media service (the stand-in server) could not be reached or timed out. */
    ERROR_NETWORK,
    /** The media service answered with an error status or an unreadable reply. */
    ERROR_SERVER,
    /** The media could not be read, or its duration could not be told. */
    ERROR_MEDIA
}
