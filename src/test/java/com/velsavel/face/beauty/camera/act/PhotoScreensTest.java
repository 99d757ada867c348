/*
 * Covers the screens that follow a photo: the photo filter screen PCPE_MAKEUP_ACT_7, the
 * share-and-edit screen PCPE_MAKEUP_ACT_6 and the share screen PCPE_MAKEUP_ACT_1. Each is opened
 * on a saved photo passed as imagePath. Filter thumbnails are found by their position as view id,
 * and saving is followed through the intent of the screen it starts.
 */
package com.velsavel.face.beauty.camera.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsavel.creation.act.PCPE_MAKEUP_ACT_1;
import com.velsavel.live.makeup.face.beauty.camera.R;
import com.velsavel.makeup.plus.beauty.act.PCPE_MAKEUP_ACT_93;

import host.Photos;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PhotoScreensTest {

    private static <T extends Activity> T open(Class<T> screen, File photo) {
        // Runs the screen through its full start-up lifecycle so its views exist before the test
        // taps them.
        return Robolectric.buildActivity(screen, new Intent().putExtra("imagePath", photo.getPath())).setup().get();
    }

    private static Intent saveAndWait(Activity activity) {
        // pcpe_lin_filter is the save control on both filter screens; saving does not start the
        // next screen at once, so the helper polls until one has started.
        activity.findViewById(R.id.pcpe_lin_filter).performClick();
        Photos.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void photoFilterScreenFiltersAndSavesIntoTheMakeupHub() {
        PCPE_MAKEUP_ACT_7 activity = open(PCPE_MAKEUP_ACT_7.class, Photos.save(Photos.photo(200, 150, true), "pick.jpg"));
        // Thumbnail 3 applies BRANNAN, a contrast filter. The picked thumbnail takes the top-bar
        // colour, while others such as 4 stay white.
        activity.findViewById(3).performClick();
        assertEquals("BRANNAN", ((TextView) activity.findViewById(R.id.pcpe_camera_txt_effect)).getText().toString());
        assertTrue(ReflectionHelpers.getField(activity, "pcpe_filter") instanceof GPUImageContrastFilter);
        assertEquals(activity.getColor(R.color.pcpe_topbar), ((ColorDrawable) activity.findViewById(3).getBackground()).getColor());
        assertEquals(Color.WHITE, ((ColorDrawable) activity.findViewById(4).getBackground()).getColor());

        // Saving writes the filtered image to a file and passes its path to PCPE_MAKEUP_ACT_93.
        Intent next = saveAndWait(activity);
        assertEquals(PCPE_MAKEUP_ACT_93.class.getName(), next.getComponent().getClassName());
        assertTrue(new File(next.getStringExtra("imagePath")).isFile());
    }

    @Test
    public void shareAndEditSavesTheFilteredPhotoInPlaceOfItsSource() {
        File source = Photos.save(Photos.photo(200, 150, true), "edit.jpg");
        PCPE_MAKEUP_ACT_6 activity = open(PCPE_MAKEUP_ACT_6.class, source);
        // Thumbnail 20 is the sepia filter.
        activity.findViewById(20).performClick();
        assertTrue(ReflectionHelpers.getField(activity, "pcpe_filter") instanceof GPUImageSepiaFilter);

        Intent next = saveAndWait(activity);
        // The source file is deleted once the filtered copy is written, and the share screen
        // receives the new path.
        assertFalse(source.exists());
        assertEquals(PCPE_MAKEUP_ACT_1.class.getName(), next.getComponent().getClassName());
        assertTrue(new File(next.getStringExtra("imagePath")).isFile());
    }

    @Test
    public void shareScreenShowsTheImageAndSharesItAsJpeg() {
        File photo = Photos.save(Photos.photo(200, 150, true), "share.jpg");
        PCPE_MAKEUP_ACT_1 activity = open(PCPE_MAKEUP_ACT_1.class, photo);
        // The share image shows the file at its full 200 px width.
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.pcpe_share_img)).getDrawable();
        assertEquals(200, shown.getBitmap().getWidth());

        activity.findViewById(R.id.pcpe_share_btn).performClick();
        // Sharing wraps a SEND intent in a chooser; the inner intent declares image/jpeg and
        // streams the original file's URI.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(photo), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
