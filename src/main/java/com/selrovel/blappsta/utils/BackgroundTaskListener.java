/*
 * Reports only whether a background task succeeded, with no result or error detail.
 */
package com.selrovel.blappsta.utils;

/**
 * Told when a background task (chat login, chat opening, ...) has finished.
 */
public interface BackgroundTaskListener {
    void onFinished(boolean success);
}
