/*
 * Writes to android.util.Log under one global tag, prefixing each message with the file, class,
 * method and line of the code that called d, i, w or e. A call is written only when CURRENT_LEVEL
 * is at or below that method's level, so raising the level silences the lower ones.
 */
package com.pellatra.ui.util;

import android.util.Log;

public class LogUtil {

    /**
     * 默认 Tag 信息
     */
    private static String TAG  = "Farming";
    /**
     * Debug 调试模式下的日志等级
     */
    private static final int DEBUG_LEVEL_DEBUG = 2;
    private static final int DEBUG_LEVEL_INFO  = 3;
    private static final int DEBUG_LEVEL_WARN  = 4;
    private static final int DEBUG_LEVEL_ERROR = 5;

    /**
     * 当前的日志等级，初始化为 DEBUG 等级
     */
    private static int CURRENT_LEVEL = DEBUG_LEVEL_DEBUG;

    /**
     * 全局设置 Tag 信息
     *
     * @param tag Tag 信息
     */
    public static void setTag(String tag) {
        TAG = tag;
    }

    /**
     * 全局设置日志等级
     *
     * @param newLevel 日志等级
     */
    public static void setLevel(int newLevel) {
        // With level 5 only e writes; with 6 or more nothing writes; with 2 or less all four do.
        CURRENT_LEVEL = newLevel;
    }

    /**
     * 调试模式，用于标记代码块的控制流信息
     *
     * @param content
     */
    public static void d(String content) {
        if (CURRENT_LEVEL <= DEBUG_LEVEL_DEBUG) {
            Log.d(TAG,getLogInfo(content));
        }
    }

    /**
     * 详细模式，用于输出相对详细的信息，比如一个方法的参数的具体值等
     *
     * @param content
     */
    public static void i(String content) {
        if (CURRENT_LEVEL <= DEBUG_LEVEL_INFO) {
            Log.i(TAG,getLogInfo(content));
        }
    }

    /**
     * 警告模式，用于当方法或流程出现明显的逻辑问题时输出，
     * 调用方可以根据 Warn 日志判断出是否是方法参数不合法或其它益处测试
     *
     * @param content
     */
    public static void w(String content) {
        if (CURRENT_LEVEL <= DEBUG_LEVEL_WARN) {
            Log.w(TAG,getLogInfo(content));
        }
    }

    /**
     * 错误模式，用于当方法或流程出现异常时输出，
     * 能够被截获的异常调用方应该捕获异常并使用该模式输出
     *
     * @param content
     */
    public static void e(String content) {
        if (CURRENT_LEVEL <= DEBUG_LEVEL_ERROR) {
            Log.e(TAG,getLogInfo(content));
        }
    }

    /**
     * 获取类和方法名称
     * @return
     */
    private static String getLogInfo(String message) {
        StringBuilder b = new StringBuilder();
        StackTraceElement stack[] = Thread.currentThread().getStackTrace();
        // Index 4 counts past the stack-trace call itself, getLogInfo and the d/i/w/e wrapper, so
        // this only finds the real caller when reached directly from one of those four.
        StackTraceElement targetStackTraceElement = stack[4];
        // The result reads File.java[full.ClassName] method[line:N]->message.
        b.append(targetStackTraceElement.getFileName())
                .append("[")
                .append(targetStackTraceElement.getClassName())
                .append("] ")
                .append(targetStackTraceElement.getMethodName())
                .append("[line:")
                .append(targetStackTraceElement.getLineNumber())
                .append("]->")
                .append(message);
        return b.toString();
    }

}
