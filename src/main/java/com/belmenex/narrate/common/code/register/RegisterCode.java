/*
 * Registration results: already registered, or any other outcome.
 */
package com.belmenex.narrate.common.code.register;

/**
 * @Desc 注册返回码
 */

public enum RegisterCode {
    ALREADY_REGISTER,
    OTHER
}
