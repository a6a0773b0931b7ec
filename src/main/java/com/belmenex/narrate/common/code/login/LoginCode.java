/*
 * Login results: unknown user, wrong password, or any other outcome.
 */
package com.belmenex.narrate.common.code.login;

/**
 * @Desc 登录返回码枚举
 */

public enum LoginCode {
    NO_USER,
    PASSWORD_ERROR,
    OTHER
}
