package app.crop;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import util.RectUtils;

/**
 * Crop overlay that draws the crop rectangle, the grid and the corner handles
 */
public class CropOverlay implements CropHandler {

    /**
     * The current crop size
     */
    RectF cropRect = new RectF();

    /**
     * The previous crop size, use to calculate the animation
     */
    RectF previousCropRect = new RectF();

    /**
     * The target crop size the crop will be animation to that size
     */
    RectF targetRect = new RectF();

    /**
     * The view size, set when the bounds are laid out
     */
    RectF imageRect = new RectF();

    /**
     * The bound the crop size is snapped into
     */
    RectF frameRect = new RectF();

    /**
     * The grid coordinates
     */
    float[] gridCoords = new float[16];

    /**
     * The corner handle line coordinates
     */
    float[] cornerCoord = new float[32];

    /**
     * For rotate crop size
     */
    Matrix rotateMatrix;

    /**
     * The grid size is useful to create the grid overlay
     */
    final float[][] gridPoints = new float[2][4];

    /**
     * If set fixed, the crop size can't be resize
     */
    private boolean fixed = false;


    /**
     * Is this crop hidden
     */
    private boolean hidden = true;

    /**
     * If set lock, the crop will be disable resize and rotate
     */
    boolean locked = false;

    /**
     * The dirty status means this crop need be redraw
     */
    private boolean dirty = false;

    /**
     * The path for the crop
     */
    Path path;

    /**
     * Paint for all kind of crop line
     */
    Paint paint;

    /**
     * The crop top offset of the toolbar
     */
    public int topOffset = 0;

    /**
     * aspect ratio
     */
    private float[] aspectRatio;

    /**
     * Check this crop has a custom aspect ratio
     * Default it false means this crop can be any size
     */
    private boolean hasAspectRatio;


    /**
     * Construction a Crop
     */
    public CropOverlay () {

        /* Init Matrix for rotate crop size */
        rotateMatrix = new Matrix();
        /* Construct a path for the crop  */
        path = new Path();

        /* Paint for crop */
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Stroke style is required because the grid, the outline and the corner handles are all
        // drawn as lines.
        paint.setStyle(Paint.Style.STROKE);
        // A square cap extends each line half a stroke width past its end points, so the thick
        // corner strokes meet in closed corners.
        paint.setStrokeCap(Paint.Cap.SQUARE);

        // The crop top offset to toolbar height
        topOffset = 0;

        // This 1:1 default applies only after hasAspectRatio is set; setAspectRatio replaces the
        // array.
        aspectRatio = new float[]{1, 1};

        // Start with not has aspect Ratio
        hasAspectRatio = false;
    }

    /**
     * Rotate the crop size
     * @param {RectF} cropRect crop current size
     * @param {Float) rotateAngle rotate angles
     */
    public void rotate(RectF cropRect, float rotateAngle) {

        RectF rotatedRect = new RectF();
        // mapRect stores the bounding box of the rotated rect, so a 90° turn of 300x200 gives
        // 200x300.
        rotateMatrix.setRotate(rotateAngle, cropRect.centerX(), cropRect.centerY());
        rotateMatrix.mapRect(rotatedRect, cropRect);
        // Only the size is kept; resizeCrop re-applies the aspect ratio and snaps the result back
        // into frameRect.
        resizeCrop(rotatedRect.width(), rotatedRect.height());

    }

    /**
     * Apply all change to the crop, set the targetRect to final size
     */
    public boolean commitChanges() {

        //set the last crop before the crop changed
        previousCropRect.set(cropRect);

        //make new changes to targetRect and final changes in this function
        targetRect.set(cropRect);

        // Snap the target size to the frame
        RectUtils.snapToFrame(frameRect, targetRect, 60.0F);

        // The crop is dirty only when snapping changed an edge, so animateTo runs only for a real
        // change.
        dirty = !targetRect.equals(previousCropRect);
        return dirty;
    }


    /**
     * Update the crop size with a new width and height
     * And hide the crop
     * @param {float} width new crop width
     * @param {float} height new crop height
     */
    void resizeCrop (float width, float height) {

        // Resizing hides the crop; setHidden(false) must be called before draw shows it again.
        setHidden(true);

        // Crop fixed aspect ratio
        if (hasAspectRatio) {
            float aspectRatioW = aspectRatio[0];
            float aspectRatioH = aspectRatio[1];
            // This is the height that the given width needs at the ratio; with 4:3 and width 400
            // it is 300.
            float cropWidth = (width / aspectRatioW) * aspectRatioH;

            if (cropWidth > height) {
                // The height is the limit: with 4:3, width 400 and height 200, width becomes 200 /
                // 3 * 4 ≈ 266.7.
                width = (height / aspectRatioH) * aspectRatioW;
            } else {
                // The width is the limit: with 4:3, width 400 and height 500, height becomes 300.
                height = cropWidth;
            }
        }

        // set cropSize
        cropRect.set(0, 0, width, height);

        // prevent the crop from crossing the boundary
        RectUtils.snapToFrame(frameRect, cropRect, 60.0F);

        // Target equals current, so no animation is pending after a resize.
        targetRect.set(cropRect);
    }

    /**
     * When layout the crop, update the image boundary and update crop boundary
     * @param {float} width view width
     * @param {float} height view height
     */
    public void layoutBounds(float width, float height) {

        // set the screen measure size to imageRect
        imageRect.set(0, 0, width, height);

        // set the frameRect below the top offset
        frameRect.set(0, topOffset, width, height * 0.85f);

        // if there is a crop size, snap it to frameRect
        if(!cropRect.isEmpty()) {
            // This overload takes no 60 margin, unlike the other snapToFrame calls.
            RectUtils.snapToFrame(frameRect, cropRect);
            targetRect.set(cropRect);
        }

    }

    /**
     * Set a new aspectRatio for the crop
     * @param {float} width new aspectRatio width
     * @param {float} height new aspectRatio height
     */
    public void setAspectRatio(float width, float height) {

        // check if the value is correct
        if (!(width > 0 && height > 0)) {
            // Zero, negative and NaN values are rejected (NaN fails both comparisons), and the
            // previous ratio stays.
            return;
        }

        // set Crop has aspect Ratio
        aspectRatio = new float[]{width, height};
        hasAspectRatio = true;
    }

    /**
     * Check if this crop is hidden
     */
    public boolean isHidden(){
        return this.hidden;
    }

    /** Check if this crop has a fixed aspect Ratio */
    public boolean hasAspectRatio() {
        return hasAspectRatio;
    }

    /** Animation to ratio **/
    public void animateTo(float ratio) {

        // if the data isDirty, we need to animate the cropRect to the targetRect
        if(dirty){
            // Interpolate between the previous and the target size
            cropRect.set(previousCropRect.left + (targetRect.left - previousCropRect.left) * ratio,
                    previousCropRect.top + (targetRect.top - previousCropRect.top) * ratio,
                    previousCropRect.right + (targetRect.right - previousCropRect.right) * ratio,
                    previousCropRect.bottom + (targetRect.bottom - previousCropRect.bottom) * ratio);
        }
    }

    /**
     * Set if this crop is dirty, true is dirty or false is not dirty
     * @param {boolean} isDirty Is dirty or not
     */
    public void setDirty(boolean isDirty) {
        dirty = isDirty;
    }

    /**
     * Get a copy of the cropRect moved by x and y
     */
    public RectF getOffsetRect(float x, float y) {
        // Copy first, so the offset never moves cropRect itself.
        RectF newRect = new RectF(cropRect);
        newRect.offset(x, y);
        return  newRect;
    }

    /**
     * It's mean the crop size should not be changed
     * @param {boolean} value set value
     */
    public void setFixed(boolean value) {
        this.fixed = value;
    }

    /**
     * Return the dirty status
     * @return return `true` means the crop need be redraw
     */
    public boolean isDirty() { return this.dirty; }

    /**
     * Return the target crop size
     */
    public RectF getTargetRect() {
        // This returns the live field, so changes by the caller change the animation target.
        return this.targetRect;
    }

    /**
     * The lock means the crop can't be resize if it's can
     * @param {boolean} value set value
     */
    public void setLocked(boolean value) {
        this.locked = value;
    }

    /**
     * Use this crop draw all crop gui (Grid, Rect outline ... etc)
     * @param {Canvas} canvas The canvas paint on it
     */
    public void  draw(Canvas canvas) {

        // if this crop is hide, just skip
        if(this.hidden){
            return;
        }

        // Draw grid overlays
        final float[] gridPoint = new float[2];
        // Grid and corners are computed relative to the crop origin, hence the translate before
        // drawing them.
        final float width = cropRect.width();
        final float height = cropRect.height();
        gridPoint[0] = width;
        gridPoint[1] = height;

        for (int i = 0; i < gridPoints.length; i ++) {
            for (int j = 0; j < gridPoints[i].length; j ++) {
                // Each axis gets four positions: that axis's size times each HANDLE_FACTORS entry.
                gridPoints[i][j] = gridPoint[i] * HANDLE_FACTORS[j];
            }
        }
        for (int i = 0; i < gridCoords.length; i ++) {
            // Even indices take x and odd take y, the pair layout drawLines expects. Each 2-bit
            // field of the packed constant picks the column, and 16 values make 4 lines.
            gridCoords[i] = gridPoints[i & 1][0x7362DC98 >>> (i << 1) & 0x3];
        }

        // Compute the corner handles
        for (int i = 0; i < cornerCoord.length; i ++) {
            // Here one bit per index picks column 0 or 1, and the HANDLE_FLAGS bits pick the
            // corner and edge offsets; 32 values make 8 short lines.
            cornerCoord[i] = gridPoints[i & 1][0x0AAFF550 >>> i & 1]
                    + CORNER_OFFSETS[HANDLE_FLAGS[i] & 0x3]
                    + EDGE_OFFSETS[HANDLE_FLAGS[i] >> 2];
        }

        canvas.translate(cropRect.left, cropRect.top);
        paint.setStyle(Paint.Style.STROKE);
        {
            // ARGB with alpha 0x80 makes the grid half transparent.
            paint.setColor(0x80FFFFFF);
            paint.setStrokeWidth(3);
            canvas.drawLines(gridCoords, paint);
        }
        // cropRect is in view coordinates, so the outline is drawn without the crop offset.
        canvas.translate(-cropRect.left, -cropRect.top);
        {
            paint.setColor(0xFFFFFFFF);
            paint.setStrokeWidth(4);
            canvas.drawRect(cropRect, paint);
        }
        canvas.translate(cropRect.left, cropRect.top);
        {
            paint.setColor(0xFFFFFFFF);
            // The handles are the thickest stroke and are drawn last, so they sit over the
            // outline.
            paint.setStrokeWidth(10);
            canvas.drawLines(cornerCoord, paint);
        }
        canvas.translate(-cropRect.left, -cropRect.top);


    }

    /**
     * Get the crop fixed status (this size are can't be change)
     * @return return the status, if it's fix return true or else return false
     */
    public boolean isFixed(){
        return this.fixed;
    }

    /**
     * Set the hidden status, make this crop can't interact and be invisible
     * @param {boolean} isHidden  hidden status
     */
    public void setHidden(boolean isHidden){
        this.hidden = isHidden;
    }

    /**
     * For check this crop intersect the touchX and touchY
     * @param {float} touchX  The touch coordinate
     * @param {float} touchY  The touch coordinate
     * @return return intersect handle, or null if not intersect
     */
    public Handle getHandleAt(final float touchX, final float touchY) {

        // Test if point is inside of the enlarged CropRect but not inside of the shrunk CropRect
        if (Handle.isInside(cropRect, -48.0F, touchX, touchY)
                && !Handle.isInside(cropRect, 48.0F, touchX, touchY)) {

            final float [] handleFactors = Handle.edgesOf(cropRect, 0, 0);
            final float [] touchPoint = new float[]{touchX, touchY};

            int handleStatus = 0;
            int handleCount = handleFactors.length;
            for (int i =0; i < handleCount; i++) {
                // i >> 1 pairs edges 0 and 1 with touchX and edges 2 and 3 with touchY, so edgesOf
                // must return the two x edges first and at most four values. A corner sets two
                // bits.
                if (Math.abs(handleFactors[i] - touchPoint[i >> 1] ) < 48.0F) {
                    handleStatus |= (1 << i);
                }
            }

            // Translate the matching edge
            // status into an handle enumeration
            Handle handle = Handle.fromMask(handleStatus);

            if(handle != null) {
                // Grabbing a handle clears dirty, so animateTo stops overwriting cropRect during
                // the drag.
                this.dirty = false;
            }
            return handle;
        }

        return null;
    }


    /**
     * With the handle (Grid) to move change the crop size
     * @param {Handle} handle Handle that be touched
     * @param {float} touchX (Optional) handle new x position
     * @param {float} touchY (Optional) handle new y position
     */
    public void moveHandle(final Handle handle, final float touchX, final float touchY){

        // check if this handle have a aspect ratio
        RectF moveRect = this.hasAspectRatio ? targetRect : frameRect;

        // Calculate the move action
        handle.move(moveRect, cropRect, touchX, touchY, aspectRatio, this.hasAspectRatio);
    }

    /**
     * Set the top offset for this crop to prevent the crop lay on toolbar
     * @param {int} offset the bottom line of toolbar
     */
    public void setTopOffset(int offset){
        // This takes effect only at the next layoutBounds.
        this.topOffset = offset;
    }
}
