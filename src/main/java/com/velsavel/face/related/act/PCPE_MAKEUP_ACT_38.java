/*
 * Turns a single tap into an item click. The RecyclerView hands every touch to
 * onInterceptTouchEvent, which feeds the gesture detector; when the detector reports a finished
 * tap over a row, the listener gets that row's view and adapter position.
 */
package com.velsavel.face.related.act;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a tap on a RecyclerView row with that row's position, and lets the row handle the
 * touch as well.
 */
public class PCPE_MAKEUP_ACT_38 implements RecyclerView.OnItemTouchListener {
    private final OnItemClickListener pcpe_listener;
    private final GestureDetector pcpe_detector;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public PCPE_MAKEUP_ACT_38(Context context, OnItemClickListener listener) {
        this.pcpe_listener = listener;
        this.pcpe_detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true marks the tap as handled, which makes the detector's onTouchEvent
                // return true for that event.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        if (child != null && pcpe_detector.onTouchEvent(e)) {
            pcpe_listener.onItemClick(child, view.getChildAdapterPosition(child));
        }
        // Never intercepts, so this listener's onTouchEvent is not called and the rows keep
        // receiving the touches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
