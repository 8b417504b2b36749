// Stand-in for the chat21 Android SDK (not served): string helper.
package org.chat21.android.utils;

public class StringUtils {

    /** True for a string with at least one non-blank character. */
    public static boolean isValid(String s) {
        return s != null && !s.trim().isEmpty();
    }
}
