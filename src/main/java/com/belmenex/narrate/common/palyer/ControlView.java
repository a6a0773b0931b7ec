/*
 * Builds the control bar in code: a play/pause button, a time label, a seek bar, hidden next and
 * download buttons, and a screen-mode label, each forwarding its click to the player view it was
 * given. The player view pushes state in through setDuration, setVideoPosition and setPlaying, and
 * reset zeroes it for a new source. While the user drags the seek bar, the tracking flag stops
 * position reports from moving it; on release, the dragged value goes to seekTo.
 */
package com.belmenex.narrate.common.palyer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 播放控制栏：播放/暂停、进度、下一个、下载和全屏按钮。 Built in code by AliyunVodPlayerView and
 * sent back to it; the position shown is the last CurrentPosition the player reported.
 */
@SuppressLint("ViewConstructor")
public class ControlView extends LinearLayout {
    /**
     * The mode the full-screen button switches away from. Activities also set it directly.
     */
    public AliyunScreenMode mAliyunScreenMode = AliyunScreenMode.Small;

    private final AliyunVodPlayerView playerView;
    private final ImageView playButton;
    private final TextView timeView;
    private final SeekBar seekBar;
    private final ImageView nextButton;
    private final TextView downloadView;
    private final TextView screenModeView;
    /**
     * Updated by every report, even during a drag, so getVideoPosition keeps the player's
     * position.
     */
    private long videoPosition;
    private long duration;
    /**
     * True between the start and the end of a touch drag on the seek bar.
     */
    private boolean tracking;

    ControlView(Context context, AliyunVodPlayerView playerView) {
        super(context);
        this.playerView = playerView;
        // For example, at a density of 2.0 this is 16 px, and the top and bottom padding are 8 px
        // each.
        int padding = dp(8);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(padding, padding / 2, padding, padding / 2);
        // Half-transparent black, so the video shows through the bar.
        setBackgroundColor(0x80000000);

        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        playButton.setOnClickListener(v -> playerView.togglePlay());
        addView(playButton, new LayoutParams(dp(36), dp(36)));

        timeView = newLabel(context);
        addView(timeView);

        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only drags redraw the label here; setProgress calls from setVideoPosition arrive
                // with fromUser false, and that method shows the time itself.
                if (fromUser) {
                    showTime(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // tracking is cleared before seekTo, so the setVideoPosition call inside seekTo
                // moves the bar and the label again.
                tracking = false;
                playerView.seekTo(bar.getProgress());
            }
        });
        // A width of 0 with weight 1 gives the seek bar all the width the fixed-size views leave.
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        nextButton = new ImageView(context);
        nextButton.setImageResource(android.R.drawable.ic_media_next);
        nextButton.setVisibility(GONE);
        nextButton.setOnClickListener(v -> playerView.playNext());
        addView(nextButton, new LayoutParams(dp(36), dp(36)));

        downloadView = newLabel(context);
        downloadView.setText("下载");
        downloadView.setVisibility(GONE);
        downloadView.setOnClickListener(v -> playerView.downloadClick());
        addView(downloadView);

        screenModeView = newLabel(context);
        screenModeView.setOnClickListener(v -> playerView.switchScreenMode());
        addView(screenModeView);
        // reset also writes the initial time and screen-mode text.
        reset();
    }

    private TextView newLabel(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(12);
        textView.setPadding(dp(6), 0, dp(6), 0);
        return textView;
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel: 8 dp at a density of 1.33 gives 10.64 + 0.5 = 11.14, so 11
        // px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 当前播放位置，单位毫秒。
     */
    public long getVideoPosition() {
        return videoPosition;
    }

    void setVideoPosition(long position) {
        videoPosition = position;
        if (!tracking) {
            // The value is cast to int because SeekBar works in int; the position and the duration
            // are in the same unit, so the bar shows position over duration.
            seekBar.setProgress((int) position);
            showTime(position);
        }
        // Redrawn on each report, so the label follows mAliyunScreenMode even when an activity
        // changes that field directly.
        updateScreenModeText();
    }

    void setDuration(long duration) {
        this.duration = duration;
        seekBar.setMax((int) duration);
        // The label's right-hand part now shows the new duration.
        showTime(videoPosition);
    }

    void setPlaying(boolean playing) {
        playButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    void setNextVisible(boolean visible) {
        nextButton.setVisibility(visible ? VISIBLE : GONE);
    }

    void setDownloadVisible(boolean visible) {
        downloadView.setVisibility(visible ? VISIBLE : GONE);
    }

    void setThemeColor(int color) {
        // Only the progress drawable is tinted.
        seekBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Back to zero for a new source.
     */
    void reset() {
        videoPosition = 0;
        duration = 0;
        // The maximum is cleared before the progress, so a new source starts with an empty bar
        // until its duration arrives.
        seekBar.setMax(0);
        seekBar.setProgress(0);
        setPlaying(false);
        showTime(0);
        updateScreenModeText();
    }

    void updateScreenModeText() {
        // The label names the mode a tap switches to.
        screenModeView.setText(mAliyunScreenMode == AliyunScreenMode.Full ? "小屏" : "全屏");
    }

    private void showTime(long position) {
        // For example, a position of 5000 ms and a duration of 60000 ms show "00:05/01:00".
        timeView.setText(TimeFormater.formatMs(position) + "/" + TimeFormater.formatMs(duration));
    }
}
