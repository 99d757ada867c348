/*
 * Holds one draggable sticker image inside a FrameLayout. The constructor sizes the view to the
 * bitmap plus padding on each side and places it by translation. onTouchEvent moves it by the
 * finger's screen movement, and onDraw outlines the bitmap area while the sticker is active. After
 * disableAll, a new touch makes it active again. The bitmap last set is kept so getImageBitmap can
 * return it.
 */
package com.velsavel.face.related.act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A sticker on the photo frame. The bitmap's top-left sits at (x, y), with padding px of touch
 * room around it. The user drags it; a frame shows while it is active.
 */
@SuppressLint("ViewConstructor")
public class PCPE_MAKEUP_ACT_41 extends ImageView {
    private Bitmap pcpe_bitmap;
    private boolean pcpe_active = true;
    private float pcpe_touch_x, pcpe_touch_y;
    private final Paint pcpe_frame_paint = new Paint();

    public PCPE_MAKEUP_ACT_41(Context context, int x, int y, Bitmap bitmap, int padding) {
        super(context);
        pcpe_bitmap = bitmap;
        // A 200x100 bitmap with padding 20 gives a 240x140 view, and translating by x - padding
        // puts the bitmap's corner at (x, y).
        setLayoutParams(new FrameLayout.LayoutParams(bitmap.getWidth() + 2 * padding, bitmap.getHeight() + 2 * padding));
        setPadding(padding, padding, padding, padding);
        setScaleType(ScaleType.FIT_XY);
        setTranslationX(x - padding);
        setTranslationY(y - padding);
        pcpe_frame_paint.setStyle(Paint.Style.STROKE);
        pcpe_frame_paint.setStrokeWidth(3);
        pcpe_frame_paint.setColor(Color.WHITE);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        pcpe_bitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    public Bitmap getImageBitmap() {
        return pcpe_bitmap;
    }

    /** Hides the frame, so a flattened image carries none. */
    public void disableAll() {
        pcpe_active = false;
        invalidate();
    }

    public void removeSticker() {
        ((ViewGroup) getParent()).removeView(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pcpe_active = true;
            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Raw coordinates are screen-based, so the delta stays right while the view itself
            // moves under the finger.
            setTranslationX(getTranslationX() + event.getRawX() - pcpe_touch_x);
            setTranslationY(getTranslationY() + event.getRawY() - pcpe_touch_y);
        }
        // Stored on every event, touch-down included, so the first move is measured from where the
        // finger went down.
        pcpe_touch_x = event.getRawX();
        pcpe_touch_y = event.getRawY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pcpe_active) {
            canvas.drawRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                    getHeight() - getPaddingBottom(), pcpe_frame_paint);
        }
    }
}
