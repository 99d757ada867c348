/*
 * Checks the face helpers: splitting 68 landmarks into face parts in PCPE_MAKEUP_ACT_34, and the
 * static utilities of PCPE_MAKEUP_ACT_35 for bitmap resizing, dp conversion and network state.
 */
package com.velsavel.face.related.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.ConnectivityManager;

import com.tzutalin.dlib.PeopleDet;
import com.tzutalin.dlib.VisionDetRet;

import host.Photos;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class FaceRelatedTest {

    @Test
    public void facePartsKeepDlibsOrderForThePlacementArithmetic() {
        VisionDetRet face = new PeopleDet().detBitmapFace(Photos.photo(320, 400, true), null).get(0);
        List<PCPE_MAKEUP_ACT_36> landmarks = new ArrayList<>();
        for (Point p : face.getFaceLandmarks()) {
            // Each landmark gets its list index as its second argument, keeping the detector's
            // 68-point numbering.
            landmarks.add(new PCPE_MAKEUP_ACT_36(new PointF(p.x, p.y), landmarks.size()));
        }
        int[] rect = {face.getLeft(), face.getTop(), face.getRight(), face.getBottom()};
        PCPE_MAKEUP_ACT_34 parts = new PCPE_MAKEUP_ACT_34(landmarks, rect);
        // The eye getters return the very same objects as landmarks 36 to 41 and 42 to 47, not
        // copies.
        for (int i = 0; i < 6; i++) {
            assertSame(landmarks.get(36 + i), parts.getLeftEyeLandmarks().get(i));
            assertSame(landmarks.get(42 + i), parts.getRightEyeLandmarks().get(i));
        }
        List<PCPE_MAKEUP_ACT_36> left = parts.getLeftSlimLandmarks(), right = parts.getRightSlimLandmarks();
        // In each slim pair the first point sits lower in the image than the second, and the right
        // side's second point lies to the right of the left side's.
        assertTrue(left.get(0).getPosition().y > left.get(1).getPosition().y);
        assertTrue(right.get(0).getPosition().y > right.get(1).getPosition().y);
        assertTrue(right.get(1).getPosition().x - left.get(1).getPosition().x > 0);
        assertEquals(new Rect(rect[0], rect[1], rect[2], rect[3]), parts.getFaceRect());

        // An empty landmark list is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new PCPE_MAKEUP_ACT_34(new ArrayList<>(), new int[4]));
    }

    private static void assertResized(int width, int height, int boundsW, int boundsH, int expectW, int expectH) {
        Bitmap resized = PCPE_MAKEUP_ACT_35.pcpe_Method_resizeBitmap(
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888), boundsW, boundsH);
        assertEquals(expectW, resized.getWidth());
        assertEquals(expectH, resized.getHeight());
    }

    @Test
    public void resizeBitmapFitsTheBoundsKeepingTheAspect() {
        // Each case scales by the smaller of the two bound ratios, up or down. For 300 x 420 in
        // 1080 x 1400, the width ratio 3.6 would give a height of 1512, so height limits at 1400 /
        // 420 and the width becomes 1000. With 1920 as the bound, the width ratio fits and gives
        // 1080 x 1512.
        assertResized(2160, 1440, 1080, 1920, 1080, 720);
        assertResized(2000, 4000, 1080, 1920, 960, 1920);
        assertResized(800, 3000, 1080, 1920, 512, 1920);
        assertResized(400, 300, 1080, 1920, 1080, 810);
        assertResized(200, 400, 1080, 1920, 960, 1920);
        assertResized(300, 420, 1080, 1400, 1000, 1400);
        assertResized(300, 420, 1080, 1920, 1080, 1512);
        assertResized(625, 1000, 1080, 1920, 1080, 1728);
        assertResized(800, 1000, 1080, 1200, 960, 1200);
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void dpToPxTruncatesAtTheSystemDensity() {
        // hdpi density is 1.5, so 3 dp gives 4.5, which is truncated to 4.
        assertEquals(4, PCPE_MAKEUP_ACT_35.dpToPx(RuntimeEnvironment.getApplication(), 3));
    }

    @Test
    public void networkConnectionFollowsTheActiveNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        // The default shadow has a connected active network; clearing it makes the check false.
        assertTrue(PCPE_MAKEUP_ACT_35.isNetworkConnection(context));
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(PCPE_MAKEUP_ACT_35.isNetworkConnection(context));
    }
}
