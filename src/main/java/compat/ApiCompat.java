/*
 * Static one-line wrappers, each forwarding its arguments unchanged to the Android API it names,
 * with the target object passed as the first argument. None of them checks the platform version or
 * catches anything, so callers may only use one where its underlying API exists. Exceptions such
 * as the IOException from the ExifInterface constructors reach the caller. The two no-op methods
 * have empty bodies.
 */
package compat;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.media.ExifInterface;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;

/**
 * Compat Api
 */
public final class ApiCompat {

    public static Intent registerReceiverWithPermission(
            AppCompatActivity activity,
            BroadcastReceiver receiver,
            IntentFilter filter,
            String broadcastPermission,
            Handler scheduler,
            int flags) {
        // Returns what Context.registerReceiver returns: the first sticky intent matching the
        // filter, or null if there is none.
        return activity.registerReceiver(receiver, filter, broadcastPermission, scheduler, flags);
    }

    public static Intent registerReceiver(
            AppCompatActivity activity,
            BroadcastReceiver receiver,
            IntentFilter filter,
            int flags) {
        // The flags are passed through as given, and their meaning and checks come from the
        // platform call.
        return activity.registerReceiver(receiver, filter, flags);
    }

    public static void setPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        // Only records the preference. It takes effect when these options are later passed to a
        // BitmapFactory decode call.
        options.inPreferredColorSpace = colorSpace;
    }

    public static ExifInterface createExifInterfaceFromStream(InputStream stream) throws IOException {
        return new ExifInterface(stream);
    }

    public static ExifInterface createExifInterfaceFromDescriptor(FileDescriptor descriptor) throws IOException {
        return new ExifInterface(descriptor);
    }

    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams params, int layoutInDisplayCutoutMode) {
        // Writing the field has no effect until the params are applied to a window.
        params.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
    }

    public static void noop() {
    }

    public static void noopFallback(){

    }
}
