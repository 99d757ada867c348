/*
 * Drives PCPE_MAKEUP_ACT_93 and its tool screens under Robolectric with synthetic photos from
 * Photos. Each test begins with openHub, which starts the screen on a saved photo and waits for
 * its dialog to close. The helpers at and between then read the landmarks the screen holds in
 * static fields, so they are valid only after an openHub call and describe the latest photo
 * opened.
 */
package com.velsavel.makeup.plus.beauty.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.velsavel.face.beauty.camera.act.PCPE_MAKEUP_ACT_6;
import com.velsavel.face.related.act.PCPE_MAKEUP_ACT_35;
import com.velsavel.live.makeup.face.beauty.camera.R;

import host.Photos;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MakeupHubTest {

    /**
     * Uses a 320 by 400 photo, with a skin-toned oval in the middle when face is true.
     */
    static PCPE_MAKEUP_ACT_93 openHub(boolean face) {
        return openHub(Photos.photo(320, 400, face));
    }

    /**
     * All hubs share the file name hub.png in the cache folder, so opening a new hub overwrites
     * the previous one's source photo.
     */
    static PCPE_MAKEUP_ACT_93 openHub(Bitmap bitmap) {
        File photo = Photos.save(bitmap, "hub.png");
        PCPE_MAKEUP_ACT_93 hub = Robolectric.buildActivity(PCPE_MAKEUP_ACT_93.class,
                new Intent().putExtra("imagePath", photo.getPath())).setup().get();
        Photos.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return hub;
    }

    /**
     * Index in dlib's 68-point face order; 30, for example, is the nose tip.
     */
    private static PointF at(int index) {
        return PCPE_MAKEUP_ACT_93.pcpe_face_landmark.get(index).getPosition();
    }

    /**
     * Midpoint of two landmarks: 51 and 57, the top of the upper lip and the bottom of the lower,
     * give a point on the mouth.
     */
    private static PointF between(int a, int b) {
        return new PointF((at(a).x + at(b).x) / 2, (at(a).y + at(b).y) / 2);
    }

    private static int pixel(Bitmap bitmap, PointF point) {
        return bitmap.getPixel((int) point.x, (int) point.y);
    }

    @Test
    public void detectsTheFaceOrFindsNone() {
        openHub(true);
        assertEquals(68, PCPE_MAKEUP_ACT_93.pcpe_face_landmark.size());
        // The oval in a 320-wide photo spans x 64 to 256, which is 192 pixels, so a box over 100
        // wide covers most of it.
        assertTrue(PCPE_MAKEUP_ACT_93.pcpe_rect.width() > 100);
        assertTrue(PCPE_MAKEUP_ACT_93.pcpe_rect.contains((int) at(30).x, (int) at(30).y));
        // The list is static, so the faceless photo must replace the earlier 68 points with an
        // empty list.
        openHub(false);
        assertTrue(PCPE_MAKEUP_ACT_93.pcpe_face_landmark.isEmpty());
        // With two separate faces, exactly one face's 68 points must still be kept, and its nose
        // must fall in the stored box.
        openHub(Photos.twoFaces());
        assertEquals(68, PCPE_MAKEUP_ACT_93.pcpe_face_landmark.size());
        assertTrue(PCPE_MAKEUP_ACT_93.pcpe_rect.contains((int) at(30).x, (int) at(30).y));
    }

    @Test
    public void eachToolOpensOnTheCurrentImageAndItsResultReplacesIt() {
        PCPE_MAKEUP_ACT_93 hub = openHub(true);
        PointF corner = new PointF(2, 2), nose = at(30);
        // Each row gives the button to click, the screen it must start, the result code on done, a
        // point the tool must change and one it must leave alone. For whitening, for example, the
        // nose tip changes while the background pixel (2, 2) stays the same.
        Object[][] tools = {
                {R.id.beautyLinWhite, PCPE_MAKEUP_ACT_92.class, 500, nose, corner},
                {R.id.beautyLinDSLR, PCPE_MAKEUP_ACT_89.class, 400, corner, nose},
                {R.id.beautyLinLipsColor, PCPE_MAKEUP_ACT_91.class, 200, between(51, 57), nose},
                {R.id.beautyLinBlush, PCPE_MAKEUP_ACT_91.class, 200, between(3, 31), nose},
                {R.id.beautyLinFoundation, PCPE_MAKEUP_ACT_91.class, 200, nose, corner},
                {R.id.beautyLinEye, PCPE_MAKEUP_ACT_90.class, 100, between(37, 19), nose}};
        // All rows share one hub, so each tool starts from the file that the previous row's result
        // left as current.
        for (Object[] tool : tools) {
            String current = ReflectionHelpers.getField(hub, "pcpe_str_path");
            Bitmap before = BitmapFactory.decodeFile(current);
            hub.findViewById((Integer) tool[0]).performClick();
            ShadowActivity.IntentForResult request = shadowOf(hub).getNextStartedActivityForResult();
            assertEquals(((Class<?>) tool[1]).getName(), request.intent.getComponent().getClassName());
            assertEquals(current, request.intent.getStringExtra("imagePath"));

            @SuppressWarnings("unchecked")
            PCPE_MAKEUP_ACT_92 screen = Robolectric.buildActivity((Class<PCPE_MAKEUP_ACT_92>) tool[1], request.intent)
                    .setup().get();
            screen.findViewById(R.id.pcpe_tool_done).performClick();
            assertEquals(tool[2], shadowOf(screen).getResultCode());
            Intent result = shadowOf(screen).getResultIntent();
            Bitmap after = BitmapFactory.decodeFile(result.getData().getPath());
            assertEquals(before.getWidth(), after.getWidth());
            assertNotEquals(pixel(before, (PointF) tool[3]), pixel(after, (PointF) tool[3]));
            assertEquals(pixel(before, (PointF) tool[4]), pixel(after, (PointF) tool[4]));

            ImageView shown = hub.findViewById(R.id.beautyBitmap);
            Bitmap old = ((BitmapDrawable) shown.getDrawable()).getBitmap();
            shadowOf(hub).receiveResult(request.intent, (Integer) tool[2], result);
            assertEquals(result.getData().getPath(), ReflectionHelpers.getField(hub, "pcpe_str_path"));
            assertNotEquals(old, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        }
    }

    @Test
    public void swatchTapMovesTheMarkerAndRecoloursAndBackCancels() {
        openHub(true);
        // The hub opened above fills the static landmarks that between reads. The lips screen gets
        // its own copy of the same 320 by 400 face, so those points fit its image too.
        PCPE_MAKEUP_ACT_91 lips = Robolectric.buildActivity(PCPE_MAKEUP_ACT_91.class, new Intent()
                .putExtra("imagePath", Photos.save(Photos.photo(320, 400, true), "lips.png").getPath())
                .putExtra("isBlushChecked", PCPE_MAKEUP_ACT_93.Options.LIPCOLOR)).setup().get();
        Bitmap first = ReflectionHelpers.getField(lips, "pcpe_result");
        RecyclerView swatches = lips.findViewById(R.id.pcpe_tool_colors);
        tap(swatches, 2);
        // An always-true condition makes waitFor drain the main looper once and return, running
        // whatever the tap posted.
        Photos.waitFor(() -> true);
        assertEquals(View.VISIBLE, swatches.getChildAt(2).findViewById(R.id.pcpe_selection).getVisibility());
        assertEquals(View.GONE, swatches.getChildAt(0).findViewById(R.id.pcpe_selection).getVisibility());
        Bitmap second = ReflectionHelpers.getField(lips, "pcpe_result");
        assertNotEquals(pixel(first, between(51, 57)), pixel(second, between(51, 57)));
        lips.onBackPressed();
        assertEquals(PCPE_MAKEUP_ACT_91.RESULT_CANCELED, shadowOf(lips).getResultCode());
    }

    /**
     * Child bounds are relative to the list, which matches the coordinates the list's touch events
     * use. The up event keeps the down time and comes 10 ms later at the same spot, so it reads as
     * a tap rather than a drag.
     */
    static void tap(RecyclerView list, int row) {
        View child = list.getChildAt(row);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void headerOpensShareAndEditAndBackDeletesTheTempFolder() {
        PCPE_MAKEUP_ACT_93 hub = openHub(true);
        hub.findViewById(R.id.beautylinHeader).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(PCPE_MAKEUP_ACT_6.class.getName(), next.getComponent().getClassName());
        assertEquals(ReflectionHelpers.getField(hub, "pcpe_str_path"), next.getStringExtra("imagePath"));
        assertTrue(hub.isFinishing());

        PCPE_MAKEUP_ACT_93 other = openHub(true);
        // The temp folder must exist while a hub is open, and back must delete it entirely rather
        // than just empty it.
        assertTrue(new File(PCPE_MAKEUP_ACT_35.PCPE_TEMP_FOLDER_NAME).isDirectory());
        other.onBackPressed();
        assertFalse(new File(PCPE_MAKEUP_ACT_35.PCPE_TEMP_FOLDER_NAME).exists());
        assertTrue(other.isFinishing());
    }
}
