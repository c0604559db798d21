/*
 * Checks a crop overlay laid out as in CropExample: a 1000 by 1000 view holding a 4:3 crop of an
 * 800 by 600 image turned 90 degrees, which the tests expect at 0,0 to 600,450. JUnit builds a
 * fresh instance for each test, so every test starts from its own overlay and the @Before layout.
 * Tests that need no aspect ratio build their own free overlay.
 */
package app.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropOverlayTest {
    private final CropOverlay crop = new CropOverlay();

    @Before
    public void layOut() {
        crop.layoutBounds(1000, 1000);
        crop.setAspectRatio(4, 3);
        crop.rotate(new RectF(0, 0, 800, 600), 90);
    }

    @Test
    public void rotateKeepsTheRatioInsideTheFrame() {
        assertEquals(new RectF(0, 0, 600, 450), crop.getOffsetRect(0, 0));
        assertTrue(crop.isHidden());

        CropOverlay free = new CropOverlay();
        free.setTopOffset(100);
        free.layoutBounds(1000, 1000);
        free.rotate(new RectF(0, 0, 1200, 300), 0);
        assertEquals(new RectF(0, 100, 1000, 400), free.getOffsetRect(0, 0));
    }

    @Test
    public void handlesAreFoundNearTheEdgesAndDragged() {
        assertNull(crop.getHandleAt(300, 225));
        assertNull(crop.getHandleAt(900, 800));
        // (300, 10) is 10 from the top edge and far from both side edges, so only the top edge is
        // within reach.
        assertEquals(Handle.TOP, crop.getHandleAt(300, 10));
        // (590, 440) is 10 inside both the right and the bottom edge, so the two edges combine
        // into a corner handle.
        assertEquals(Handle.RIGHT_BOTTOM, crop.getHandleAt(590, 440));

        Handle handle = crop.getHandleAt(0, 0);
        assertEquals(Handle.LEFT_TOP, handle);
        // Keeping 4:3 as Handle.move does: the left edge goes to 40, the width of 560 sets the
        // height to 420, and so the top goes to 450 - 420 = 30, not to the touched 10.
        crop.moveHandle(handle, 40, 10);
        assertEquals(new RectF(40, 30, 600, 450), crop.getOffsetRect(0, 0));

        CropOverlay free = new CropOverlay();
        free.layoutBounds(1000, 1000);
        free.rotate(new RectF(0, 0, 600, 400), 0);
        // With no aspect ratio the corner follows the touch, but x 1200 is clamped to the bound at
        // 1000.
        free.moveHandle(free.getHandleAt(600, 400), 1200, 300);
        assertEquals(new RectF(0, 0, 1000, 300), free.getOffsetRect(0, 0));
    }

    @Test
    public void commitSnapsToTheFrameAndAnimates() {
        // Before any drag there is nothing to commit, so this returns false.
        assertFalse(crop.commitChanges());
        crop.moveHandle(crop.getHandleAt(0, 0), 40, 30);
        assertTrue(crop.commitChanges());
        assertEquals(new RectF(0, 0, 600, 450), crop.getTargetRect());
        crop.animateTo(0.5f);
        // Halfway, the dragged corner at (40, 30) is half the way back to (0, 0), giving (20, 15).
        // The right and bottom edges never moved.
        assertEquals(new RectF(20, 15, 600, 450), crop.getOffsetRect(0, 0));
        crop.animateTo(1f);
        assertEquals(crop.getTargetRect(), crop.getOffsetRect(0, 0));
    }

    @Test
    public void drawsOutlineGridAndInwardCornerArms() {
        crop.moveHandle(crop.getHandleAt(0, 0), 40, 30);
        Bitmap bitmap = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        crop.draw(new Canvas(bitmap));
        // While the overlay is hidden nothing is drawn, so even the top outline at y 30 stays
        // transparent.
        assertEquals(0, bitmap.getPixel(300, 30));

        crop.setHidden(false);
        crop.draw(new Canvas(bitmap));
        assertEquals(0xFFFFFFFF, bitmap.getPixel(300, 30));
        // Grid lines are drawn at half opacity: y 170 is 30 + 420 / 3, and x 227 is 40 + 560 / 3
        // rounded.
        assertEquals(0x80FFFFFF, bitmap.getPixel(300, 170));
        assertEquals(0x80FFFFFF, bitmap.getPixel(227, 300));
        // (60, 34) lies on the top left corner's top arm, which runs 40 inward from x 40. (596,
        // 430) lies on the bottom right corner's right arm, which runs from 450 up to 410.
        assertEquals(0xFFFFFFFF, bitmap.getPixel(60, 34));
        assertEquals(0xFFFFFFFF, bitmap.getPixel(596, 430));
        // (20, 34) is left of the crop and stays empty, so the arms point inward and do not reach
        // past the corner.
        assertEquals(0, bitmap.getPixel(20, 34));
        assertEquals(0, bitmap.getPixel(800, 800));
    }
}
