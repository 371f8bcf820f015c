/*
 * Returns the reference unchanged, or throws NullPointerException with the given message when it
 * is null.
 */
package com.pellatra.retrofitsdk.util;

import android.support.annotation.Nullable;

public class Util {
    public static <T> T checkNotNull(@Nullable final T object, final String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }
}
