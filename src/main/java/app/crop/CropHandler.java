package app.crop;

/**
 * The layout of the crop's grid and corner handles, relative to the crop's top left corner
 */
public interface CropHandler {

    /**
     * Grid positions along each axis, as parts of the crop's size: the two edges, then the thirds
     */
    float[] HANDLE_FACTORS = {0f, 1f, 1f / 3f, 2f / 3f};

    /**
     * The length of a corner handle's arm
     */
    float HANDLE_ARM = 40f;

    /**
     * Moves along the crop's edge: none, inward from the left or top, inward from the right or bottom
     */
    float[] CORNER_OFFSETS = {0f, HANDLE_ARM, -HANDLE_ARM};

    /**
     * Moves across the crop's edge: none, so the arms lie on the edges
     */
    float[] EDGE_OFFSETS = {0f};

    /**
     * For each of the 32 corner values: the CORNER_OFFSETS index in the low two bits and the
     * EDGE_OFFSETS index above them. Each line starts at its corner and ends one arm inward, going
     * round the crop from the top left corner's top arm to its left arm.
     */
    int[] HANDLE_FLAGS = {
            0, 0, 1, 0,   0, 0, 2, 0,   // top left, top right: top arms
            0, 0, 0, 1,   0, 0, 0, 2,   // top right, bottom right: right arms
            0, 0, 2, 0,   0, 0, 1, 0,   // bottom right, bottom left: bottom arms
            0, 0, 0, 2,   0, 0, 0, 1,   // bottom left, top left: left arms
    };
}
