/*
 * Sets its fields before super.onCreate, which builds the colour list from pcpe_palette. The base
 * then redraws on a fresh copy of the source for each colour picked, so shades never stack.
 */
package com.velsavel.makeup.plus.beauty.act;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;

import com.velsavel.face.related.act.PCPE_MAKEUP_ACT_30;
import com.velsavel.face.related.act.PCPE_MAKEUP_ACT_36;

import java.util.List;

/**
 * Eye tool: eye shadow in the chosen colour on both lids, between the upper lid and the brow.
 */
public class PCPE_MAKEUP_ACT_90 extends PCPE_MAKEUP_ACT_92 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pcpe_result_code = 100;
        pcpe_palette = PCPE_MAKEUP_ACT_30.pcpe_color_palette_eye;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void pcpe_apply(Canvas canvas, Bitmap source, List<PCPE_MAKEUP_ACT_36> face, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setAlpha(0x80);
        // Each polygon runs along the upper lid from corner to corner (36 to 39, 42 to 45) and
        // back across the brow, and is filled at half opacity (0x80).
        canvas.drawPath(pcpe_path(face, 36, 37, 38, 39, 21, 20, 19, 18, 17), paint);
        canvas.drawPath(pcpe_path(face, 42, 43, 44, 45, 26, 25, 24, 23, 22), paint);
    }
}
