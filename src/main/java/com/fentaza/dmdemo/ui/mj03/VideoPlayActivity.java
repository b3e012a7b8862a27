/*
 * Plays one video in a VideoView with standard media controls. The address comes from the
 * video_info extra when present, otherwise from video_url, and the screen closes itself if neither
 * gives an address.
 */
package com.fentaza.dmdemo.ui.mj03;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.fentaza.dm.http.bean.Mvlst;
import com.fentaza.dm.utils.ToastUtils;
import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.ui.base.DMBaseActivity;

/**
 * 播放视频：extra "video_url"，或 extra "video_info" 的 Mvlst（videoUrl、标题、简介）。
 */
public class VideoPlayActivity extends DMBaseActivity {
    VideoView videoView;

    @Override
    public int getResourceID() {
        return R.layout.activity_video_play;
    }

    @Override
    public void initViews() {
        videoView = findViewById(R.id.video_view);
        TextView tvTitle = findViewById(R.id.tv_video_title);
        TextView tvIntro = findViewById(R.id.tv_video_intro);
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        String url = getIntent().getStringExtra("video_url");
        Mvlst info = (Mvlst) getIntent().getSerializableExtra("video_info");
        // A Mvlst extra takes priority over video_url even when its own URL is empty, and an empty
        // URL then ends the screen below.
        if (info != null) {
            url = info.getVideoUrl();
            tvTitle.setText(info.getVideoTitle());
            tvIntro.setText(info.getVideoIntro());
        }
        // A null or empty URL finishes the screen and returns before the player is set up.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        videoView.setMediaController(new MediaController(this));
        // Returning true marks the error as handled, so the toast is the only error feedback.
        videoView.setOnErrorListener((mp, what, extra) -> {
            ToastUtils.showShort(getString(R.string.video_play_error));
            return true;
        });
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback whenever the screen leaves the foreground. Nothing here resumes it
        // afterwards.
        videoView.pause();
    }
}
