// Stand-in for the Aliyun player SDK (InfoCode): the kinds of InfoBean the stand-in player reports.
package com.aliyun.player.bean;

public enum InfoCode {
    /** Extra value: the play position in ms. */
    CurrentPosition
}
