/*
 * Hosts a VideoTrimmerView for the path passed in the launching intent. When the user confirms a
 * range, it writes that range to a timestamped MP4 in public Downloads, or in Pictures as a
 * fallback, through VideoTrimmerUtil.trim. Progress comes back through the VideoTrimListener
 * callbacks. On finish, the output path goes back in the "path" extra with result code 0x101, and
 * a media scan of the file is requested one second later. Cancelling from the view or from the
 * listener tears down the view and returns an empty path.
 */
package com.video.cut.trim;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.video.cut.R;
import com.video.cut.interfaces.VideoTrimListener;
import com.video.cut.utils.ToastUtil;
import com.video.cut.utils.UIThreadUtil;
import com.video.cut.widget.LoadingDialog;
import com.video.cut.widget.VideoTrimmerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VideoClipActivity extends AppCompatActivity implements VideoTrimListener, VideoTrimmerView.OnVideoTrimCloseListener {
    private static final String TAG = "robin";
    private static final String VIDEO_PATH_KEY = "video-file-path";

    private LoadingDialog mLoadingDialog;
    private VideoTrimmerView trimmerView;
    private String mResourcePath;
    /**
     * Set in onVideoTrimOk before trimming starts, then read in onFinishTrim for both the result
     * and the scan.
     */
    private String saveVideoPath;

    /**
     * Passed to setResult; VideoCut checks only the request code and the "path" extra, not this
     * value.
     */
    private int resultCode = 0x101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_trim);
        getWindow().setNavigationBarColor(Color.argb(0xff, 0x18, 0x18, 0x18));

        trimmerView = findViewById(R.id.trimmer_view);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // This key matches the extra set by VideoCut.doClipVideo.
            mResourcePath = extras.getString("video-path");
        }

        if (trimmerView != null) {
            trimmerView.setOnVideoTrimCloseListener(this);
            trimmerView.setOnTrimVideoListener(this);
            trimmerView.initVideoByURI(Uri.parse(mResourcePath), mResourcePath, 0);
            // The dialog stays up until onVideoTrimPrepare or onFinishTrim dismisses it.
            buildDialog("loading...").show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        trimmerView.onVideoPause();
        trimmerView.setRestoreState(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        trimmerView.onDestroy();

        // Records an empty-path result without calling finish.
        handleActivityResult("", false);
    }

    @Override
    public void onStartTrim() {
        // Shows the same shared dialog instance that buildDialog returns.
        buildDialog(getResources().getString(R.string.trimming)).show();
    }

    @Override
    public void onFinishTrim(String url) {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }

        ToastUtil.longShow(VideoClipActivity.this, getString(R.string.trimmed_done));

        // Sets the result and finishes before the delayed scan below runs.
        handleActivityResult(saveVideoPath, true);

        // The media scan broadcast is posted 1000 ms later on the UI thread; if it fails, the user
        // only sees a toast.
        UIThreadUtil.runOnUiThread((new Runnable() {
            @Override
            public void run() {
                try {
                    VideoClipActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(saveVideoPath))));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(VideoClipActivity.this, "error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }), 1000);
    }

    @Override
    public void onCancel() {
        trimmerView.onDestroy();

        handleActivityResult("", true);
    }

    /**
     * Creates the dialog on first use and returns that same instance afterwards, so show and
     * dismiss in different callbacks act on one window.
     */
    private LoadingDialog buildDialog(String msg) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this, "");
        }
        return mLoadingDialog;
    }

    @Override
    public void onVideoTrimCancel(View view) {
        trimmerView.onDestroy();
        handleActivityResult("", true);
    }

    @Override
    public void onVideoTrimOk(View view, String videoPath, long startMs, long endMs) {
        File downloadsFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File picturesFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String saveDirPath;
        // The Downloads directory is preferred and Pictures is the fallback.
        if (downloadsFile != null) {
            saveDirPath = downloadsFile.getAbsolutePath();
        } else if (picturesFile != null) {
            saveDirPath = picturesFile.getAbsolutePath();
        } else {
            // With neither directory available, the screen stays open, no trim starts and no
            // result is set.
            Toast.makeText(this, "存储路径有误", Toast.LENGTH_SHORT).show();
            return;
        }

        // The file name uses a yyyyMMdd_HHmmss timestamp, so two trims within the same second get
        // the same name.
        saveVideoPath = saveDirPath +
                "/video_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                .format(new Date()) + ".mp4";
        Log.e(TAG, "downloadsFile: " + downloadsFile);
        Log.e(TAG, "saveVideoPath: " + saveVideoPath);

        // Passing this as the listener routes onStartTrim and onFinishTrim back to this activity.
        VideoTrimmerUtil.trim(this, videoPath, saveVideoPath, startMs, endMs, this);
    }

    @Override
    public void onVideoTrimPrepare() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Sets the result on every call, but finishes only when isFinish is true, as in the trim,
     * cancel and close paths.
     */
    public void handleActivityResult(String videoPath, boolean isFinish) {
        Intent intent = new Intent();
        intent.putExtra("path", videoPath);
        setResult(resultCode, intent);

        if (isFinish) {
            finish();
        }
    }

}
