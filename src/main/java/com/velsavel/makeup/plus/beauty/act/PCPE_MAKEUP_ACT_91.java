/*
 * The serialized "isBlushChecked" extra picks both the palette and the drawing branch. It is read
 * before super.onCreate, which needs the palette. Anything other than BLUSH or FOUNDATION, a
 * missing extra included, gives the lips mode.
 */
package com.velsavel.makeup.plus.beauty.act;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.Bundle;

import com.velsavel.face.related.act.PCPE_MAKEUP_ACT_30;
import com.velsavel.face.related.act.PCPE_MAKEUP_ACT_36;

import java.util.List;

/**
 * Lips, blush and foundation, by the "isBlushChecked" extra: colour on the lips, a soft colour
 * on both cheeks, or a skin tone over the face.
 */
public class PCPE_MAKEUP_ACT_91 extends PCPE_MAKEUP_ACT_92 {
    private PCPE_MAKEUP_ACT_93.Options pcpe_option;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pcpe_option = (PCPE_MAKEUP_ACT_93.Options) getIntent().getSerializableExtra("isBlushChecked");
        pcpe_result_code = 200;
        pcpe_palette = pcpe_option == PCPE_MAKEUP_ACT_93.Options.BLUSH ? PCPE_MAKEUP_ACT_30.pcpe_color_palette_blush
                : pcpe_option == PCPE_MAKEUP_ACT_93.Options.FOUNDATION ? PCPE_MAKEUP_ACT_30.pcpe_color_palette_foundation
                : PCPE_MAKEUP_ACT_30.pcpe_color_palette_lips;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void pcpe_apply(Canvas canvas, Bitmap source, List<PCPE_MAKEUP_ACT_36> face, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        if (pcpe_option == PCPE_MAKEUP_ACT_93.Options.FOUNDATION) {
            // Foundation covers the whole face outline at alpha 0x60, lighter than the lips at
            // 0x90.
            paint.setAlpha(0x60);
            canvas.drawPath(pcpe_path(face, FACE), paint);
        } else if (pcpe_option == PCPE_MAKEUP_ACT_93.Options.BLUSH) {
            // Each cheek is a soft disc halfway between the jaw (3 or 13) and the nose (31 or 35).
            for (int[] cheek : new int[][]{{3, 31}, {13, 35}}) {
                PointF jaw = face.get(cheek[0]).getPosition(), nose = face.get(cheek[1]).getPosition();
                // The radius is half the horizontal gap from jaw to nose: a jaw at x 100 and a
                // nose at x 300 give a disc of radius 100 centred at x 200.
                float x = (jaw.x + nose.x) / 2, y = (jaw.y + nose.y) / 2, r = Math.abs(nose.x - jaw.x) / 2;
                // The gradient fades from the colour at alpha 0x90 in the centre to fully
                // transparent at the rim, and CLAMP keeps the rim value beyond r.
                paint.setShader(new RadialGradient(x, y, r, (color & 0xffffff) | 0x90000000, color & 0xffffff,
                        Shader.TileMode.CLAMP));
                canvas.drawCircle(x, y, r, paint);
            }
        } else {
            paint.setAlpha(0x90);
            // Points 48 to 59 are the outer lip contour.
            canvas.drawPath(pcpe_path(face, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59), paint);
        }
    }
}
