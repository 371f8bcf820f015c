/*
 * Writes Android log messages under a settable tag and prefixes each with the calling file, class,
 * method and line. A message is printed only when the shared level is at or below the fixed level
 * of the method used.
 */
package com.pellatra.retrofitsdk.util;

import android.util.Log;

public class LogUtil {

    private static String TAG = "RetrofitSDK";
    /**
     * log等级
     */
    private static final int DEBUG_LEVEL_DEBUG = 2;

    private static final int DEBUG_LEVEL_INFO = 3;

    private static final int DEBUG_LEVEL_WARN = 4;

    private static final int DEBUG_LEVEL_ERROR = 5;

    /**
     * The default of 2 lets all four methods print; setLevel(4) keeps only w and e, and any value
     * above 5 silences everything.
     */
    private static int CURRENT_LEVEL = DEBUG_LEVEL_DEBUG;

    public static void setTag(String tag) {
        TAG = tag;
    }

    public static void setLevel(int level) {
        CURRENT_LEVEL = level;
    }


    public static void d(String logInfo) {
        if (CURRENT_LEVEL <= DEBUG_LEVEL_DEBUG) {
            Log.d(TAG, getLogInfo(logInfo));
        }
    }

    public static void i(String logInfo) {
        if (CURRENT_LEVEL <= DEBUG_LEVEL_INFO) {
            Log.i(TAG, getLogInfo(logInfo));
        }
    }

    public static void w(String logInfo) {
        if (CURRENT_LEVEL <= DEBUG_LEVEL_WARN) {
            Log.w(TAG, getLogInfo(logInfo));
        }
    }

    public static void e(String logInfo) {
        if (CURRENT_LEVEL <= DEBUG_LEVEL_ERROR) {
            Log.e(TAG, getLogInfo(logInfo));
        }
    }

    /**
     * 获取log打印内容
     *
     * @param logInfo 打印内容
     * @return {@link String} 打印
     */
    private static String getLogInfo(String logInfo) {
        StringBuilder logInfoStringBuilder = new StringBuilder();
        // Index 4 is a fixed stack depth, so this must be reached only through d, i, w or e,
        // called directly by the code being logged; an extra wrapper shifts the reported location.
        StackTraceElement traceElement = Thread.currentThread().getStackTrace()[4];

        logInfoStringBuilder.append(traceElement.getFileName())
                .append("[").append(traceElement.getClassName()).append("] ").append(traceElement.getMethodName())
                .append("[line:").append(traceElement.getLineNumber())
                .append("]->").append(logInfo);

        return logInfoStringBuilder.toString();
    }
}
