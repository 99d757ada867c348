// Stand-in for dlib's native face detector (not served here, and no landmark model ships). It
// takes each skin-toned region of the bitmap as a face box and lays the 68 points of a mean face
// into it, in dlib's order; a bitmap with no skin-toned region has no face.
package com.tzutalin.dlib;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class PeopleDet {
    private static final int GRID = 100;

    /**
     * landmarkModelPath is never read, and every face gets the same mean-face points scaled to its
     * box, whereas dlib loads its landmark model from that file and fits the points to each face.
     */
    public List<VisionDetRet> detBitmapFace(Bitmap bitmap, String landmarkModelPath) {
        List<VisionDetRet> faces = new ArrayList<VisionDetRet>();
        int step = Math.max(1, Math.max(bitmap.getWidth(), bitmap.getHeight()) / GRID);
        int cols = bitmap.getWidth() / step, rows = bitmap.getHeight() / step;
        boolean[] skin = new boolean[cols * rows];
        for (int i = 0; i < skin.length; i++) {
            skin[i] = isSkin(bitmap.getPixel((i % cols) * step, (i / cols) * step));
        }
        // Regions of at most 1% of the sampled cells are dropped. A 320 by 400 bitmap gives step 4
        // and 80 by 100 cells, so a region needs more than 80 of them. dlib finds faces with its
        // trained detector, not by colour.
        int minSize = cols * rows / 100;
        boolean[] seen = new boolean[skin.length];
        for (int start = 0; start < skin.length; start++) {
            if (!skin[start] || seen[start]) continue;
            int[] box = {cols, rows, -1, -1};
            int size = 0;
            ArrayDeque<Integer> queue = new ArrayDeque<Integer>();
            queue.add(start);
            seen[start] = true;
            while (!queue.isEmpty()) {
                int cell = queue.poll(), x = cell % cols, y = cell / cols;
                size++;
                box[0] = Math.min(box[0], x);
                box[1] = Math.min(box[1], y);
                box[2] = Math.max(box[2], x);
                box[3] = Math.max(box[3], y);
                int[] next = {x > 0 ? cell - 1 : -1, x < cols - 1 ? cell + 1 : -1, cell - cols, cell + cols};
                for (int n : next) {
                    if (n >= 0 && n < skin.length && skin[n] && !seen[n]) {
                        seen[n] = true;
                        queue.add(n);
                    }
                }
            }
            if (size > minSize) {
                int left = box[0] * step, top = box[1] * step;
                int right = (box[2] + 1) * step, bottom = (box[3] + 1) * step;
                faces.add(new VisionDetRet(left, top, right, bottom, meanFace(left, top, right - left, bottom - top)));
            }
        }
        return faces;
    }

    private static boolean isSkin(int pixel) {
        int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
        int spread = Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b));
        return r > 95 && g > 40 && b > 20 && spread > 15 && r - g > 15 && r > b;
    }

    /** The 68 points of a mean frontal face, as fractions of the face box, in dlib's order. */
    private static ArrayList<Point> meanFace(int left, int top, int width, int height) {
        List<float[]> f = new ArrayList<float[]>();
        for (int i = 0; i <= 16; i++) { // jaw, from the left temple round the chin to the right
            double a = Math.PI * i / 16;
            f.add(new float[]{(float) (0.5 - 0.5 * Math.cos(a)), (float) (0.25 + 0.75 * Math.sin(a))});
        }
        for (int i = 0; i < 10; i++) { // brows, left then right
            float x = i < 5 ? 0.12f + 0.08f * i : 0.56f + 0.08f * (i - 5);
            f.add(new float[]{x, i == 2 || i == 7 ? 0.15f : 0.18f});
        }
        for (int i = 0; i < 4; i++) { // nose bridge
            f.add(new float[]{0.5f, 0.3f + 0.08f * i});
        }
        for (int i = 0; i < 5; i++) { // nostrils
            f.add(new float[]{0.42f + 0.04f * i, i == 2 ? 0.6f : 0.58f});
        }
        float[][] eye = {{-1, 0}, {-0.4f, -1}, {0.4f, -1}, {1, 0}, {0.4f, 1}, {-0.4f, 1}};
        for (float cx : new float[]{0.3f, 0.7f}) { // eyes: corner, upper lid, corner, lower lid
            for (float[] e : eye) {
                f.add(new float[]{cx + 0.09f * e[0], 0.3f + 0.035f * e[1]});
            }
        }
        for (int ring = 0; ring < 2; ring++) { // outer lip (12 points), then inner lip (8 points)
            int n = ring == 0 ? 12 : 8;
            float w = ring == 0 ? 0.18f : 0.12f, h = ring == 0 ? 0.07f : 0.03f;
            for (int i = 0; i < n; i++) {
                double a = Math.PI + 2 * Math.PI * i / n;
                f.add(new float[]{(float) (0.5 + w * Math.cos(a)), (float) (0.78 + h * Math.sin(a))});
            }
        }
        ArrayList<Point> points = new ArrayList<Point>();
        for (float[] p : f) {
            points.add(new Point(left + Math.round(p[0] * width), top + Math.round(p[1] * height)));
        }
        return points;
    }
}
