package app.crop;

import android.graphics.RectF;

/**
 * The parts of the crop that can be dragged: an edge or a corner, as a mask of its edges (bit 0
 * left, bit 1 right, bit 2 top, bit 3 bottom)
 */
public enum Handle {
    /**
     * Opposite edges (1 | 2, 4 | 8) have no constant, so fromMask returns null for such masks.
     */
    LEFT(1), RIGHT(2), TOP(4), BOTTOM(8),
    LEFT_TOP(1 | 4), RIGHT_TOP(2 | 4), LEFT_BOTTOM(1 | 8), RIGHT_BOTTOM(2 | 8);

    /**
     * The smallest width or height a drag leaves the crop
     */
    static final float MIN_SIZE = 96.0F;

    final int mask;

    Handle(int mask) {
        this.mask = mask;
    }

    /**
     * Check the point is inside the rect shrunk by inset on each side; a negative inset grows it
     */
    public static boolean isInside(RectF rect, float inset, float x, float y) {
        return x >= rect.left + inset && x <= rect.right - inset
                && y >= rect.top + inset && y <= rect.bottom - inset;
    }

    /**
     * The rect's edges moved by dx and dy: left, right, top, bottom
     */
    public static float[] edgesOf(RectF rect, float dx, float dy) {
        return new float[]{rect.left + dx, rect.right + dx, rect.top + dy, rect.bottom + dy};
    }

    /**
     * The handle of exactly these touched edges, or null for none or for two opposite edges
     */
    public static Handle fromMask(int mask) {
        for (Handle handle : values()) {
            if (handle.mask == mask) {
                return handle;
            }
        }
        return null;
    }

    /**
     * Move this handle's edges of crop to the touch, inside bound, keeping the aspect ratio if
     * there is one: the opposite edges stay
     */
    public void move(RectF bound, RectF crop, float x, float y, float[] aspectRatio, boolean hasAspectRatio) {
        // The touch is clamped first, so every edge set from it stays inside bound.
        x = Math.max(bound.left, Math.min(bound.right, x));
        y = Math.max(bound.top, Math.min(bound.bottom, y));
        // Each edge stops MIN_SIZE short of the opposite one. A mask never holds both edges of an
        // axis, so only one of each pair runs.
        if ((mask & 1) != 0) crop.left = Math.min(x, crop.right - MIN_SIZE);
        if ((mask & 2) != 0) crop.right = Math.max(x, crop.left + MIN_SIZE);
        if ((mask & 4) != 0) crop.top = Math.min(y, crop.bottom - MIN_SIZE);
        if ((mask & 8) != 0) crop.bottom = Math.max(y, crop.top + MIN_SIZE);
        if (!hasAspectRatio) {
            return;
        }
        // aspectRatio holds width then height, and its height part must not be zero; 4:3 gives
        // 1.333.
        float ratio = aspectRatio[0] / aspectRatio[1];
        // A moved x edge sets the width and the height follows; a lone top or bottom sets the height
        float width = crop.width();
        float height = crop.height();
        // Worked example: crop (0, 0, 600, 450) at 4:3, with LEFT_TOP dragged to (40, 10). The
        // width 560 gives a height of 420, and the top ends at 30.
        if ((mask & 3) != 0) {
            height = width / ratio;
        } else {
            width = height * ratio;
        }
        // The room from the edges that stay to the bound
        float maxWidth = (mask & 1) != 0 ? crop.right - bound.left : bound.right - crop.left;
        float maxHeight = (mask & 4) != 0 ? crop.bottom - bound.top : bound.bottom - crop.top;
        // Width is capped first, then height. The second cap only shrinks both, so both stay
        // within their room.
        if (width > maxWidth) {
            width = maxWidth;
            height = width / ratio;
        }
        if (height > maxHeight) {
            height = maxHeight;
            width = height * ratio;
        }
        if ((mask & 1) != 0) crop.left = crop.right - width; else crop.right = crop.left + width;
        if ((mask & 4) != 0) crop.top = crop.bottom - height; else crop.bottom = crop.top + height;
    }
}
