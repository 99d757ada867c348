/*
 * Base tool screen. onCreate decodes the "imagePath" bitmap and reads the pcpe_palette a subclass
 * set beforehand: with none it hides the colour list, otherwise a tapped row redraws with that
 * colour. pcpe_show always starts from a copy of the untouched source and passes its canvas to
 * pcpe_apply, which subclasses override. The landmarks come from PCPE_MAKEUP_ACT_93's static list,
 * which must be filled before this screen opens.
 */
package com.velsavel.makeup.plus.beauty.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.velsavel.face.related.act.PCPE_MAKEUP_ACT_33;
import com.velsavel.face.related.act.PCPE_MAKEUP_ACT_35;
import com.velsavel.face.related.act.PCPE_MAKEUP_ACT_36;
import com.velsavel.face.related.act.PCPE_MAKEUP_ACT_38;
import com.velsavel.face.related.act.PCPE_MAKEUP_ACT_39;
import com.velsavel.live.makeup.face.beauty.camera.R;

import java.io.File;
import java.util.List;

/**
 * White tool: whitens the face skin of the hub's image. The other tools extend this screen with
 * their own effect, palette and result code. Done saves the result, same size, in the temp folder
 * and returns it as the result's data; back returns RESULT_CANCELED.
 */
public class PCPE_MAKEUP_ACT_92 extends Activity {
    /** The face outline: the jaw from the left temple round the chin, then the brows back. */
    protected static final int[] FACE = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 26, 25, 24, 23,
            22, 21, 20, 19, 18, 17};
    /**
     * 500 belongs to this white tool; subclasses overwrite it before calling super.onCreate, and
     * it is read when Done is tapped.
     */
    protected int pcpe_result_code = 500;
    /**
     * Read only during onCreate, so a change made later has no effect.
     */
    protected int[] pcpe_palette;
    /**
     * pcpe_source is never drawn on; pcpe_result is replaced on every pcpe_show and is what Done
     * saves.
     */
    private Bitmap pcpe_source, pcpe_result;
    private ImageView pcpe_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pcpe_makeup_file_12);
        pcpe_source = BitmapFactory.decodeFile(getIntent().getStringExtra("imagePath"));
        pcpe_img = (ImageView) findViewById(R.id.pcpe_tool_img);
        RecyclerView colors = (RecyclerView) findViewById(R.id.pcpe_tool_colors);
        if (pcpe_palette == null) {
            colors.setVisibility(View.GONE);
            pcpe_show(0);
        } else {
            colors.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            colors.setAdapter(new PCPE_MAKEUP_ACT_33(this, pcpe_palette, false));
            colors.addOnItemTouchListener(new PCPE_MAKEUP_ACT_38(this, new PCPE_MAKEUP_ACT_38.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The row position indexes the same array the adapter was built from.
                    pcpe_show(pcpe_palette[position]);
                }
            }));
            pcpe_show(pcpe_palette[0]);
        }
        findViewById(R.id.pcpe_tool_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = new PCPE_MAKEUP_ACT_39().saveBitmap(PCPE_MAKEUP_ACT_92.this,
                        PCPE_MAKEUP_ACT_35.PCPE_TEMP_FOLDER_NAME, pcpe_result);
                setResult(pcpe_result_code, new Intent().setData(Uri.fromFile(new File(path))));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /** Redraws the result from the source with the colour; without a face it stays the source. */
    private void pcpe_show(int color) {
        // A mutable ARGB_8888 copy is needed because a Canvas draws only on a mutable bitmap, and
        // copying each time keeps effects from piling up across colour taps.
        pcpe_result = pcpe_source.copy(Bitmap.Config.ARGB_8888, true);
        List<PCPE_MAKEUP_ACT_36> face = PCPE_MAKEUP_ACT_93.pcpe_face_landmark;
        // 68 is the full dlib set that the landmark indexes reach; a shorter or empty list means
        // no face, and the plain copy is shown.
        if (face.size() >= 68) {
            pcpe_apply(new Canvas(pcpe_result), pcpe_source, face, color);
        }
        pcpe_img.setImageBitmap(pcpe_result);
    }

    protected void pcpe_apply(Canvas canvas, Bitmap source, List<PCPE_MAKEUP_ACT_36> face, int color) {
        canvas.clipPath(pcpe_path(face, FACE));
        // A translucent white over the clipped area lightens the skin inside the face outline
        // only.
        canvas.drawColor(0x50ffffff);
    }

    /** A closed path through the landmarks at the indexes. */
    protected static Path pcpe_path(List<PCPE_MAKEUP_ACT_36> face, int... indexes) {
        Path path = new Path();
        for (int index : indexes) {
            PointF point = face.get(index).getPosition();
            // The first index starts the path and each later one adds a straight edge; close joins
            // the last point back to the first, so the fill is the polygon.
            if (path.isEmpty()) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        path.close();
        return path;
    }
}
