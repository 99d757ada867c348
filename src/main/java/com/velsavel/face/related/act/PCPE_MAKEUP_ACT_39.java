/*
 * Two bitmap helpers with no state: one decodes and resizes a file for display, the other writes a
 * bitmap as a PNG under a time-based name.
 */
package com.velsavel.face.related.act;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Loads a photo scaled to a width, and saves a bitmap into a folder.
 */
public class PCPE_MAKEUP_ACT_39 {

    /** Decodes the file and scales it to the width, keeping its aspect ratio. */
    public Bitmap getScaledBitamp(String path, int width) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // The height follows the width ratio in integer arithmetic: a 1000x800 image at width 500
        // becomes 500x400.
        return Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), true);
    }

    /**
     * Writes the bitmap losslessly as a new file in the folder, creating the folder when missing,
     * and returns its path.
     */
    public String saveBitmap(Context context, String folder, Bitmap bitmap) {
        File dir = new File(folder);
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned whether or not the write succeeded, because an IOException is only
        // printed.
        return file.getPath();
    }
}
