// Stand-in for dlib's landmark holder (not served here): the points of the last face read.
package com.tzutalin.dlib;

import android.graphics.Point;

import java.util.ArrayList;

public class FaceLandmark {
    public static ArrayList<Point> mLandmarkPoints = new ArrayList<Point>();
}
