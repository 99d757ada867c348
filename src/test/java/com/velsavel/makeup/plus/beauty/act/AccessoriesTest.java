/*
 * Opens the accessories screen PCPE_MAKEUP_ACT_94 on a saved photo and waits for its dialog to
 * close. Each category button then fills a list whose first row places one or two sticker views in
 * the bottom frame. Tests compare each sticker with the positions and size the screen stores in
 * private fields, flatten stickers into the result bitmap, and check the face data kept in static
 * fields.
 */
package com.velsavel.makeup.plus.beauty.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.velsavel.face.beauty.camera.act.PCPE_MAKEUP_ACT_6;
import com.velsavel.face.related.act.PCPE_MAKEUP_ACT_41;
import com.velsavel.live.makeup.face.beauty.camera.R;

import host.Photos;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AccessoriesTest {
    /**
     * Replaced by each open call, so every test works on its own instance.
     */
    private PCPE_MAKEUP_ACT_94 activity;

    private void open(boolean face) {
        open(Photos.photo(320, 400, face));
    }

    private void open(Bitmap bitmap) {
        File photo = Photos.save(bitmap, "accessories.png");
        activity = Robolectric.buildActivity(PCPE_MAKEUP_ACT_94.class,
                new Intent().putExtra("imagePath", photo.getPath())).setup().get();
        // Waits until the dialog shown during setup is dismissed, so taps happen only after the
        // screen has finished opening.
        Photos.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private List<PCPE_MAKEUP_ACT_41> stickers() {
        FrameLayout frame = activity.findViewById(R.id.pcpe_accesseries_framelayout_btm);
        List<PCPE_MAKEUP_ACT_41> stickers = new ArrayList<>();
        // Only PCPE_MAKEUP_ACT_41 children count as stickers; other children of the frame are
        // skipped, and frame order is kept.
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof PCPE_MAKEUP_ACT_41) {
                stickers.add((PCPE_MAKEUP_ACT_41) frame.getChildAt(i));
            }
        }
        return stickers;
    }

    private void tapFirst(int button) {
        activity.findViewById(button).performClick();
        RecyclerView list = activity.findViewById(R.id.pcpe_accesseries_recycleview);
        // Rows appear after the click, so the helper polls for the first one before tapping it.
        Photos.waitFor(() -> list.getChildCount() > 0);
        MakeupHubTest.tap(list, 0);
    }

    private int field(String name) {
        return ReflectionHelpers.<Integer>getField(activity, name);
    }

    /** Checks the sticker's bitmap has the computed size and its top-left the computed place. */
    private void assertPlaced(PCPE_MAKEUP_ACT_41 sticker, String x, String y) {
        // The sticker view is shifted back by its padding, so translation plus padding is the
        // computed top-left of its bitmap; a position of 100 with padding 20 means a translation
        // of 80.
        int padding = field("pcpe_ing_padding_sticker");
        assertEquals(field(x), (int) sticker.getTranslationX() + padding);
        assertEquals(field(y), (int) sticker.getTranslationY() + padding);
        assertEquals(field("pcpe_stickers_width"), sticker.getImageBitmap().getWidth());
        assertEquals(field("pcpe_stickers_height"), sticker.getImageBitmap().getHeight());
    }

    @Test
    public void eachCategoryPlacesItsStickersWhereTheFaceIs() {
        open(true);
        int[] singles = {R.id.pcpe_accesseries_lin_glass, R.id.pcpe_accesseries_lin_necklesh, R.id.pcpe_accesseries_lin_bindi,
                R.id.pcpe_accesseries_lin_hair, R.id.pcpe_accesseries_lin_crown, R.id.pcpe_accesseries_hair1};
        // Each single category leaves exactly one sticker, so a new choice replaces the previous
        // category's sticker.
        for (int category : singles) {
            tapFirst(category);
            assertEquals(1, stickers().size());
            assertPlaced(stickers().get(0), "pcpe_stickerPosX", "pcpe_stickerPosY");
        }
        // Eyebrows and earrings each place a left and a right sticker at their own stored
        // positions, with the right earring further right.
        tapFirst(R.id.pcpe_accesseries_lin_eyebrow);
        assertEquals(2, stickers().size());
        assertPlaced(stickers().get(0), "pcpe_eyebroleftPosX", "pcpe_eyebroleftPosY");
        assertPlaced(stickers().get(1), "pcpe_eyebrorightPosX", "pcpe_eyebrorightPosY");
        tapFirst(R.id.pcpe_accesseries_lin_earing);
        assertEquals(2, stickers().size());
        assertPlaced(stickers().get(0), "leftEarPosX", "leftEarPosY");
        assertPlaced(stickers().get(1), "rightEarPosX", "rightEarPosY");
        assertTrue(field("rightEarPosX") > field("leftEarPosX"));

        // The bottom1 control hides the category panel and shows the horizontal scroll view; close
        // then removes every sticker.
        activity.findViewById(R.id.pcpe_accesseries_rel_bottom1).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.pcpe_accesseries_rel_bottom).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pcpe_accesseries_hsv).getVisibility());
        activity.findViewById(R.id.pcpe_accesseries_lin_close).performClick();
        assertTrue(stickers().isEmpty());
    }

    @Test
    public void hairColourTintsTheHairPatternOnlyOnceOneIsPlaced() {
        open(true);
        // Picking a colour before any hair pattern is placed only shows a toast.
        activity.findViewById(R.id.pcpe_accesseries_lincolor2).performClick();
        assertEquals("select hair pattern first", ShadowToast.getTextOfLatestToast());

        tapFirst(R.id.pcpe_accesseries_hair1);
        Bitmap pattern = stickers().get(0).getImageBitmap();
        int centre = pattern.getPixel(pattern.getWidth() / 2, pattern.getHeight() / 2);
        // Once a pattern is placed, choosing a colour recolours that same single sticker instead
        // of adding one, so its centre pixel changes.
        tapFirst(R.id.pcpe_accesseries_lincolor2);
        assertEquals(1, stickers().size());
        Bitmap tinted = stickers().get(0).getImageBitmap();
        assertNotEquals(centre, tinted.getPixel(tinted.getWidth() / 2, tinted.getHeight() / 2));
    }

    @Test
    public void doneFlattensTheStickersAndTheHeaderSavesAndOpensShareAndEdit() {
        open(true);
        tapFirst(R.id.pcpe_accesseries_lin_glass);
        Bitmap sticker = stickers().get(0).getImageBitmap();
        int colour = sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2);
        // The sticker centre in photo coordinates is taken before done, because done removes the
        // sticker views.
        int x = field("pcpe_stickerPosX") + sticker.getWidth() / 2, y = field("pcpe_stickerPosY") + sticker.getHeight() / 2;
        // Waits for the sticker view to be laid out before pressing done.
        Photos.waitFor(() -> stickers().get(0).getWidth() > 0);
        activity.findViewById(R.id.pcpe_accesseries_lin_done).performClick();
        // Done removes the sticker views and draws them into pcpe_result_btm, whose pixel at the
        // sticker centre matches the sticker's own centre pixel.
        assertTrue(stickers().isEmpty());
        assertEquals(colour, ReflectionHelpers.<Bitmap>getField(activity, "pcpe_result_btm").getPixel(x, y));

        // The header saves the result and opens PCPE_MAKEUP_ACT_6 with the path of the saved file.
        activity.findViewById(R.id.pcpe_accesseries_lin_header).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PCPE_MAKEUP_ACT_6.class.getName(), next.getComponent().getClassName());
        assertTrue(new File(next.getStringExtra("imagePath")).isFile());
    }

    @Test
    public void withTwoFacesTheLandmarksAndRectAreTheLastFaces() {
        open(Photos.twoFaces());
        // The landmarks and face rect are static fields; with two faces both still come from the
        // same face, so landmark 30 lies inside the stored rect.
        assertEquals(68, PCPE_MAKEUP_ACT_94.pcpe_facelandmarks.size());
        PointF nose = PCPE_MAKEUP_ACT_94.pcpe_facelandmarks.get(30).getPosition();
        assertTrue(PCPE_MAKEUP_ACT_94.pcpe_rect.contains((int) nose.x, (int) nose.y));
    }

    @Test
    public void withNoFaceEveryCategoryReportsItAndOpensNoStickerRow() {
        open(false);
        int[] categories = {R.id.pcpe_accesseries_lin_glass, R.id.pcpe_accesseries_lin_necklesh, R.id.pcpe_accesseries_lin_bindi,
                R.id.pcpe_accesseries_lin_eyebrow, R.id.pcpe_accesseries_lin_earing, R.id.pcpe_accesseries_hair1,
                R.id.pcpe_accesseries_lin_hair, R.id.pcpe_accesseries_lin_crown};
        for (int category : categories) {
            // Resetting each round makes the check see only this click's toast; the bottom panel
            // stays GONE for every category.
            ShadowToast.reset();
            activity.findViewById(category).performClick();
            assertEquals("Could not find face...", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, activity.findViewById(R.id.pcpe_accesseries_rel_bottom).getVisibility());
        }
    }
}
