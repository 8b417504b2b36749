package com.selrovel.androidutils;

/**
 * The app's static helpers: input checks, dialogs and messages, hashing, preferences-backed state,
 * the fragment factory and the form builders.
 */
public class InputCheckUtils {

    // ===== UTILS section (owner: UTILS) =====

    // ===== end UTILS =====

    // ===== FORMS section (owner: FORMS) =====

    // ===== end FORMS =====
}
