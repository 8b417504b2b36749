/*
 * Runnable that, when run, casts its stored sample-stream callback to HlsMediaPeriod and calls
 * onPrepared; a callback of any other type throws ClassCastException.
 */
package app.media.hls;

import com.google.android.exoplayer2.source.hls.HlsMediaPeriod;
import com.google.android.exoplayer2.source.hls.HlsSampleStreamWrapper;

public final class HlsPeriodRunnable implements Runnable {
    public final HlsSampleStreamWrapper.Callback callback;

    public HlsPeriodRunnable(HlsSampleStreamWrapper.Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        ((HlsMediaPeriod) this.callback).onPrepared();
    }
}
