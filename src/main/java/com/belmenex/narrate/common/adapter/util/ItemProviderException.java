/*
 * Message-carrying exception that subclasses NullPointerException, so NullPointerException
 * handlers also catch it.
 */
package com.belmenex.narrate.common.adapter.util;

public class ItemProviderException extends NullPointerException {
    public ItemProviderException(String s) {
        super(s);
    }
}
