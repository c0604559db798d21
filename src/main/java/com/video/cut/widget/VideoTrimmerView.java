/*
 * A view that inflates a player and two seek bars; once the video is prepared, each bar's progress
 * is a position in milliseconds. initVideoByURI stores the source path and, when the player is
 * prepared, sets both bars' range to the duration. The OK button hands that path and the ordered
 * span to the close listener, and the cancel button hands over its own view. The hosting screen
 * must set the close listener before either button is tapped, because both click handlers call it
 * without a null check.
 */
package com.video.cut.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.video.cut.R;
import com.video.cut.interfaces.IVideoTrimmerView;
import com.video.cut.interfaces.VideoTrimListener;

/**
 * Plays a video and lets the user choose the span to keep, from the start bar to the end bar, in
 * milliseconds of the video.
 */
public class VideoTrimmerView extends FrameLayout implements IVideoTrimmerView {

    private final VideoView mVideoView;
    private final SeekBar mStartBar;
    private final SeekBar mEndBar;
    private String mSourcePath;
    private VideoTrimListener mOnTrimVideoListener;
    private OnVideoTrimCloseListener mOnVideoTrimCloseListener;
    private boolean mRestoreState;

    public interface OnVideoTrimCloseListener {
        void onVideoTrimCancel(View view);

        void onVideoTrimOk(View view, String videoPath, long startMs, long endMs);

        void onVideoTrimPrepare();
    }

    public VideoTrimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true puts the layout's children directly inside this frame,
        // so the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_video_trimmer, this, true);
        mVideoView = findViewById(R.id.video_view);
        mStartBar = findViewById(R.id.seek_start);
        mEndBar = findViewById(R.id.seek_end);
        findViewById(R.id.trim_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnVideoTrimCloseListener.onVideoTrimCancel(v);
            }
        });
        findViewById(R.id.trim_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long start = mStartBar.getProgress();
                long end = mEndBar.getProgress();
                // The two bars move independently, so their values may cross. min and max still
                // hand over start before end: 8000 and 3000 give the span 3000 to 8000.
                mOnVideoTrimCloseListener.onVideoTrimOk(v, mSourcePath, Math.min(start, end), Math.max(start, end));
            }
        });
    }

    /**
     * Loads the video; once it is prepared both bars span its duration, the end bar at the end,
     * and playback starts at startPosition.
     */
    public void initVideoByURI(Uri videoURI, String videoPath, final int startPosition) {
        mSourcePath = videoPath;
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The player's duration in milliseconds becomes both bars' maximum, so a bar's
                // progress is a time in the video.
                int duration = mp.getDuration();
                mStartBar.setMax(duration);
                mEndBar.setMax(duration);
                // The end bar starts at the duration, so if it is never dragged the span reaches
                // the end of the video.
                mEndBar.setProgress(duration);
                mVideoView.seekTo(startPosition);
                mVideoView.start();
                // Because of this null check, a video can be loaded before the close listener is
                // set.
                if (mOnVideoTrimCloseListener != null) {
                    mOnVideoTrimCloseListener.onVideoTrimPrepare();
                }
            }
        });
        // The prepared listener is set before the URI, so preparation cannot complete before the
        // listener is in place.
        mVideoView.setVideoURI(videoURI);
    }

    public void setOnTrimVideoListener(VideoTrimListener onTrimVideoListener) {
        mOnTrimVideoListener = onTrimVideoListener;
    }

    public void setOnVideoTrimCloseListener(OnVideoTrimCloseListener onVideoTrimCloseListener) {
        mOnVideoTrimCloseListener = onVideoTrimCloseListener;
    }

    public void onVideoPause() {
        // The player is paused only while it is playing, so calling this when the player is
        // stopped or unprepared does nothing.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    /**
     * Set when the screen pauses, so the video is known to need restoring when it comes back.
     */
    public void setRestoreState(boolean restoreState) {
        mRestoreState = restoreState;
    }

    @Override
    public void onDestroy() {
        mVideoView.stopPlayback();
    }
}
