// Stand-in for ExoPlayer's HLS module (com.google.android.exoplayer:exoplayer-hls, not on the class
// path); only the leftover app/media/hls/HlsPeriodRunnable names it.
package com.google.android.exoplayer2.source.hls;

/**
 * A playable period of an HLS stream: prepared once each of its sample stream wrappers is.
 */
public final class HlsMediaPeriod implements HlsSampleStreamWrapper.Callback {

    private int pendingPrepareCount;

    public HlsMediaPeriod(int sampleStreamWrapperCount) {
        pendingPrepareCount = sampleStreamWrapperCount;
    }

    @Override
    public void onPrepared() {
        // This only counts down; ExoPlayer's HlsMediaPeriod also reports the prepared period to
        // its own callback.
        if (pendingPrepareCount > 0) {
            pendingPrepareCount--;
        }
    }
}
