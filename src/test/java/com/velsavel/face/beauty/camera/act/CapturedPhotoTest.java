/*
 * Opens the captured-photo screen PCPE_MAKEUP_ACT_4 on a saved 40 x 30 picture with a red 12 x 12
 * top-left corner. It then checks where that red block lands in the bitmap the GPUImage view
 * holds, which shows how camera id, rotation and framing flag turn and crop the picture.
 */
package com.velsavel.face.beauty.camera.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.velsavel.live.makeup.face.beauty.camera.R;
import com.velsavel.makeup.plus.beauty.act.PCPE_MAKEUP_ACT_93;
import com.velsavel.makeup.plus.beauty.act.PCPE_MAKEUP_ACT_94;

import host.Photos;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CapturedPhotoTest {

    /** Opens the screen on a 40 x 30 camera picture whose top-left corner is red. */
    private PCPE_MAKEUP_ACT_4 open(int cameraId, int rotation, int flag) {
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        for (int x = 0; x < 12; x++) {
            for (int y = 0; y < 12; y++) {
                picture.setPixel(x, y, Color.RED);
            }
        }
        Intent intent = new Intent().putExtra("file_cap", Photos.save(picture, "cap.png").getPath())
                .putExtra("cameraId", cameraId).putExtra("rotation", rotation).putExtra("flag", flag);
        return Robolectric.buildActivity(PCPE_MAKEUP_ACT_4.class, intent).setup().get();
    }

    private static Bitmap shown(PCPE_MAKEUP_ACT_4 activity) {
        GPUImageView view = activity.findViewById(R.id.pcpe_gpuimage);
        // mCurrentBitmap is read by reflection from the view's GPUImage, which holds the prepared
        // picture.
        return ReflectionHelpers.getField(view.getGPUImage(), "mCurrentBitmap");
    }

    private static void assertRedAt(Bitmap bitmap, int width, int height, int x, int y) {
        assertEquals(width, bitmap.getWidth());
        assertEquals(height, bitmap.getHeight());
        assertEquals(Color.RED, bitmap.getPixel(x, y));
    }

    @Test
    public void showsThePhotoUprightAndSquareThenOpensMakeupOrAccessories() {
        // Back camera at rotation 0 turns the picture a quarter clockwise: 40 x 30 becomes 30 x 40
        // and the red corner moves to the top right, where (25, 4) lies. Flag 1 crops that to 30 x
        // 30 with red still on the top edge.
        assertRedAt(shown(open(0, 0, 0)), 30, 40, 25, 4);
        assertRedAt(shown(open(0, 0, 1)), 30, 30, 25, 0);
        for (Class<?> next : new Class<?>[] {PCPE_MAKEUP_ACT_93.class, PCPE_MAKEUP_ACT_94.class}) {
            PCPE_MAKEUP_ACT_4 activity = open(0, 0, 0);
            activity.findViewById(next == PCPE_MAKEUP_ACT_93.class ? R.id.pcpe_capture_makeup
                    : R.id.pcpe_capture_accessories).performClick();
            // Neither button starts its screen at once, so the test polls; the started screen gets
            // the path of an existing image file.
            Photos.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(next.getName(), started.getComponent().getClassName());
            assertTrue(new File(started.getStringExtra("imagePath")).isFile());
        }
    }

    @Test
    public void rotationAddsTheDeviceTurnForTheBackCameraAndMirrorsTheFrontCamera() {
        // The front camera puts red at the bottom right, (25, 35), of the same 30 x 40 shape. The
        // back camera at 90 adds a quarter turn, giving 40 x 30 with red at (35, 25). Rotations of
        // 350 and -1 give the same result as 0.
        assertRedAt(shown(open(1, 0, 0)), 30, 40, 25, 35);
        assertRedAt(shown(open(0, 90, 0)), 40, 30, 35, 25);
        assertRedAt(shown(open(0, 350, 0)), 30, 40, 25, 4);
        assertRedAt(shown(open(0, -1, 0)), 30, 40, 25, 4);
    }
}
