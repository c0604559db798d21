/*
 * Checks that the ApiCompat helpers and the androidx platform-call helpers work on Robolectric's
 * Android. They read a sticky broadcast, read Exif from a stream, and build a LocaleList and a
 * DisplayCutout.
 */
package compat;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Insets;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.LocaleList;
import android.view.DisplayCutout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.PlatformApiCallsKt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics makes Bitmap.compress write real JPEG bytes, which ExifInterface needs in order
 * to store a tag.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApiCompatTest {

    @Test
    public void helpersRunOnThePlatform() throws Exception {
        // get() without setup gives an activity that was never created, which is enough to serve
        // as a Context here.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        activity.sendStickyBroadcast(new Intent("compat.STICKY").putExtra("level", 42));
        // With a null receiver the call only returns the sticky Intent that is already there, so
        // the broadcast must be sent first. Level 42 shows the extras come through.
        Intent sticky = ApiCompat.registerReceiver(activity, null, new IntentFilter("compat.STICKY"),
                Context.RECEIVER_NOT_EXPORTED);
        assertEquals(42, sticky.getIntExtra("level", 0));

        File jpeg = new File(activity.getCacheDir(), "small.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The tag is written through the file path and read back through the stream helper.
        ExifInterface writer = new ExifInterface(jpeg.getPath());
        writer.setAttribute(ExifInterface.TAG_MAKE, "xydzds");
        writer.saveAttributes();
        try (InputStream in = new FileInputStream(jpeg)) {
            assertEquals("xydzds", ApiCompat.createExifInterfaceFromStream(in).getAttribute(ExifInterface.TAG_MAKE));
        }

        LocaleList locales = PlatformApiCallsKt.newLocaleList(Locale.US, Locale.CHINA);
        assertEquals(2, locales.size());
        // The argument order is kept, so index 1 is CHINA.
        assertEquals(Locale.CHINA, locales.get(1));

        Rect notch = new Rect(400, 0, 600, 80);
        DisplayCutout cutout = PlatformApiCallsKt.newDisplayCutout(
                Insets.of(0, 80, 0, 0), null, notch, null, null);
        assertEquals(80, cutout.getSafeInsetTop());
        assertEquals(notch, cutout.getBoundingRectTop());
    }
}
