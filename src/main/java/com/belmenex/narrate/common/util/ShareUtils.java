/*
 * Declares a class with no members, so it holds no state or behavior.
 */
package com.belmenex.narrate.common.util;

public class ShareUtils {
}
