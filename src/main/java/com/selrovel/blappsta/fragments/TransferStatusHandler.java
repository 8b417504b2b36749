/*
 * Listener interface whose default onFinished forwards to onTransferCompletion, so implementers
 * write only the transfer method.
 */
package com.selrovel.blappsta.fragments;

import com.selrovel.blappsta.utils.BackgroundTaskListener;

/**
 * Told whether an inquiry message reached the chat.
 */
public interface TransferStatusHandler extends BackgroundTaskListener {
    void onTransferCompletion(boolean success);

    @Override
    default void onFinished(boolean success) {
        onTransferCompletion(success);
    }
}
