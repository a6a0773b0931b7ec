/*
 * Event kinds; NEXT is the only constant.
 */
package com.belmenex.narrate.common.base;

public enum PostEvent {
    NEXT
}
