/*
 * Exposes a doClipVideo method to uni-app JavaScript that opens the trimming screen and reports
 * the trimmed file path back to the caller. doClipVideo checks that the host is an Activity and
 * that the path is not empty. It rewrites non-http paths to plain file paths and starts
 * VideoClipActivity for a result. onActivityResult turns the returned "path" extra into a JSON
 * reply through handleCallback. The two methods share mUniJSCallback, so a result is delivered
 * only after doClipVideo has stored a callback.
 */
package com.video.cut;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.video.cut.trim.VideoClipActivity;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class VideoCut extends UniModule {
    private static final String TAG = "VideoCut";
    /**
     * Tags the launch so that onActivityResult answers only results coming from the clip screen.
     */
    private static final int REQUEST_CODE = 0x100;
    /**
     * Written by each doClipVideo call and read in onActivityResult, so a newer call replaces the
     * earlier caller's callback.
     */
    private UniJSCallback mUniJSCallback;
    Handler mHandler = new Handler();

    @UniJSMethod(uiThread = true)
    public void doClipVideo(String videoPath, UniJSCallback unijsCallback) {
        Log.e(TAG, "do function doClipVideo.");
        mUniJSCallback = unijsCallback;

        final Context context = mUniSDKInstance.getContext();
        // startActivityForResult needs an Activity; without one the method only shows a toast and
        // the callback is never invoked.
        if (!(mUniSDKInstance.getContext() instanceof Activity)) {
            Toast.makeText(context, "不在Activity上", Toast.LENGTH_SHORT).show();
            return;
        }

        // An empty path also returns after a toast, without calling back.
        if (TextUtils.isEmpty(videoPath)) {
            Toast.makeText(context, "视频地址不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // Paths starting with "http" are passed as they are; any other path is rewritten by
            // the uni SDK to the "file" scheme, and only its path part is kept.
            if (!videoPath.startsWith("http")) {
                Uri rewriteUri = mUniSDKInstance.rewriteUri(Uri.parse(videoPath), "file");
                Log.e(TAG, "rewriteUri path: " + rewriteUri.getPath());
                videoPath = rewriteUri.getPath();
            }

            Intent intent = new Intent(context, VideoClipActivity.class);
            // This key must match the one that VideoClipActivity reads in onCreate.
            intent.putExtra("video-path", videoPath);
            ((Activity) mUniSDKInstance.getContext()).startActivityForResult(intent, REQUEST_CODE);
        } catch (Exception e) {
            Log.e(TAG, "error: " + e.getMessage());
            e.printStackTrace();
            // A failure during rewriting or launch is reported as code 400 with an empty path.
            handleCallback(mUniJSCallback, 400, "");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            try {
                if (data == null) {
                    Log.e(TAG, "error: result data is null!");
                    handleCallback(mUniJSCallback, 400, "");
                } else {
                    String path = data.getStringExtra("path");
                    Log.e(TAG, "onActivityResult path：" + path);
                    // Code 200 is sent only for a non-empty path; the clip screen's cancel and
                    // destroy paths return "", which becomes 400.
                    if (!TextUtils.isEmpty(path)) {
                        handleCallback(mUniJSCallback, 200, path);
                    } else {
                        handleCallback(mUniJSCallback, 400, "");
                    }
                }
            } catch (Exception e) {
                handleCallback(mUniJSCallback, 400, "");
                Toast.makeText(mUniSDKInstance.getContext(), "error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                Log.e(TAG, "error：" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a {code, path} JSON object and omits path only when it is null, so failures send path
     * "". Nothing is sent while no callback is stored.
     */
    private void handleCallback(UniJSCallback uniJSCallback, int code, String path) {
        if (uniJSCallback != null && !("" + code).equals("")) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", code);
            if (path != null) {
                jsonObject.put("path", path);
            }

            uniJSCallback.invoke(jsonObject);
        }
    }

}
