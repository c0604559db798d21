package com.norvario.xydzds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;

import io.dcloud.PandoraEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start, run under Robolectric (Android's host here). The Application runs the plug-in
 * list; then the host screen calls one module method as JS would, and each callback result is
 * printed as a JSON line:
 *   mvn -B -q test -Dtest=Start -Dmodule=VideoCut -Dmethod=doClipVideo -Dargs='["/sdcard/a.mp4"]'
 * A toast and a started screen are printed too; the screen opens as Android would, plays its video,
 * takes the -Dui steps ("seek_end=3000" sets a bar, "trim_ok" clicks, "back" leaves) and its
 * result goes back to the host. -Dvideo=PATH puts a 10 s video at PATH; -Dinstalled=PACKAGE
 * installs that app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTimedMediaExtractor.class)
public class Start {

    @Test
    public void start() throws Exception {
        // The video is registered before the host starts, so any module that opens it finds its
        // tracks.
        if (System.getProperty("video") != null) {
            ShadowTimedMediaExtractor.registerVideo(System.getProperty("video"), 10_000);
        }
        if (System.getProperty("installed") != null) {
            PackageInfo app = new PackageInfo();
            app.packageName = System.getProperty("installed");
            // The package manager belongs to the application, so the host set up below also sees
            // the installed package.
            shadowOf(Robolectric.setupActivity(Activity.class).getPackageManager()).installPackage(app);
        }
        PandoraEntryActivity host = Robolectric.setupActivity(PandoraEntryActivity.class);
        // With no -Dargs the method gets an empty array. Every call of the callback prints one
        // line.
        host.instance.callModuleMethod(System.getProperty("module"), System.getProperty("method"),
                JSON.parseArray(System.getProperty("args", "[]")), result -> System.out.println(JSON.toJSONString(result)));
        // Runs work posted to the main looper, such as toasts and callbacks, before anything is
        // printed.
        shadowOf(Looper.getMainLooper()).idle();
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Null when the method started no screen; then the printed results are all the output.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        if (started == null) {
            return;
        }
        System.out.println("screen: " + started.intent.toUri(0));
        // No activity of this app matches the Intent, so there is no class to build.
        if (host.getPackageManager().resolveActivity(started.intent, 0) == null) {
            System.out.println("no screen of this app answers it");
            return;
        }
        Activity screen = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
                .asSubclass(Activity.class), started.intent).setup().get();
        playVideos(screen.getWindow().getDecorView());
        // Steps are comma separated. An unset -Dui gives one empty step, which is skipped. A step
        // with "=" sets the bar named before it; a step without "=" clicks the view of that id.
        for (String step : System.getProperty("ui", "").split(",")) {
            String[] nameValue = step.split("=");
            if (step.equals("back")) {
                screen.onBackPressed();
            } else if (!step.isEmpty()) {
                View view = screen.findViewById(screen.getResources().getIdentifier(nameValue[0], "id", screen.getPackageName()));
                if (nameValue.length > 1) {
                    ((ProgressBar) view).setProgress(Integer.parseInt(nameValue[1]));
                } else {
                    view.performClick();
                }
            }
        }
        // Waits at most 10 s of wall time for the screen to finish, idling the main looper every
        // 10 ms so work posted back from other threads can run.
        for (long end = System.currentTimeMillis() + 10_000; !screen.isFinishing() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Only a finished screen that was started for a result (request code 0 or above) answers
        // the host, as Android would deliver it.
        if (screen.isFinishing() && started.requestCode >= 0) {
            shadowOf(host).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Prepares each video of the screen as the device's player would, or prints why it can't.
     */
    private static void playVideos(View view) throws Exception {
        // Only a VideoView with a prepared-listener is prepared. Any other view is searched only
        // if it is a ViewGroup.
        if (view instanceof VideoView && shadowOf((VideoView) view).getOnPreparedListener() != null) {
            MediaPlayer player = new MediaPlayer();
            try {
                player.setDataSource(shadowOf((VideoView) view).getVideoURIString());
                player.prepare();
                shadowOf((VideoView) view).getOnPreparedListener().onPrepared(player);
            } catch (RuntimeException e) {
                System.out.println("video: " + e.getMessage());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                playVideos(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
