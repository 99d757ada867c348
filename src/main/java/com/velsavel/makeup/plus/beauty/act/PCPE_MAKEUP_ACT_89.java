/*
 * Leaves the palette null, so the base screen hides the colour list and draws the effect once with
 * colour 0, which this effect ignores. Result code 400 marks this tool's result.
 */
package com.velsavel.makeup.plus.beauty.act;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;

import com.velsavel.face.related.act.PCPE_MAKEUP_ACT_36;

import java.util.List;

/**
 * DSLR tool: blurs everything but the face, as a wide-open lens would.
 */
public class PCPE_MAKEUP_ACT_89 extends PCPE_MAKEUP_ACT_92 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pcpe_result_code = 400;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void pcpe_apply(Canvas canvas, Bitmap source, List<PCPE_MAKEUP_ACT_36> face, int color) {
        // Shrinking to a twelfth and stretching back with bitmap filtering blurs the whole frame:
        // a 1200x900 photo passes through 100x75, and max keeps tiny images at least 1 pixel wide
        // and high.
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / 12),
                Math.max(1, source.getHeight() / 12), true);
        canvas.drawBitmap(small, null, new Rect(0, 0, source.getWidth(), source.getHeight()),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        // Clipping to the face outline and then redrawing the sharp source brings back only the
        // face.
        canvas.clipPath(pcpe_path(face, FACE));
        canvas.drawBitmap(source, 0, 0, null);
    }
}
