/*
 * Wraps a detector's landmark list and face box. The constructor rejects short lists. Each getter
 * copies the listed indexes into a new list in the order given, which is the order callers draw or
 * walk them. The landmark list and the rect array are kept by reference.
 */
package com.velsavel.face.related.act;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits the 68 dlib landmarks of a face into its parts. Each eye is its six contour points
 * (36-41 and 42-47). Each side's jaw line ("slim") runs upwards from the cheek to the temple, so
 * point 0 is below point 1, the ear lobe (3, 2, 1, 0 on the left and 13, 14, 15, 16 on the right).
 * With no face (fewer than 68 landmarks) there are no parts: the constructor throws, so a detection
 * task takes its "Could not find face..." path.
 */
public class PCPE_MAKEUP_ACT_34 {
    private final List<PCPE_MAKEUP_ACT_36> pcpe_landmarks;
    private final int[] pcpe_rect;

    public PCPE_MAKEUP_ACT_34(List<PCPE_MAKEUP_ACT_36> landmarks, int[] rect) {
        if (landmarks.size() < 68) {
            throw new IllegalArgumentException("No face: " + landmarks.size() + " landmarks");
        }
        this.pcpe_landmarks = landmarks;
        this.pcpe_rect = rect;
    }

    public List<PCPE_MAKEUP_ACT_36> getLeftEyeLandmarks() {
        return points(36, 37, 38, 39, 40, 41);
    }

    public List<PCPE_MAKEUP_ACT_36> getRightEyeLandmarks() {
        return points(42, 43, 44, 45, 46, 47);
    }

    public List<PCPE_MAKEUP_ACT_36> getLeftSlimLandmarks() {
        return points(3, 2, 1, 0);
    }

    public List<PCPE_MAKEUP_ACT_36> getRightSlimLandmarks() {
        return points(13, 14, 15, 16);
    }

    public Rect getFaceRect() {
        // rect holds left, top, right and bottom in that order; an array shorter than four throws
        // here rather than in the constructor.
        return new Rect(pcpe_rect[0], pcpe_rect[1], pcpe_rect[2], pcpe_rect[3]);
    }

    private List<PCPE_MAKEUP_ACT_36> points(int... indexes) {
        List<PCPE_MAKEUP_ACT_36> part = new ArrayList<>();
        for (int index : indexes) {
            // Index order is kept, so getLeftSlimLandmarks yields points 3, 2, 1, 0 in that order.
            part.add(pcpe_landmarks.get(index));
        }
        return part;
    }
}
