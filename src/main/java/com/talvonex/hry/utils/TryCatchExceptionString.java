/*
 * Joins stack frames into text, each frame's toString followed by a newline; an empty array gives
 * an empty string.
 */
package com.talvonex.hry.utils;

public class TryCatchExceptionString {
    // 异常堆栈转为文字
    public static String getException(StackTraceElement[] stackTrace) {
        StringBuilder builder = new StringBuilder();
        for (StackTraceElement element : stackTrace) builder.append(element).append('\n');
        return builder.toString();
    }
}
