package util;

import android.graphics.RectF;

public class RectUtils {

    /**
     * Move rect inside frame, and shrink it where it is larger than frame
     */
    public static void snapToFrame(RectF frame, RectF rect) {
        // Each axis shifts by the side that overshoots: frame 0..100 with rect -20..50 gives
        // 0..70. If both sides overshoot, the shifts add and intersect trims the rest.
        rect.offset(Math.max(0, frame.left - rect.left) + Math.min(0, frame.right - rect.right),
                Math.max(0, frame.top - rect.top) + Math.min(0, frame.bottom - rect.bottom));
        rect.intersect(frame);
    }

    /**
     * Keep rect inside frame, then snap each edge within margin of the frame's edge onto it
     */
    public static void snapToFrame(RectF frame, RectF rect, float margin) {
        snapToFrame(frame, rect);
        // Edges nearer than margin land on the frame. A margin of 0 moves nothing.
        if (rect.left - frame.left < margin) rect.left = frame.left;
        if (frame.right - rect.right < margin) rect.right = frame.right;
        if (rect.top - frame.top < margin) rect.top = frame.top;
        if (frame.bottom - rect.bottom < margin) rect.bottom = frame.bottom;
    }
}
