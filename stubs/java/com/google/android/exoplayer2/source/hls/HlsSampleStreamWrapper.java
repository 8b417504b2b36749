// Stand-in for ExoPlayer's HLS module (com.google.android.exoplayer:exoplayer-hls, not on the class
// path); only the leftover app/media/hls/HlsPeriodRunnable names it.
package com.google.android.exoplayer2.source.hls;

/**
 * Loads the samples of one HLS variant and tells its callback when it is prepared.
 */
public final class HlsSampleStreamWrapper {

    /**
     * ExoPlayer's Callback also has onPlaylistRefreshRequired.
     */
    public interface Callback {
        void onPrepared();
    }
}
