/*
 * Builds its intent from a URL string. On creation it parses that extra into a Uri, attaches a
 * MediaController and starts playback at once. No playback position is saved, so a recreated
 * activity starts the video from the beginning.
 */
package com.selrovel.blappsta.activitys;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.blappsta.ernstauto.R;

/**
 * Plays a video of the gallery full screen, with the platform's controls.
 */
public class VideoPlayerActivity extends AppCompatActivity {

    public static final String EXTRA_VIDEO_URL = "videoplayeractivity_url";

    public static Intent createIntent(Context context, String videoUrl) {
        return new Intent(context, VideoPlayerActivity.class).putExtra(EXTRA_VIDEO_URL, videoUrl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player_activity);
        VideoView videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        // Uri.parse needs a non-null string, so this relies on createIntent having supplied the
        // URL.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(EXTRA_VIDEO_URL)));
        videoView.start();
    }
}
