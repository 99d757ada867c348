/*
 * Fixed pair of a landmark's point and index. getPosition returns the stored PointF itself, so a
 * caller that changes it changes the landmark.
 */
package com.velsavel.face.related.act;

import android.graphics.PointF;

/**
 * One face landmark: its position in the bitmap and its dlib index.
 */
public class PCPE_MAKEUP_ACT_36 {
    private final PointF pcpe_position;
    private final int pcpe_index;

    public PCPE_MAKEUP_ACT_36(PointF position, int index) {
        this.pcpe_position = position;
        this.pcpe_index = index;
    }

    public PointF getPosition() {
        return pcpe_position;
    }
}
