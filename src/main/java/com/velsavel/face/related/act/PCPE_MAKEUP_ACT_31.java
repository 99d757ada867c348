/*
 * Draws a centred circle in the colour of its public paint; a recoloured paint shows on the next
 * draw.
 */
package com.velsavel.face.related.act;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A colour swatch: a filled circle in pcpe_paint's colour.
 */
public class PCPE_MAKEUP_ACT_31 extends View {
    public Paint pcpe_paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PCPE_MAKEUP_ACT_31(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side, so a 100x60 view draws a circle of radius 30
        // centred at (50, 30).
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, pcpe_paint);
    }
}
