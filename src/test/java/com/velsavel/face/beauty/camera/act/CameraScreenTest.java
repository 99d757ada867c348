/*
 * Drives the camera screen PCPE_MAKEUP_ACT_5 through view clicks, key events and looper time, each
 * test starting it with camera and storage permissions granted. Private state such as the applied
 * filter is read by reflection. Filter thumbnails are found by view ids equal to their position.
 * Captured or picked photos are followed to the next screen through the intent it starts. The
 * camera.picture system property names a saved photo for the capture tests and is cleared after
 * every test.
 */
package com.velsavel.face.beauty.camera.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velsavel.face.related.act.PCPE_MAKEUP_ACT_35;
import com.velsavel.live.makeup.face.beauty.camera.R;

import host.Photos;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {
    private PCPE_MAKEUP_ACT_5 activity;

    @Before
    public void setUp() {
        // The camera choice is static, so it survives between tests; resetting it to 0 before
        // building the activity makes every test start from the same camera.
        ReflectionHelpers.setStaticField(PCPE_MAKEUP_ACT_5.class, "pcpe_camera_choice", 0);
        // Both permissions are granted before setup so the activity opens the camera right away
        // instead of requesting permission first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.setupActivity(PCPE_MAKEUP_ACT_5.class);
    }

    @After
    public void tearDown() {
        // Clears the picture path set by the capture tests so it cannot leak into a later test in
        // the same JVM.
        System.clearProperty("camera.picture");
    }

    /**
     * Reads the private filter field, which is the filter the activity last applied.
     */
    private GPUImageFilter filter() {
        return ReflectionHelpers.getField(activity, "pcpe_GPU_filters");
    }

    private String filterName() {
        return ((TextView) activity.findViewById(R.id.pcpe_camera_txt_effect)).getText().toString();
    }

    /**
     * Thumbnails are looked up by position as view id; the cast assumes a plain colour background,
     * which the tests expect to be black when selected and white otherwise.
     */
    private int thumbnailColor(int index) {
        return ((ColorDrawable) activity.findViewById(index).getBackground()).getColor();
    }

    /**
     * Advances the main looper's clock, running every delayed post that falls due within the given
     * seconds.
     */
    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void opensOnTheFrontCameraShowingNone() {
        // Even with the static choice reset to 0, the activity opens camera id 1 and starts on
        // NONE, which uses a white-balance filter.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals("NONE", filterName());
        assertTrue(filter() instanceof GPUImageWhiteBalanceFilter);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pcpe_camera_switch).getVisibility());
    }

    @Test
    public void filterPanelPicksHighlightsAndCloses() {
        // Opening the filter panel disables the capture button, so no picture can be taken while
        // the panel is up.
        activity.findViewById(R.id.pcpe_camera_filter).performClick();
        View panel = activity.findViewById(R.id.pcpe_camera_lin_filter);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertFalse(activity.findViewById(R.id.pcpe_camera_capture).isEnabled());

        // View id 5 is the sixth thumbnail. It selects HEFE, which uses a saturation filter, turns
        // its own thumbnail black and leaves thumbnail 0 white.
        activity.findViewById(5).performClick();
        assertEquals("HEFE", filterName());
        assertTrue(filter() instanceof GPUImageSaturationFilter);
        assertEquals(Color.BLACK, thumbnailColor(5));
        assertEquals(Color.WHITE, thumbnailColor(0));

        // Closing hides the panel as INVISIBLE, not GONE, and enables capture again.
        activity.findViewById(R.id.pcpe_camera_close).performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertTrue(activity.findViewById(R.id.pcpe_camera_capture).isEnabled());
    }

    @Test
    public void everyFilterPositionGivesItsOwnFilter() {
        activity.findViewById(R.id.pcpe_camera_filter).performClick();
        Set<Class<?>> classes = new HashSet<>();
        // Walking from 20 down to 0 visits all 21 positions and ends on NONE, so the final check
        // also proves that re-selecting position 0 restores the white-balance filter.
        for (int i = 20; i >= 0; i--) {
            activity.findViewById(i).performClick();
            classes.add(filter().getClass());
        }
        // The set only reaches 21 if no two positions share a filter class.
        assertEquals(21, classes.size());
        assertTrue(filter() instanceof GPUImageWhiteBalanceFilter);
    }

    @Test
    public void shuffleShowsAndHighlightsTheFilterItPicked() {
        activity.findViewById(R.id.pcpe_camera_random_effect).performClick();
        // The shuffle pick is not fixed, so the test reads back the index it chose rather than
        // expecting a particular filter.
        int picked = activity.pcpe_filter_index;
        assertEquals(activity.pcpe_filter_names[picked], filterName());
        assertEquals(Color.BLACK, thumbnailColor(picked));
        // Position 0 is NONE, so the comparison with the filter factory only covers positions 1 to
        // 20.
        if (picked > 0) {
            assertEquals(PCPE_MAKEUP_ACT_11.createFilterForType(activity, PCPE_MAKEUP_ACT_11.FilterType.values()[picked])
                    .getClass(), filter().getClass());
        }
    }

    @Test
    public void squareFramingShowsStripsAndRectangleHidesThem() {
        View strip = activity.findViewById(R.id.pcpe_camera_view2);
        View main = activity.findViewById(R.id.pcpe_camera_rel_main);
        // The size_rect button switches to square framing: flag becomes 1 and the strip view shows
        // with half the spare height. For example, a 480 x 800 main view gives 160 px, leaving a
        // 480 x 480 square.
        activity.findViewById(R.id.pcpe_camera_size_rect).performClick();
        assertEquals(1, activity.pcpe_flag);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals((main.getHeight() - main.getWidth()) / 2, strip.getLayoutParams().height);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pcpe_camera_size_square).getVisibility());

        // The square button, now visible, switches back: flag returns to 0 and the strip is
        // hidden.
        activity.findViewById(R.id.pcpe_camera_size_square).performClick();
        assertEquals(0, activity.pcpe_flag);
        assertEquals(View.INVISIBLE, strip.getVisibility());
    }

    @Test
    public void switchCameraIgnoresTapsWithinTwoAndAHalfSeconds() {
        // Three idle seconds put the first tap outside the 2.5 s window, so it switches to camera
        // 0. The tap 2 s later is ignored. The tap at 6 s, 3 s after the switch, goes back to
        // camera 1.
        idle(3);
        View button = activity.findViewById(R.id.pcpe_camera_switch);
        button.performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        idle(2);
        button.performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        idle(1);
        button.performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void timedCaptureCountsDownThenOpensTheCapturedScreen() {
        // Saves a 40 x 30 JPEG and puts its path in the camera.picture property, which tearDown
        // clears.
        System.setProperty("camera.picture", Photos.save(Photos.photo(40, 30, false), "shot.jpg").getPath());
        // Pauses the shadow choreographer so frame callbacks do not run on their own while the
        // test steps the clock.
        ShadowChoreographer.setPaused(true);
        activity.findViewById(R.id.pcpe_camera_timer).performClick();
        ((SeekBar) activity.findViewById(R.id.pcpe_camera_sb)).setProgress(3);
        // With the timer seek bar at 3, capture starts a countdown that shows 3 instead of
        // shooting at once.
        activity.findViewById(R.id.pcpe_camera_capture).performClick();
        assertEquals("3", ((TextView) activity.findViewById(R.id.pcpe_camera_txt_timeset)).getText().toString());
        // After 2 s no screen has started; only when the third second passes does the capture open
        // PCPE_MAKEUP_ACT_4.
        idle(2);
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle(1);
        // The intent carries the temp.jpg path in the app folder, which must hold the written
        // picture, plus flag 0 for rectangle framing and camera id 1; the camera screen then
        // finishes itself.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PCPE_MAKEUP_ACT_4.class.getName(), next.getComponent().getClassName());
        assertEquals(PCPE_MAKEUP_ACT_35.PCPE_FOLDER_NAME + "temp.jpg", next.getStringExtra("file_cap"));
        assertTrue(new File(next.getStringExtra("file_cap")).length() > 0);
        assertEquals(0, next.getIntExtra("flag", -1));
        assertEquals(1, next.getIntExtra("cameraId", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void volumeDownCapturesInSquareFraming() {
        System.setProperty("camera.picture", Photos.save(Photos.photo(40, 30, false), "shot.jpg").getPath());
        // Switches to square framing first so the capture carries flag 1.
        activity.findViewById(R.id.pcpe_camera_size_rect).performClick();
        // Volume down works as a shutter with no timer, so one idle second is enough for the next
        // screen to start.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        idle(1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PCPE_MAKEUP_ACT_4.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("flag", -1));
    }

    /**
     * Taps the gallery button, checks it asks for content with GET_CONTENT and feeds back
     * RESULT_OK with the given URI as data; a null URI gives a result with no data. It returns the
     * picker intent so a caller can check that nothing else was started.
     */
    private Intent pick(Uri uri) {
        activity.findViewById(R.id.pcpe_camera_gellery).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, PCPE_MAKEUP_ACT_5.RESULT_OK, new Intent().setData(uri));
        return picker;
    }

    @Test
    public void galleryPickOpensThePhotoFilterScreen() {
        File photo = Photos.save(Photos.photo(40, 30, false), "picked.jpg");
        pick(Uri.fromFile(photo));
        // The next screen does not start at once after the result, so the test polls for it.
        Photos.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PCPE_MAKEUP_ACT_7.class.getName(), next.getComponent().getClassName());
        String copy = next.getStringExtra("imagePath");
        // The copy lands in the choose folder with the same byte length as the picked file.
        assertTrue(copy.startsWith(PCPE_MAKEUP_ACT_35.PCPE_CHOOSE_FOLDER));
        assertEquals(photo.length(), new File(copy).length());
    }

    @Test
    public void galleryRefusesGifsUnreadableFilesAndNoPick() throws Exception {
        File gif = Photos.save(Photos.photo(40, 30, false), "picked.gif");
        // A GIF and a path that does not exist both end in the same unsupported-format toast. The
        // toast is reset each round so the check sees only this pick's message.
        for (Uri uri : new Uri[] {Uri.fromFile(gif), Uri.fromFile(new File(gif.getParent(), "missing.jpg"))}) {
            ShadowToast.reset();
            pick(uri);
            Photos.waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("Image format not supported..", ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        // A result with no data gets its own prompt instead.
        pick(null);
        Photos.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Please select the image", ShadowToast.getTextOfLatestToast());

        // A .jpg whose bytes are plain text, so it cannot be decoded as an image.
        File broken = new File(gif.getParent(), "broken.jpg");
        Files.write(broken.toPath(), "not an image".getBytes());
        // Snapshots the running threads so only threads started by this pick are joined, each for
        // up to 20 s, before the main looper drains its queue.
        Set<Thread> running = Thread.getAllStackTraces().keySet();
        Intent picker = pick(Uri.fromFile(broken));
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!running.contains(thread)) {
                thread.join(20000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is still the next started activity, so the undecodable file opened no further
        // screen.
        assertSame(picker, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backClosesThePanelFirstThenFinishes() {
        // Back first closes an open filter panel and keeps the activity; only a second back
        // finishes it.
        activity.findViewById(R.id.pcpe_camera_filter).performClick();
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.pcpe_camera_lin_filter).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void orientationListenerStopsWhilePausedAndStartsOnResume() {
        ActivityController<PCPE_MAKEUP_ACT_5> controller = Robolectric.buildActivity(PCPE_MAKEUP_ACT_5.class);
        SensorManager sensors = (SensorManager) controller.get().getSystemService(SensorManager.class);
        // The accelerometer must be added before setup, or there is no sensor for the orientation
        // listener to register on.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        controller.setup();
        assertEquals(1, shadowOf(sensors).getListeners().size());
        // Pausing removes the only listener and resuming registers exactly one again.
        controller.pause();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        controller.resume();
        assertEquals(1, shadowOf(sensors).getListeners().size());
    }

    @Test
    public void refusingTheCameraFinishes() {
        // With the camera denied, setup asks for it with request code 111; answering that request
        // with a denial finishes the screen.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        ActivityController<PCPE_MAKEUP_ACT_5> controller = Robolectric.buildActivity(PCPE_MAKEUP_ACT_5.class).setup();
        PCPE_MAKEUP_ACT_5 refused = controller.get();
        assertEquals(111, shadowOf(refused).getLastRequestedPermission().requestCode);
        refused.onRequestPermissionsResult(111, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(refused.isFinishing());
    }

    @Test
    public void previewAndPictureSizeRules() {
        // Camera.Size is an inner class, so an open camera instance is needed just to construct
        // the sizes.
        Camera camera = Camera.open(0);
        List<Camera.Size> sizes = List.of(camera.new Size(720, 480), camera.new Size(800, 600), camera.new Size(1280, 720));
        // For a 640 x 480 target, 800 x 600 is chosen over 720 x 480 and 1280 x 720; it is the
        // only one with the 4:3 ratio.
        Camera.Size preview = ReflectionHelpers.callInstanceMethod(activity, "getOptimalPreviewSize",
                ReflectionHelpers.ClassParameter.from(List.class, sizes),
                ReflectionHelpers.ClassParameter.from(int.class, 640), ReflectionHelpers.ClassParameter.from(int.class, 480));
        assertEquals(800, preview.width);
        // With no 4:3 size in the list, 1280 x 720 still wins over 1920 x 1080.
        List<Camera.Size> wide = List.of(camera.new Size(1280, 720), camera.new Size(1920, 1080));
        preview = ReflectionHelpers.callInstanceMethod(activity, "getOptimalPreviewSize",
                ReflectionHelpers.ClassParameter.from(List.class, wide),
                ReflectionHelpers.ClassParameter.from(int.class, 640), ReflectionHelpers.ClassParameter.from(int.class, 480));
        assertEquals(1280, preview.width);

        // With a limit of 1280, determineBestSize picks 1001 x 750 from these four; a list holding
        // only 1280 x 720 returns that size.
        List<Camera.Size> pictures = List.of(camera.new Size(640, 480), camera.new Size(1001, 750),
                camera.new Size(1280, 720), camera.new Size(2048, 1536));
        assertEquals(1001, activity.determineBestSize(pictures, 1280).width);
        assertEquals(1280, activity.determineBestSize(List.of(camera.new Size(1280, 720)), 1280).width);
    }
}
