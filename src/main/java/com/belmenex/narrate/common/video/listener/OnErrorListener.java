/*
 * Empty interface declaring no methods, so implementers provide nothing.
 */
package com.belmenex.narrate.common.video.listener;

public interface OnErrorListener {
}
