/*
 * Drives the VideoCut module through JsCaller as JS would and checks its answers. Each clip test
 * registers a 10 s video, calls doClipVideo, and opens the screen it started using the started
 * Intent. It prepares that screen's VideoView by hand and uses its controls. It then waits for the
 * screen to finish and passes the result to the host, whose page instance forwards it to the
 * module. The module answers through the callback that JsCaller records.
 */
package com.video.cut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONObject;
import com.norvario.xydzds.JsCaller;
import com.norvario.xydzds.ShadowTimedMediaExtractor;
import com.taobao.weex.WXSDKInstance;
import com.video.cut.adapter.VideoListAdapter;
import com.video.cut.model.VideoDetail;
import com.video.cut.trim.VideoClipActivity;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTimedMediaExtractor.class)
public class VideoCutTest {
    /**
     * The same path is registered with the extractor shadow, passed to doClipVideo and set as the
     * player's source, so all three must agree.
     */
    private static final String VIDEO = "/sdcard/Movies/a.mp4";

    private final JsCaller js = new JsCaller();

    /**
     * Opens the screen that doClipVideo started, with its video prepared as the player would.
     */
    private Activity openClipScreen(ShadowActivity.IntentForResult started) throws Exception {
        // Building the screen from the started Intent lets it read its video-path extra, and setup
        // runs it through create, start and resume.
        Activity screen = Robolectric.buildActivity(VideoClipActivity.class, started.intent).setup().get();
        VideoView video = screen.findViewById(R.id.video_view);
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(VIDEO);
        player.prepare();
        // Robolectric's VideoView doesn't prepare on its own, so the screen's prepared listener is
        // called here with a player prepared on the same path.
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        return screen;
    }

    private void returnResult(Activity screen, ShadowActivity.IntentForResult started) throws Exception {
        // Idles the main looper in 10 ms steps until the screen finishes, for at most 500 rounds
        // (about 5 s). The result is passed on even if the screen never finished.
        for (int i = 0; i < 500 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // receiveResult calls the host's onActivityResult, which PandoraEntryActivity forwards
        // through its page instance to each module it holds.
        shadowOf(js.host).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void okCutsTheChosenSpanAndAnswers200() throws Exception {
        ShadowTimedMediaExtractor.registerVideo(VIDEO, 10_000);
        js.call("VideoCut", "doClipVideo", "[\"" + VIDEO + "\"]");
        ShadowActivity.IntentForResult started = shadowOf(js.host).getNextStartedActivityForResult();
        assertEquals(VIDEO, started.intent.getStringExtra("video-path"));

        Activity screen = openClipScreen(started);
        ((SeekBar) screen.findViewById(R.id.seek_end)).setProgress(500);
        ((SeekBar) screen.findViewById(R.id.seek_start)).setProgress(800);
        // The end bar was set to 500, below the start bar at 800. The expected samples 5 to 8
        // still show a span of 500 to 800 ms.
        screen.findViewById(R.id.trim_ok).performClick();
        returnResult(screen, started);

        JSONObject result = js.last();
        assertEquals(200, result.getIntValue("code"));
        // The saved file must be in a Download folder and named video_ followed by 8 digits, an
        // underscore and 6 digits.
        assertTrue(result.getString("path").matches(".*/Download/video_\\d{8}_\\d{6}\\.mp4"));
        // samples 5 to 8 of each track, 100 ms apart
        ByteBuffer cut = ByteBuffer.wrap(Files.readAllBytes(new File(result.getString("path")).toPath()));
        List<Integer> samples = new ArrayList<>();
        // Reads the file as 4-byte big-endian ints, ByteBuffer's default order. The expected 8
        // ints mean 32 bytes.
        while (cut.hasRemaining()) {
            samples.add(cut.getInt());
        }
        assertEquals(Arrays.asList(5, 6, 7, 8, 5, 6, 7, 8), samples);
    }

    @Test
    public void cancelOrLeavingAnswers400() throws Exception {
        ShadowTimedMediaExtractor.registerVideo(VIDEO, 10_000);
        js.call("VideoCut", "doClipVideo", "[\"" + VIDEO + "\"]");
        ShadowActivity.IntentForResult started = shadowOf(js.host).getNextStartedActivityForResult();
        Activity screen = openClipScreen(started);
        screen.findViewById(R.id.trim_cancel).performClick();
        returnResult(screen, started);
        assertEquals(400, js.last().getIntValue("code"));
        assertEquals("", js.last().getString("path"));

        // Gives the module a canceled result with null data directly. It must answer 400 again, so
        // the results grow to two.
        js.host.instance.getModule("VideoCut").onActivityResult(0x100, Activity.RESULT_CANCELED, null);
        assertEquals(2, js.results.size());
        assertEquals(400, js.last().getIntValue("code"));
    }

    @Test
    public void emptyPathOrNoActivityShowsAToast() throws Exception {
        js.call("VideoCut", "doClipVideo", "[\"\"]");
        assertEquals("视频地址不能为空", ShadowToast.getTextOfLatestToast());

        VideoCut module = new VideoCut();
        // The instance's context is the Application, not an Activity, so the module only toasts;
        // it answers nothing and starts no screen.
        module.mUniSDKInstance = new WXSDKInstance(js.host.getApplication());
        module.doClipVideo(VIDEO, result -> js.results.add((JSONObject) result));
        assertEquals("不在Activity上", ShadowToast.getTextOfLatestToast());
        assertTrue(js.results.isEmpty());
        assertNull(shadowOf(js.host).getNextStartedActivity());
    }

    @Test
    public void adapterHighlightsTheClickedVideo() {
        VideoListAdapter adapter = new VideoListAdapter(Arrays.asList(new VideoDetail("a.mp4"), new VideoDetail("b.mp4")));
        List<Integer> clicks = new ArrayList<>();
        adapter.setOnItemClickListener((view, position) -> clicks.add(position));
        VideoListAdapter.ViewHolder[] rows = new VideoListAdapter.ViewHolder[2];
        for (int i = 0; i < 2; i++) {
            // Rows are made on a plain FrameLayout and bound by hand, because no RecyclerView
            // holds them.
            rows[i] = adapter.onCreateViewHolder(new FrameLayout(js.host), 0);
            adapter.onBindViewHolder(rows[i], i);
        }
        TextView first = rows[0].itemView.findViewById(R.id.tv_name);
        TextView second = rows[1].itemView.findViewById(R.id.tv_name);
        assertEquals("b.mp4", second.getText().toString());
        // Position 0 starts as the chosen row; only the chosen row has a GradientDrawable
        // background.
        assertTrue(first.getBackground() instanceof GradientDrawable);
        assertFalse(second.getBackground() instanceof GradientDrawable);

        second.performClick();
        // Both rows are bound again so their backgrounds show the choice the click made.
        adapter.onBindViewHolder(rows[0], 0);
        adapter.onBindViewHolder(rows[1], 1);
        assertEquals(Arrays.asList(1), clicks);
        assertFalse(first.getBackground() instanceof GradientDrawable);
        assertTrue(second.getBackground() instanceof GradientDrawable);
    }
}
