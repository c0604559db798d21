/*
 * Prints each step of driving a crop overlay in a 1000 by 1000 view: a 4:3 crop of an 800 by 600
 * image turned 90 degrees, a drag of its top left corner, a commit, an animation back to the frame
 * and a draw. The pixels are sampled after the animation ends, with the crop back at 0,0 to
 * 600,450. (300, 0) lies on the top outline, (300, 150) on the first third of the height, and (20,
 * 4) on the top left corner's top arm, which reaches 40 inward.
 */
package app.crop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The crop overlay's example: mvn -B -q test -Dtest=CropExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropExample {

    @Test
    public void example() {
        CropOverlay crop = new CropOverlay();
        crop.layoutBounds(1000, 1000);
        crop.setAspectRatio(4, 3);
        crop.rotate(new RectF(0, 0, 800, 600), 90);
        System.out.println("4:3 crop of an 800x600 image turned 90°: " + crop.getOffsetRect(0, 0));
        Handle handle = crop.getHandleAt(0, 0);
        crop.moveHandle(handle, 40, 30);
        System.out.println("dragged " + handle + " to (40, 30): " + crop.getOffsetRect(0, 0));
        System.out.println("commit snaps it back to the frame: " + crop.commitChanges() + ", target " + crop.getTargetRect());
        crop.animateTo(0.5f);
        System.out.println("halfway: " + crop.getOffsetRect(0, 0));
        crop.animateTo(1f);
        System.out.println("done: " + crop.getOffsetRect(0, 0));
        Bitmap bitmap = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        crop.setHidden(false);
        crop.draw(new Canvas(bitmap));
        System.out.printf("drawn: outline %08X, grid %08X, corner arm %08X%n",
                bitmap.getPixel(300, 0), bitmap.getPixel(300, 150), bitmap.getPixel(20, 4));
    }
}
