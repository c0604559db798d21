/*
 * Cuts a span of a video file into a new MPEG-4 file without re-encoding. trim reports the start
 * on the calling thread, turns the span into microseconds and runs cut on a new thread. A Handler
 * bound to the main looper then posts either onFinishTrim with the output path or onCancel, so
 * both closing callbacks run on the UI thread. cut adds every source track to the muxer before
 * starting it, then copies the tracks one after another through one shared buffer.
 */
package com.video.cut.trim;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.video.cut.interfaces.VideoTrimListener;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Cuts a span out of a video with the platform's extractor and muxer, track by track, off the UI
 * thread.
 */
public class VideoTrimmerUtil {
    private static final String TAG = "VideoTrimmerUtil";
    /**
     * Buffer size for a track whose format gives no maximum sample size: 1024 * 1024 bytes.
     */
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 1024;

    /**
     * Reports onStartTrim at once, then onFinishTrim with the output path, or onCancel when the
     * cut fails, on the UI thread.
     */
    public static void trim(Context context, final String inputPath, final String outputPath,
                            final long startMs, final long endMs, final VideoTrimListener callback) {
        callback.onStartTrim();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Milliseconds become the microseconds the extractor and muxer use: 1500 ms
                    // gives 1500000 µs.
                    cut(inputPath, outputPath, startMs * 1000, endMs * 1000);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFinishTrim(outputPath);
                        }
                    });
                } catch (Exception e) {
                    // Any exception, such as an IOException from a bad path or a muxer error, ends
                    // in onCancel instead of ending the thread uncaught.
                    Log.e(TAG, "trim failed: " + e.getMessage(), e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCancel();
                        }
                    });
                }
            }
        }, TAG).start();
    }

    /**
     * Copies every track's samples from startUs to endUs, timed from the span's start.
     */
    private static void cut(String inputPath, String outputPath, long startUs, long endUs) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        try {
            extractor.setDataSource(inputPath);
            int trackCount = extractor.getTrackCount();
            int[] muxerTracks = new int[trackCount];
            int bufferSize = 0;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                // Every track must be added before muxer.start. muxerTracks maps each extractor
                // track index to the muxer's index for the same track.
                muxerTracks[i] = muxer.addTrack(format);
                // One buffer serves every track, so it takes the largest of the tracks' maximum
                // sample sizes.
                bufferSize = Math.max(bufferSize, format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                        ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : DEFAULT_BUFFER_SIZE);
            }
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            for (int i = 0; i < trackCount; i++) {
                extractor.selectTrack(i);
                // Seeking to the previous sync sample puts the read position at or before startUs.
                // Samples earlier than startUs are then skipped by the check below.
                extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                // readSampleData returns the sample's byte count, or a negative value at the end
                // of the track, which ends the loop. The count goes straight into info.size.
                while ((info.size = extractor.readSampleData(buffer, 0)) >= 0) {
                    buffer.clear();
                    long sampleTimeUs = extractor.getSampleTime();
                    // The first sample past endUs ends this track. A sample exactly at endUs is
                    // still written.
                    if (sampleTimeUs > endUs) {
                        break;
                    }
                    if (sampleTimeUs >= startUs) {
                        info.offset = 0;
                        // Times are shifted so the output starts at zero: a sample at 2300000 µs
                        // with startUs 2000000 is written at 300000.
                        info.presentationTimeUs = sampleTimeUs - startUs;
                        info.flags = extractor.getSampleFlags();
                        muxer.writeSampleData(muxerTracks[i], buffer, info);
                    }
                    extractor.advance();
                }
                // Unselecting the finished track leaves only the next track selected for the
                // following seek and reads.
                extractor.unselectTrack(i);
            }
            muxer.stop();
        } finally {
            // release runs in finally after both success and failure; stop is reached only once
            // every track is copied.
            muxer.release();
            extractor.release();
        }
    }
}
