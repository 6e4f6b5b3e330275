package com.bellemex.apps.momentofinnertia;

import java.util.ArrayList;
import java.util.List;

/**
 * A single shared instance holds the current drawing's flags and counts; the static points list
 * holds one AreaState per vertex, using only x and y.
 */
public class AreaState {
    public static String proMessage = "Get areaMI Pro fully loaded";

    public static String sampleDataKey = "sample_data";
    public static String drawNonIntersectingKey = "draw_non_intersecting";
    public static String drawInnerKey = "draw_inner";
    public static String saveCountKey = "save_count";
    public static String exportCountKey = "export_count";
    public static String shareCountKey = "share_count";

    /*
     * Sample polygon co-ordinates
     */
    public static float[][] sampleShape1 =
        {
            {-0.60f, -0.8f},    // Bottom left
            {0.6f, -0.8f},      // Bottom right
            {0.6f, -0.4f},      // On right at the bottom
            {0.2f, -0.4f},      // Toward right at the bottom
            {0.2f, 0.4f},       // Top toward right
            {0.6f, 0.4f},       // On right at the top
            {0.6f, 0.8f},       // Top right
            {-0.6f, 0.8f},      // Top left
            {-0.6f, 0.4f},      // On left at the top
            {-0.2f, 0.4f},      // Toward left at the top
            {-0.2f, -0.4f},     // Toward left at the bottom
            {-0.6f, -0.4f},     // On left at the bottom
        };

    public static float[][] sampleShape2 =
        {
            {-0.60f, -0.6f},    // Bottom left
            {0.6f, -0.6f},      // Bottom right
            {0.6f, 0.6f},       // Top right
            {-0.6f, 0.6f},      // Top left
        };

    /**
     * The first four points are the outer loop and the rest the inner loop, matching an outer
     * count of 4.
     */
    public static float[][] sampleShape3 =
        {
            {-0.60f, -0.60f},   // Bottom left
            {0.8f, -0.60f},     // Bottom right
            {0.8f, 0.60f},      // Top right
            {-0.60f, 0.60f},    // Top left
            {-0.2f, -0.2f},     // Sub-poly Bottom left
            {0.4f, -0.2f},      // Sub-poly Bottom right
            {0.4f, 0.2f},       // Sub-poly Top right
            {-0.2f, 0.2f},      // Sub-poly Top left
        };

    public static float[][] sampleShape4 =
        {
            {-0.8f, -0.8f},     // Bottom left
            {0.8f, -0.8f},      // Bottom right
            {0.8f, 0.8f},       // Top right
            {-0.8f, 0.8f},      // Top left
            {-0.6f, -0.4f},    // Sub-poly Bottom left
            {-0.4f, -0.4f},    // Sub-poly Bottom right
            {-0.4f, 0.4f},     // Sub-poly Top toward right
            {0.4f, 0.4f},      // Sub-poly On top right
            {0.4f, -0.4f},     // Sub-poly On bottom right
            {0.6f, -0.4f},     // Sub-poly Post bottom right
            {0.6f, 0.6f},      // Sub-poly Top right
            {-0.6f, 0.6f},     // Sub-poly Top left
        };

    /**
     * The six outer points give a shape with two inward dents; the inner loop begins at index 6.
     */
    public static float[][] sampleShape5 =
        {
            {-0.8f, -0.8f},    // Bottom left
            {0.0f, -0.4f},    //  Bottom middle
            {0.8f, -0.8f},    // Bottom right
            {0.8f, 0.8f},     // Top right
            {0.0f, 0.2f},      // Mid point
            {-0.8f, 0.8f},     // Top left
            {-0.6f, -0.4f},    // Sub-loop
            {0.0f, -0.2f},
            {0.6f, -0.4f},
            {0.6f, 0.4f},
            {0.0f, 0.0f},
            {-0.6f, 0.4f},
        };

    //OGL view size
    public int viewSize;

    public String unit;
    public String area;
    public byte[] image;
    public float scaleSize;

    public float x;  //x coordinate value
    public float y;  //y coordinate value

    //edit panel shown, so a touch picks a point
    public boolean editMode = false;

    //point limit reached
    public boolean pointLimitReached = false;

    //area already saved
    public boolean saved = false;

    //area already exported
    public boolean exported = false;

    //count of saving area
    public int saveCount;

    //count of exporting area
    public int exportCount;

    //count of sharing area
    public int shareCount;

    public boolean firstLoopCompleted = false;

    public boolean secondLoopCompleted = false;

    public boolean drawInner = false;

    //Index of the first point of the inner loop
    public int loopStartIndex;

    //sample areas stored on first install
    public boolean samplesLoaded = false;

    /**
     * Static and shared by every instance, so loading or resetting replaces the one list.
     */
    public static List<AreaState> points = new ArrayList<>();

    private static AreaState instance = null;

    /**
     * Lazy and not synchronized, so it is only meant to be called from one thread.
     */
    public static AreaState getInstance() {
        if (instance == null) {
            instance = new AreaState();
        }
        return instance;
    }

    public void markSamplesLoaded() {
        samplesLoaded = true;
    }

    /**
     * Counts, loopStartIndex and viewSize are kept, so the caps apply across drawings.
     */
    public void reset() {
        editMode = false;
        pointLimitReached = false;
        firstLoopCompleted = false;
        secondLoopCompleted = false;
        drawInner = false;
        saved = false;
        exported = false;
        points.removeAll(points);
    }
}
