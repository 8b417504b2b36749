// Stand-in for the melrelix key-finder device SDK (Bluetooth tags, not to be had): scans, connects
// and disconnects the tags a test puts in range. Answers come on the main thread, as the SDK's do.
package com.melrelix.device.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class DeviceManager {

    public interface ScanCallback {
        void onTagFound(KeyTag tag);
    }

    public interface ConnectionCallback {
        void onConnectionChanged(KeyTag tag, boolean connected);
    }

    private static DeviceManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<KeyTag> tagsInRange = new ArrayList<>();
    private ScanCallback scanCallback;
    private ConnectionCallback connectionCallback;
    private KeyTag connectedTag;

    public static synchronized DeviceManager getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    /** Test hook: no tags, no scan, no connection. */
    public static synchronized void reset() {
        instance = null;
    }

    /** Reports every tag in range, now and as they come, until stopScan. */
    public synchronized void startScan(ScanCallback callback) {
        scanCallback = callback;
        for (KeyTag tag : tagsInRange) {
            report(callback, tag);
        }
    }

    public synchronized void stopScan() {
        scanCallback = null;
    }

    /** Connects a tag in range; a tag out of range answers "not connected". */
    public synchronized void connect(final KeyTag tag, final ConnectionCallback callback) {
        connectionCallback = callback;
        final boolean inRange = find(tag.getAddress()) != null;
        if (inRange) {
            connectedTag = tag;
        }
        mainHandler.post(() -> callback.onConnectionChanged(tag, inRange));
    }

    public synchronized KeyTag getConnectedTag() {
        return connectedTag;
    }

    public synchronized void disconnect() {
        dropConnection();
    }

    /** Test hook: the tag comes into range; a running scan finds it. */
    public synchronized void tagInRange(KeyTag tag) {
        if (find(tag.getAddress()) == null) {
            tagsInRange.add(tag);
            if (scanCallback != null) {
                report(scanCallback, tag);
            }
        }
    }

    private void dropConnection() {
        final KeyTag tag = connectedTag;
        final ConnectionCallback callback = connectionCallback;
        connectedTag = null;
        if (tag != null && callback != null) {
            mainHandler.post(() -> callback.onConnectionChanged(tag, false));
        }
    }

    private KeyTag find(String address) {
        for (KeyTag tag : tagsInRange) {
            if (tag.getAddress().equals(address)) {
                return tag;
            }
        }
        return null;
    }

    private void report(final ScanCallback callback, final KeyTag tag) {
        mainHandler.post(() -> {
            // A scan stopped in the meantime reports nothing more.
            if (scanCallback == callback) {
                callback.onTagFound(tag);
            }
        });
    }
}
