package com.norvario.xydzds;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;

/**
 * Robolectric's extractor, with the sample times it lacks: a registered track holds samples of
 * SAMPLE_SIZE bytes, one every SAMPLE_US, each a sync sample.
 */
@Implements(MediaExtractor.class)
public class ShadowTimedMediaExtractor extends ShadowMediaExtractor {
    public static final int SAMPLE_SIZE = 4;
    public static final long SAMPLE_US = 100_000;

    private int[] positions() {
        // These read private fields of Robolectric's ShadowMediaExtractor by name, so a rename of
        // either field there breaks this shadow at run time, not at compile time.
        return ReflectionHelpers.getField(this, "trackSampleReadPositions");
    }

    private int selected() {
        return ReflectionHelpers.getField(this, "selectedTrackIndex");
    }

    @Implementation
    protected long getSampleTime() {
        // The byte read position of the selected track, turned into a time. For example, position
        // 20 is 20 / 4 = sample 5, at 5 × 100 000 = 500 000 µs. A position inside a sample rounds
        // down to that sample's start.
        return positions()[selected()] / SAMPLE_SIZE * SAMPLE_US;
    }

    @Implementation
    protected void seekTo(long timeUs, int mode) {
        // The mode is not read, so every seek lands on the sample at or before timeUs. For
        // example, 550 000 µs is sample 5, which is byte position 20.
        positions()[selected()] = (int) (timeUs / SAMPLE_US) * SAMPLE_SIZE;
    }

    @Implementation
    protected int getSampleFlags() {
        // Every sample reports itself as sync, so any seek target counts as a keyframe.
        return MediaExtractor.SAMPLE_FLAG_SYNC;
    }

    /**
     * Registers a video at path for the extractor and the player: a video and an audio track, each
     * sample holding its number.
     */
    public static void registerVideo(String path, int durationMs) {
        MediaFormat[] formats = {MediaFormat.createVideoFormat("video/avc", 320, 240),
                MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1)};
        for (MediaFormat format : formats) {
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, SAMPLE_SIZE);
            // The long multiply keeps large durations from overflowing int. For example, 10 000 ms
            // gives 10 000 000 / 100 000 = 100 samples, which is 400 bytes.
            ByteBuffer samples = ByteBuffer.allocate((int) (durationMs * 1000L / SAMPLE_US) * SAMPLE_SIZE);
            while (samples.hasRemaining()) {
                // putInt writes exactly SAMPLE_SIZE (4) bytes, big-endian. Each sample therefore
                // holds its own index: 0, 1, 2, and so on.
                samples.putInt(samples.position() / SAMPLE_SIZE);
            }
            addTrack(DataSource.toDataSource(path), format, samples.array());
        }
        // The player gets the same duration, so a VideoView and the extractor agree on the length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }
}
