/*
 * Runs a live camera screen that shows the preview through a GPUImage filter, lets the user choose
 * one of 21 filters from a strip or at random, toggle a square framing overlay, set a countdown
 * timer and take a photo with the capture button or the volume-down key. A capture runs from the
 * posted capture runnable to takePicture, then saveImage (after a storage permission request if
 * needed), then openCapturedPhoto, which hands the file path, framing flag, rotation and camera id
 * to the next activity and the chosen filter through a static field. The fields
 * pcpe_bln_cap_click, pcpe_int_onpause and pcpe_int_onresume let onPause stop a running countdown
 * and onResume restart it from the same second. A separate path picks a gallery image through the
 * chooser manager, checks it and opens another activity with its path.
 */
package com.velsavel.face.beauty.camera.act;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velsavel.face.related.act.PCPE_MAKEUP_ACT_35;
import com.velsavel.imagechooser.act.PCPE_MAKEUP_ACT_50;
import com.velsavel.imagechooser.act.PCPE_MAKEUP_ACT_51;
import com.velsavel.imagechooser.act.PCPE_MAKEUP_ACT_58;
import com.velsavel.imagechooser.act.PCPE_MAKEUP_ACT_59;
import com.velsavel.live.makeup.face.beauty.camera.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Activity for the camera screen; it also receives the chooser callbacks onImageChosen, onError
 * and onImagesChosen from the PCPE_MAKEUP_ACT_58 interface.
 */
@SuppressLint("InflateParams")
public class PCPE_MAKEUP_ACT_5 extends Activity implements PCPE_MAKEUP_ACT_58 {
	private ImageButton pcpe_timer, pcpe_filters, pcpe_random_filter, pcpe_imgbtn_switch_camera, pcpe_imgbtn_capture,
			pcpe_rectangle, pcpe_square, pcpe_hide, pcpe_gallery;
	/**
	 * Filter thumbnails, parallel to pcpe_filter_names. An index here is also the view id of the
	 * thumbnail built in setIcon_Overlay, and every loop over the strip is hard-coded to 21, so
	 * both arrays must keep exactly 21 entries in the same order.
	 */
	private Integer[] pcpe_image_effects = { R.drawable.pcpe_filter_1, R.drawable.pcpe_filter_2,
			R.drawable.pcpe_filter_3, R.drawable.pcpe_filter_4, R.drawable.pcpe_filter_5, R.drawable.pcpe_filter_6,
			R.drawable.pcpe_filter_7, R.drawable.pcpe_filter_8, R.drawable.pcpe_filter_9, R.drawable.pcpe_filter_10,
			R.drawable.pcpe_filter_11, R.drawable.pcpe_filter_12, R.drawable.pcpe_filter_13, R.drawable.pcpe_filter_14,
			R.drawable.pcpe_filter_15, R.drawable.pcpe_filter_16, R.drawable.pcpe_filter_17, R.drawable.pcpe_filter_18,
			R.drawable.pcpe_filter_19, R.drawable.pcpe_filter_20, R.drawable.pcpe_filter_21 };
	private TextView pcpe_txt_fil_name, pcpe_txt_sb_value;
	private ImageView pcpe_line;
	private LinearLayout pcpe_timer_layout, pcpe_effect_gallery, pcpe_fil_layout, pcpe_lin_bar1, pcpe_lin_bar2;

	/**
	 * Static so that showToast can cancel the toast still on screen, even one shown by an earlier
	 * instance of this activity.
	 */
	private static Toast pcpe_toast;
	/**
	 * Request codes that onRequestPermissionsResult uses to route a permission result.
	 */
	private static final int REQUEST_PERMISSION_STORAGE = 110, REQUEST_PERMISSION_STORAGE1 = 100,
			REQUEST_PERMISSION_CAMERA = 111;

	/**
	 * Upper bound on picture width that determineBestSize applies when it picks the capture
	 * resolution.
	 */
	private static final int PICTURE_SIZE_MAX_WIDTH = 1280;

	/**
	 * Static, written by the orientation listener with values from 0 to 359, or
	 * OrientationEventListener.ORIENTATION_UNKNOWN when the device is flat.
	 */
	private static int pcpe_rotation;
	private RelativeLayout pcpe_rel_camera;
	private GPUImage pcpe_GPU_img;
	Handler pcpe_handler;

	/**
	 * Filter currently set on pcpe_GPU_img; switchFilterTo compares its class with the class of
	 * each new filter.
	 */
	private GPUImageFilter pcpe_GPU_filters;
	/**
	 * Static so the filter stays readable after openCapturedPhoto finishes this activity.
	 */
	static GPUImageFilter pcpe_filter = null;
	private View pcpe_strip1, pcpe_strip2, pcpe_bg, pcpe_view_overlay;
	private CameraLoader pcpe_cameraloader;
	private PCPE_MAKEUP_ACT_8 pcpe_camerahelper;

	private SeekBar pcpe_time_bar;
	private Context pcpe_ctx;
	/**
	 * Set by a volume-down press and cleared 10 seconds later, so repeated presses in that window
	 * do not start a second capture.
	 */
	boolean pcpe_capture_in_progress = false;
	/**
	 * Index 0 is checked in onCreate and index 1 before the photo is saved.
	 */
	String[] pcpe_perms = { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, };

	ImageView pcpe_img1, pcpe_img2;
	GLSurfaceView pcpe_glSurfaceView;
	ProgressDialog pcpe_dialog;
	Animation pcpe_animation;
	int pcpe_int_API_Version;

	/**
	 * Display names, parallel to pcpe_image_effects; index 0, "NONE", is served by the
	 * white-balance filter rather than by Image_effect.
	 */
	String[] pcpe_filter_names = new String[] { "NONE", "1977", "AMARO", "BRANNAN", "EARLYBIRD", "HEFE", "HUDSON",
			"INKWELL", "LOMO", "LORD KELVIN", "NASHVILLE", "RISE", "SIERRA", "SUTRO", "TOASTER", "VALENCIAL",
			"XPROLL", "MONOCHROME", "VIGNETTE", "GRAYSCALE", "SEPIA" };
	OrientationEventListener pcpe_orientation_listener;

	/**
	 * pcpe_flag is 1 while the square overlay strips are shown and 0 otherwise, and goes out as
	 * the "flag" extra. pcpe_int_onpause holds the number the countdown is showing, and onPause
	 * copies it into pcpe_int_onresume.
	 */
	int pcpe_flag = 0, pcpe_filter_index = 0, pcpe_int_onpause = 0, pcpe_int_onresume = 0;

	/**
	 * Set when a capture is started. onPause, onResume and resetFilters check it first because
	 * pcpe_handler and pcpe_text_animation are only assigned once a capture starts.
	 */
	boolean pcpe_bln_cap_click = false;

	TextView pcpe_text_animation = null;
	Bitmap pcpe_cap_btm = null;
	private PCPE_MAKEUP_ACT_59 pcpe_imageChooserManager;
	private String pcpe_set_img_path, pcpe_str_filePath;
	private int pcpe_select_type;

	/**
	 * Time of the last accepted camera switch, in SystemClock.elapsedRealtime milliseconds.
	 */
	private long pcpe_last_click = 0L;

	/**
	 * Countdown length in seconds from the seek bar; 0 posts the capture with no delay.
	 */
	private int pcpe_time = 0;

	/**
	 * Static, so it survives this activity; switchCamera writes it and CameraLoader.onResume reads
	 * it back.
	 */
	private static int pcpe_camera_choice = 0;

	/**
	 * Returns an index from 0 up to array.length - 1, so with 21 thumbnails any value from 0 to
	 * 20, including 0 for "NONE".
	 */
	public static int getRandom(Integer[] array) {// Creating Shuffle Effect
		return new Random().nextInt(array.length);

	}

	/**
	 * Builds the screen: binds views, connects GPUImage to the GL surface, wires every button,
	 * builds the filter strip and starts on the white-balance filter. The camera itself is opened
	 * later in onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pcpe_makeup_file_7);

		pcpe_ctx = this;

		// The permission request is asynchronous, so setup continues at once; a denial later
		// finishes the activity in onRequestPermissionsResult.
		if (!hasPermission(pcpe_perms[0])) {
			ActivityCompat.requestPermissions(PCPE_MAKEUP_ACT_5.this, new String[]{Manifest.permission.CAMERA},
					REQUEST_PERMISSION_CAMERA);
		}

		pcpe_int_API_Version = Build.VERSION.SDK_INT;

		pcpe_timer = (ImageButton) findViewById(R.id.pcpe_camera_timer);
		pcpe_filters = (ImageButton) findViewById(R.id.pcpe_camera_filter);
		pcpe_imgbtn_switch_camera = (ImageButton) findViewById(R.id.pcpe_camera_switch);
		pcpe_imgbtn_capture = (ImageButton) findViewById(R.id.pcpe_camera_capture);
		pcpe_random_filter = (ImageButton) findViewById(R.id.pcpe_camera_random_effect);
		pcpe_effect_gallery = (LinearLayout) findViewById(R.id.pcpe_camera_filter2);
		pcpe_fil_layout = (LinearLayout) findViewById(R.id.pcpe_camera_lin_filter);
		pcpe_hide = (ImageButton) findViewById(R.id.pcpe_camera_close);
		pcpe_square = (ImageButton) findViewById(R.id.pcpe_camera_size_square);
		pcpe_rectangle = (ImageButton) findViewById(R.id.pcpe_camera_size_rect);
		pcpe_gallery = (ImageButton) findViewById(R.id.pcpe_camera_gellery);
		pcpe_glSurfaceView = (GLSurfaceView) findViewById(R.id.pcpe_GLsurface);
		pcpe_rel_camera = (RelativeLayout) findViewById(R.id.pcpe_camera_rel_main);
		pcpe_txt_fil_name = (TextView) findViewById(R.id.pcpe_camera_txt_effect);
		pcpe_txt_sb_value = (TextView) findViewById(R.id.pcpe_camera_txt_timeset);
		pcpe_strip1 = findViewById(R.id.pcpe_camera_view2);
		pcpe_strip2 = findViewById(R.id.pcpe_camera_view3);
		pcpe_bg = findViewById(R.id.pcpe_camera_view);
		pcpe_time_bar = (SeekBar) findViewById(R.id.pcpe_camera_sb);
		pcpe_timer_layout = (LinearLayout) findViewById(R.id.pcpe_camera_lin_sb);
		pcpe_lin_bar1 = (LinearLayout) findViewById(R.id.pcpe_camera_lin_bottom1);
		pcpe_lin_bar2 = (LinearLayout) findViewById(R.id.pcpe_camera_lin_bottom2);
		pcpe_line = (ImageView) findViewById(R.id.pcpe_camera_space);

		// GPUImage must be attached to the GL surface here, before CameraLoader.setUpCamera passes
		// it the camera in onResume.
		pcpe_camerahelper = new PCPE_MAKEUP_ACT_8(this);
		pcpe_cameraloader = new CameraLoader();
		pcpe_GPU_img = new GPUImage(pcpe_ctx);
		pcpe_GPU_img.setGLSurfaceView(pcpe_glSurfaceView);

		// Keeps the latest device orientation in degrees. openCapturedPhoto passes it on as the
		// "rotation" extra.
		pcpe_orientation_listener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
			@Override
			public void onOrientationChanged(int rotation) {

				pcpe_rotation = rotation;

			}
		};
		pcpe_orientation_listener.enable();
		// Switching is only offered when the helper reports both a front and a back camera, which
		// keeps the modulo in switchCamera away from a camera count of zero.
		if (!pcpe_camerahelper.hasFrontCamera() || !pcpe_camerahelper.hasBackCamera()) {
			pcpe_imgbtn_switch_camera.setVisibility(View.GONE);
		}

		Image_effect(0);

		pcpe_txt_fil_name.setVisibility(View.VISIBLE);
		pcpe_txt_fil_name.setText(pcpe_filter_names[0]);
		pcpe_txt_fil_name.setTextSize(30);
		// The filter name stays visible for 5 seconds; each filter change posts its own hide, so
		// an earlier hide can clear a newer name early.
		pcpe_txt_fil_name.postDelayed(new Runnable() {
			@Override
			public void run() {
				pcpe_txt_fil_name.setVisibility(View.INVISIBLE);
			}
		}, 5000);

		pcpe_bg.postDelayed(new Runnable() {
			@Override
			public void run() {
				pcpe_bg.setVisibility(View.INVISIBLE);
			}
		}, 1000);

		// Every toolbar handler first resets the five toolbar icons to their default images. This
		// one shows the timer bar and attaches a fresh seek-bar listener on each click, which
		// replaces the previous one.
		pcpe_timer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				pcpe_random_filter.setImageResource(R.drawable.pcpe_img_camera_shuffle);
				pcpe_gallery.setImageResource(R.drawable.pcpe_img_camera_gallery);
				pcpe_rectangle.setImageResource(R.drawable.pcpe_img_camera_size_adjustment);
				pcpe_square.setImageResource(R.drawable.pcpe_img_camera_square);

				pcpe_timer.setImageResource(R.drawable.pcpe_img_camera_timer);

				pcpe_timer_layout.setVisibility(View.VISIBLE);

				pcpe_time_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						// The label and pcpe_time follow the bar together, so the number on screen
						// is the number of seconds the next capture will wait.
						pcpe_txt_sb_value.setText(String.valueOf(progress));
						pcpe_time = progress;

					}
				});
			}
		});
		// For example, getRandom returning 7 applies Image_effect(7), shows "INKWELL" and
		// highlights thumbnail 7. A result of 0 also goes through Image_effect rather than the
		// white-balance filter used by the strip.
		pcpe_random_filter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				pcpe_random_filter.setImageResource(R.drawable.pcpe_img_camera_shuffle);
				pcpe_gallery.setImageResource(R.drawable.pcpe_img_camera_gallery);
				pcpe_rectangle.setImageResource(R.drawable.pcpe_img_camera_size_adjustment);
				pcpe_square.setImageResource(R.drawable.pcpe_img_camera_square);
				pcpe_timer.setImageResource(R.drawable.pcpe_img_camera_timer);

				pcpe_filter_index = getRandom(pcpe_image_effects);
				Image_effect(pcpe_filter_index);
				pcpe_txt_fil_name.setVisibility(View.VISIBLE);
				pcpe_txt_fil_name.setText(pcpe_filter_names[pcpe_filter_index]);
				pcpe_txt_fil_name.setTextSize(30);
				pcpe_txt_fil_name.postDelayed(new Runnable() {
					@Override
					public void run() {
						pcpe_txt_fil_name.setVisibility(View.INVISIBLE);
					}
				}, 5000);

				selectIcon(pcpe_filter_index);
			}

		});

		// Returns to full-frame mode: flag 0, both strips hidden, and the rectangle button takes
		// the place of this one.
		pcpe_square.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				pcpe_random_filter.setImageResource(R.drawable.pcpe_img_camera_shuffle);
				pcpe_gallery.setImageResource(R.drawable.pcpe_img_camera_gallery);
				pcpe_rectangle.setImageResource(R.drawable.pcpe_img_camera_size_adjustment);
				pcpe_square.setImageResource(R.drawable.pcpe_img_camera_square);
				pcpe_timer.setImageResource(R.drawable.pcpe_img_camera_timer);
				pcpe_flag = 0;
				pcpe_square.setVisibility(View.INVISIBLE);
				pcpe_rectangle.setVisibility(View.VISIBLE);
				pcpe_strip1.setVisibility(View.INVISIBLE);
				pcpe_strip2.setVisibility(View.INVISIBLE);
			}
		});

		// Sizes the two strips so that what remains of the container between them is a
		// width-by-width square. With a 1080 x 1920 container each strip is (1920 - 1080) / 2 =
		// 420 px tall, and 420 + 1080 + 420 = 1920.
		pcpe_rectangle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				pcpe_random_filter.setImageResource(R.drawable.pcpe_img_camera_shuffle);
				pcpe_gallery.setImageResource(R.drawable.pcpe_img_camera_gallery);
				pcpe_rectangle.setImageResource(R.drawable.pcpe_img_camera_size_adjustment);
				pcpe_square.setImageResource(R.drawable.pcpe_img_camera_square);
				pcpe_timer.setImageResource(R.drawable.pcpe_img_camera_timer);

				pcpe_flag = 1;
				int pcpe_i = pcpe_rel_camera.getWidth();
				int pcpe_j = pcpe_rel_camera.getHeight();

				ViewGroup.LayoutParams pcpe_params;
				pcpe_params = pcpe_strip1.getLayoutParams();
				pcpe_params.height = (pcpe_j - pcpe_i) / 2;
				pcpe_params.width = pcpe_i;
				pcpe_strip1.setLayoutParams(pcpe_params);

				ViewGroup.LayoutParams pcpe_params1;
				pcpe_params1 = pcpe_strip2.getLayoutParams();
				pcpe_params1.height = (pcpe_j - pcpe_i) / 2;
				pcpe_params1.width = pcpe_i;
				pcpe_strip2.setLayoutParams(pcpe_params1);

				pcpe_square.setVisibility(View.VISIBLE);
				pcpe_rectangle.setVisibility(View.INVISIBLE);
				pcpe_strip1.setVisibility(View.VISIBLE);
				pcpe_strip2.setVisibility(View.VISIBLE);

			}
		});

		pcpe_imgbtn_switch_camera.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Taps within 2500 ms of the last accepted switch are ignored; after a switch at
				// 10.0 s, a tap at 11.0 s does nothing and one at 12.6 s switches.
				if (SystemClock.elapsedRealtime() - pcpe_last_click < 2500) {
					return;
				} else {
					pcpe_last_click = SystemClock.elapsedRealtime();
					pcpe_cameraloader.switchCamera();
				}
			}
		});

		// Starts a capture: the controls are locked, the label counts down and the capture
		// runnable is posted after pcpe_time seconds. With pcpe_time = 3 the label shows 3, 2 and
		// 1, and the photo is taken after 3000 ms. The new Handler is kept in a field so onPause
		// and resetFilters can cancel the post.
		pcpe_imgbtn_capture.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				pcpe_bln_cap_click = true;

				pcpe_random_filter.setImageResource(R.drawable.pcpe_img_camera_shuffle);
				pcpe_gallery.setImageResource(R.drawable.pcpe_img_camera_gallery);
				pcpe_rectangle.setImageResource(R.drawable.pcpe_img_camera_size_adjustment);
				pcpe_square.setImageResource(R.drawable.pcpe_img_camera_square);
				pcpe_timer.setImageResource(R.drawable.pcpe_img_camera_timer);
				disableall();

				pcpe_timer_layout.setVisibility(View.GONE);
				pcpe_gallery.setEnabled(false);
				countDown(pcpe_txt_sb_value, pcpe_time);

				pcpe_handler = new Handler();
				pcpe_handler.postDelayed(pcpe_capture_runnable, pcpe_time * 1000);

			}
		});

		// Closes the filter panel, restores the bottom bars and enables capture again, as
		// onBackPressed does when the panel is open.
		pcpe_hide.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				pcpe_fil_layout.setVisibility(View.INVISIBLE);
				pcpe_lin_bar1.setVisibility(View.VISIBLE);
				pcpe_lin_bar2.setVisibility(View.VISIBLE);
				pcpe_line.setVisibility(View.VISIBLE);
				pcpe_imgbtn_capture.setEnabled(true);

			}
		});

		// Opens the filter panel with capture disabled while it is visible. Click listeners are
		// attached to the 21 thumbnails each time it opens.
		pcpe_filters.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				pcpe_random_filter.setImageResource(R.drawable.pcpe_img_camera_shuffle);
				pcpe_gallery.setImageResource(R.drawable.pcpe_img_camera_gallery);
				pcpe_rectangle.setImageResource(R.drawable.pcpe_img_camera_size_adjustment);
				pcpe_square.setImageResource(R.drawable.pcpe_img_camera_square);
				pcpe_timer.setImageResource(R.drawable.pcpe_img_camera_timer);

				pcpe_lin_bar1.setVisibility(View.GONE);
				pcpe_lin_bar2.setVisibility(View.INVISIBLE);
				pcpe_line.setVisibility(View.GONE);
				pcpe_timer_layout.setVisibility(View.GONE);
				pcpe_fil_layout.setVisibility(View.VISIBLE);
				pcpe_imgbtn_capture.setEnabled(false);
				setIconClickListeners();
			}
		});

		pcpe_gallery.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				chooseImage();

			}
		});

		// The strip must be built first, because markIcon finds the thumbnail by the id 0 to 20
		// that setIcon_Overlay assigns.
		setIcon_Overlay();
		markIcon(pcpe_filter_index);
		switchFilterTo(PCPE_MAKEUP_ACT_11.createFilterForType(PCPE_MAKEUP_ACT_5.this,
				PCPE_MAKEUP_ACT_11.FilterType.WHITE_BALANCE));
		pcpe_GPU_img.requestRender();
	}

	/**
	 * Shows i and fades it out over one second, and when the fade ends calls itself with i - 1
	 * until 0 clears the label. With i = 3 the label shows 3, 2 and 1 for a total of 3 seconds,
	 * which matches the delay of the capture post. pcpe_int_onpause is updated at each step, so
	 * onPause knows which number was showing.
	 */
	private void countDown(TextView txt, final int i) {
		pcpe_text_animation = txt;
		if (i == 0) {
			pcpe_text_animation.setText("");
		} else {
			pcpe_text_animation.setText(String.valueOf(i));
			pcpe_animation = new AlphaAnimation(1.0f, 0.0f);
			pcpe_animation.setDuration(1000);
			pcpe_int_onpause = i;
			pcpe_animation.setAnimationListener(new Animation.AnimationListener() {

				public void onAnimationStart(Animation animation) {

				}

				public void onAnimationRepeat(Animation animation) {

				}

				public void onAnimationEnd(Animation animation) {
					countDown(pcpe_text_animation, i - 1);
				}
			});
			pcpe_text_animation.startAnimation(pcpe_animation);
		}
	}

	/**
	 * If a capture had started and the timer is non-zero, the countdown and the capture post
	 * restart from the saved number. For example, leaving the app while "2" shows makes onPause
	 * save 2, and on return the label shows 2 and the photo is taken after 2000 ms. The camera is
	 * reopened after super.onResume.
	 */
	@Override
	protected void onResume() {
		if (pcpe_time <= 0) {
			enableall();
		} else {
			if (pcpe_bln_cap_click) {
				disableall();
				pcpe_txt_sb_value.setText(String.valueOf(pcpe_int_onresume));
				countDown(pcpe_txt_sb_value, pcpe_int_onresume);
				pcpe_handler.postDelayed(pcpe_capture_runnable, pcpe_int_onresume * 1000);
			} else {
				enableall();
			}
		}
		super.onResume();
		pcpe_cameraloader.onResume();
		pcpe_orientation_listener.enable();
	}

	/**
	 * Cancels the pending capture and stops the fade so that nothing fires while paused, keeps the
	 * current countdown number for onResume, and releases the camera.
	 */
	@Override
	protected void onPause() {
		if (pcpe_bln_cap_click) {
			pcpe_handler.removeCallbacks(pcpe_capture_runnable);
			pcpe_handler.removeMessages(0);
			pcpe_text_animation.clearAnimation();
			pcpe_int_onresume = pcpe_int_onpause;
		}
		pcpe_cameraloader.onPause();
		pcpe_orientation_listener.disable();
		super.onPause();
	}

	/**
	 * Inflates one item per filter and gives its ImageView the id i, from 0 to 20; the other strip
	 * methods look thumbnails up by these ids. The 5 px padding leaves a border of the background
	 * visible, which selectIcon and the click listeners color black for the chosen filter and
	 * white for the rest. pcpe_view_overlay and pcpe_img1 are only scratch variables here.
	 */
	private void setIcon_Overlay() {// Bottom Icon Overlay
		for (int i = 0; i < 21; i++) {

			pcpe_view_overlay = getLayoutInflater().inflate(R.layout.pcpe_makeup_file_21, null);

			pcpe_img1 = (ImageView) pcpe_view_overlay.findViewById(R.id.pcpe_overlay_img);

			TextView filter_name = (TextView) pcpe_view_overlay.findViewById(R.id.pcpe_overlay_txt);
			filter_name.setText(pcpe_filter_names[i]);
			filter_name.setTextSize(8);

			ViewGroup.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			filter_name.setLayoutParams(textParams);

			pcpe_img1.setId(i);
			pcpe_img1.setImageResource(pcpe_image_effects[i]);
			ViewGroup.LayoutParams Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			pcpe_img1.setLayoutParams(Params);
			pcpe_img1.setPadding(5, 5, 5, 5);

			pcpe_effect_gallery.addView(pcpe_view_overlay);
		}
	}

	/**
	 * Colors only thumbnail i and leaves the others unchanged; it is used once, for the starting
	 * selection.
	 */
	private void markIcon(int i) {

		pcpe_img2 = (ImageView) findViewById(i);
		pcpe_img2.setBackgroundColor(Color.BLACK);
	}

	/**
	 * Colors thumbnail i black and all other thumbnails white, so exactly one stays highlighted.
	 */
	private void selectIcon(int i) {
		for (int r = 0; r < 21; r++) {

			pcpe_img2 = (ImageView) findViewById(r);
			if (i == r) {
				pcpe_img2.setBackgroundColor(Color.BLACK);
			} else {
				pcpe_img2.setBackgroundColor(Color.WHITE);
			}
		}
	}

	/**
	 * Each listener takes its filter index from the thumbnail's id when it is attached. Indexes 1
	 * to 16 go through Image_effect, while 0 and 17 to 20 use the named filter types white
	 * balance, monochrome, vignette, grayscale and sepia, matching the names list. These clicks do
	 * not update pcpe_filter_index.
	 */
	private void setIconClickListeners() {
		for (int i = 0; i < 21; i++) {

			final ImageView imageView = (ImageView) findViewById(i);

			imageView.setOnClickListener(new View.OnClickListener() {

				private int index = imageView.getId();

				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {

					for (int r = 0; r < 21; r++) {

						ImageView thisView = (ImageView) findViewById(r);
						if (r == v.getId()) {
							thisView.setBackgroundColor(Color.BLACK);
						} else {
							thisView.setBackgroundColor(Color.WHITE);

						}

					}
					pcpe_txt_fil_name.setVisibility(View.VISIBLE);
					pcpe_txt_fil_name.setText(pcpe_filter_names[index]);
					pcpe_txt_fil_name.setTextSize(30);

					pcpe_txt_fil_name.postDelayed(new Runnable() {
						@Override
						public void run() {
							pcpe_txt_fil_name.setVisibility(View.INVISIBLE);
						}
					}, 5000);

					switch (index) {
						case 0:

							switchFilterTo(PCPE_MAKEUP_ACT_11.createFilterForType(PCPE_MAKEUP_ACT_5.this,
									PCPE_MAKEUP_ACT_11.FilterType.WHITE_BALANCE));
							pcpe_GPU_img.requestRender();
							break;
						case 1:
							Image_effect(1);
							break;
						case 2:
							Image_effect(2);
							break;
						case 3:
							Image_effect(3);
							break;
						case 4:
							Image_effect(4);
							break;
						case 5:
							Image_effect(5);
							break;
						case 6:
							Image_effect(6);
							break;
						case 7:
							Image_effect(7);
							break;
						case 8:
							Image_effect(8);
							break;
						case 9:
							Image_effect(9);
							break;
						case 10:
							Image_effect(10);
							break;
						case 11:
							Image_effect(11);
							break;
						case 12:
							Image_effect(12);
							break;
						case 13:
							Image_effect(13);
							break;
						case 14:
							Image_effect(14);
							break;
						case 15:
							Image_effect(15);
							break;
						case 16:
							Image_effect(16);
							break;
						case 17:
							switchFilterTo(PCPE_MAKEUP_ACT_11.createFilterForType(PCPE_MAKEUP_ACT_5.this,
									PCPE_MAKEUP_ACT_11.FilterType.MONOCHROME));
							pcpe_GPU_img.requestRender();
							break;
						case 18:
							switchFilterTo(PCPE_MAKEUP_ACT_11.createFilterForType(PCPE_MAKEUP_ACT_5.this,
									PCPE_MAKEUP_ACT_11.FilterType.VIGNETTE));

							pcpe_GPU_img.requestRender();
							break;
						case 19:
							switchFilterTo(PCPE_MAKEUP_ACT_11.createFilterForType(PCPE_MAKEUP_ACT_5.this,
									PCPE_MAKEUP_ACT_11.FilterType.GRAYSCALE));

							pcpe_GPU_img.requestRender();
							break;
						case 20:

							switchFilterTo(PCPE_MAKEUP_ACT_11.createFilterForType(PCPE_MAKEUP_ACT_5.this,
									PCPE_MAKEUP_ACT_11.FilterType.SEPIA));
							pcpe_GPU_img.requestRender();
							break;
					}
				}
			});

		}
	}

	/**
	 * A new PCPE_MAKEUP_ACT_11 is made on each call; the filter it delivers through the callback
	 * is passed to switchFilterTo and a redraw is requested.
	 */
	protected void Image_effect(int i) {// Applying All Filter Effects
		PCPE_MAKEUP_ACT_11 effects = new PCPE_MAKEUP_ACT_11();
		effects.Applyeffects(i, getApplicationContext(),
				new PCPE_MAKEUP_ACT_11.OnGpuImageFilterChosenListener() {
					@Override
					public void onGpuImageFilterChosenListener(GPUImageFilter GPU_filter) {
						switchFilterTo(GPU_filter);
						pcpe_GPU_img.requestRender();

					}
				});
	}

	/**
	 * The first call accepts any filter. After that a filter replaces the current one only if it
	 * is non-null and of a different class, so a filter of the same class with other settings is
	 * ignored, as is null.
	 */
	private void switchFilterTo(final GPUImageFilter filter) {
		if (pcpe_GPU_filters == null || (filter != null && !pcpe_GPU_filters.getClass().equals(filter.getClass()))) {
			pcpe_GPU_filters = filter;
			pcpe_GPU_img.setFilter(pcpe_GPU_filters);
		}
	}

	/**
	 * With continuous-picture focus the photo is taken at once; otherwise an autofocus pass runs
	 * first and the photo is taken in its callback whether or not focus succeeded. A
	 * RuntimeException shows a toast and restarts this screen with the same intent.
	 */
	private Runnable pcpe_capture_runnable = new Runnable() {
		@Override
		public void run() {
			if (pcpe_cameraloader.mCameraInstance.getParameters().getFocusMode()
					.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				Log.i("focus mode continously", "Supported: ");
				try {
					takePicture();

				} catch (RuntimeException ex) {
					showToast("There is some problem in capturing the image, try again");
					finish();
					startActivity(getIntent());

				}
			} else {
				pcpe_cameraloader.mCameraInstance.autoFocus(new Camera.AutoFocusCallback() {

					@Override
					public void onAutoFocus(final boolean pcpe_b, Camera pcpe_camera) {
						Log.i("focus mode continously", "not Supported: ");
						try {
							takePicture();

						} catch (RuntimeException ex) {
							showToast("There is some problem in capturing the image, try again");
							finish();
							startActivity(getIntent());

						}
					}
				});
			}

		}
	};

	/**
	 * Only the JPEG callback is given. The JPEG is decoded at full size as ARGB_8888 and switching
	 * the surface to render only when dirty stops continuous redraws. Without storage permission
	 * the bitmap stays in pcpe_cap_btm until onRequestPermissionsResult saves it.
	 */
	private void takePicture() {
		pcpe_cameraloader.mCameraInstance.takePicture(null, null, new Camera.PictureCallback() {

			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 1;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options.inPurgeable = true;
				options.inInputShareable = true;
				pcpe_cap_btm = BitmapFactory.decodeByteArray(data, 0, data.length, options);
				pcpe_glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
				if (hasPermission(pcpe_perms[1])) {
					saveImage(pcpe_cap_btm);
				} else {
					ActivityCompat.requestPermissions((Activity) pcpe_ctx,
							new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
							REQUEST_PERMISSION_STORAGE);
				}

			}

		});
	}

	/**
	 * Picks the supported size whose aspect ratio is within 0.1 of w/h and whose height is nearest
	 * h. For 640 x 480 the target is 1.333: 1920 x 1080 (1.78) is skipped, 800 x 600 differs by
	 * 120 and 640 x 480 by 0, so 640 x 480 wins. Ties keep the earlier size because the comparison
	 * is strict. A null or empty list returns null.
	 */
	private Camera.Size getOptimalPreviewSize(List<Camera.Size> pcpe_sizes, int pcpe_w, int pcpe_h) {
		final double ASPECT_TOLERANCE = 0.1;
		double targetRatio = (double) pcpe_w / pcpe_h;
		if (pcpe_sizes == null)
			return null;

		Camera.Size pcpe_optimalSize = null;
		double pcpe_minDiff = Double.MAX_VALUE;

		int pcpe_targetHeight = pcpe_h;

		// Try to find an size match aspect ratio and size
		for (Camera.Size pcpe_size : pcpe_sizes) {
			double pcpe_ratio = (double) pcpe_size.width / pcpe_size.height;
			if (Math.abs(pcpe_ratio - targetRatio) > ASPECT_TOLERANCE)
				continue;
			if (Math.abs(pcpe_size.height - pcpe_targetHeight) < pcpe_minDiff) {
				pcpe_optimalSize = pcpe_size;
				pcpe_minDiff = Math.abs(pcpe_size.height - pcpe_targetHeight);
			}
		}

		// Cannot find the one match the aspect ratio, ignore the requirement
		if (pcpe_optimalSize == null) {
			// Second pass, run only when no size matched the ratio: the nearest height wins
			// regardless of shape.
			pcpe_minDiff = Double.MAX_VALUE;
			for (Camera.Size pcpe_size : pcpe_sizes) {
				if (Math.abs(pcpe_size.height - pcpe_targetHeight) < pcpe_minDiff) {
					pcpe_optimalSize = pcpe_size;
					pcpe_minDiff = Math.abs(pcpe_size.height - pcpe_targetHeight);
				}
			}
		}
		return pcpe_optimalSize;
	}

	/**
	 * Owns the open camera and its id. onResume opens it and onPause releases it, and switchCamera
	 * releases it before opening the next one, since setUpCamera only opens a camera when none is
	 * held.
	 */
	private class CameraLoader {
		private int mCurrentCameraId = 0;
		private Camera mCameraInstance;

		/**
		 * On a two-camera device, static pcpe_camera_choice decides which id reopens. 0 selects
		 * camera 1 and anything else selects camera 0. Because the value is static, it lives beyond
		 * this activity instance. With any other camera count, id 0 is always used.
		 */
		public void onResume() {
			if (pcpe_camerahelper.getNumberOfCameras() != 2) {
				mCurrentCameraId = 0;
			} else {
				if (pcpe_camera_choice == 0) {
					mCurrentCameraId = 1;
				} else {
					mCurrentCameraId = 0;
				}
			}
			setUpCamera(mCurrentCameraId);
		}

		public void onPause() {
			releaseCamera();
		}

		/**
		 * The choice written here matches the mapping in onResume, so the next resume reopens this
		 * same camera. On a two-camera device, moving from id 0 to id 1 stores 0 and moving from
		 * id 1 to id 0 stores 1.
		 */
		public void switchCamera() {
			releaseCamera();
			mCurrentCameraId = (mCurrentCameraId + 1) % pcpe_camerahelper.getNumberOfCameras();
			if (mCurrentCameraId == 1) {
				pcpe_camera_choice = 0;
			} else {
				pcpe_camera_choice = 1;
			}
			setUpCamera(mCurrentCameraId);
		}

		/**
		 * Sets the preview size nearest 640 x 480, the widest 4:3 picture size up to 1280, JPEG
		 * quality 100 and continuous-picture focus where supported, then hands the camera to
		 * GPUImage with the display angle and a horizontal flip for a front-facing camera. A
		 * NullPointerException, such as from a camera that failed to open or a null preview size,
		 * skips the rest and leaves no preview.
		 */
		private void setUpCamera(final int pcpe_id) {
			boolean pcpe_flipHorizontal;
			try {
				if (mCameraInstance == null) {
					mCameraInstance = getCameraInstance(pcpe_id);
				}
				Camera.Parameters pcpe_Params = pcpe_cameraloader.mCameraInstance.getParameters();

				Camera.Size pcpe_previewSize = getOptimalPreviewSize(pcpe_Params.getSupportedPreviewSizes(), 640,
						480);

				Camera.Size pcpe_bestSize = determineBestPictureSize(pcpe_Params);

				pcpe_Params.setPreviewSize(pcpe_previewSize.width, pcpe_previewSize.height);
				pcpe_Params.setPictureSize(pcpe_bestSize.width, pcpe_bestSize.height);
				pcpe_Params.setJpegQuality(100);

				pcpe_Params.set("orientation", "portrait");

				if (pcpe_Params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
					pcpe_Params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				}

				mCameraInstance.setParameters(pcpe_Params);

				int pcpe_angle;

				// The angle and camera info use mCurrentCameraId; every call shown passes that
				// same value as pcpe_id.
				pcpe_angle = pcpe_camerahelper.getCameraDisplayOrientation((Activity) pcpe_ctx, mCurrentCameraId);

				PCPE_MAKEUP_ACT_8.CameraInfo2 pcpe_cameraInfo = new PCPE_MAKEUP_ACT_8.CameraInfo2();
				pcpe_camerahelper.getCameraInfo(mCurrentCameraId, pcpe_cameraInfo);

				pcpe_flipHorizontal = pcpe_cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;

				if (mCameraInstance != null) {
					pcpe_GPU_img.setUpCamera(mCameraInstance, pcpe_angle, pcpe_flipHorizontal, false);
				}
			} catch (NullPointerException pcpe_ex) {

			}
		}

		/** A safe way to get an instance of the Camera object. */
		private Camera getCameraInstance(final int id) {
			Camera pcpe_c = null;
			try {
				// Any exception on opening is logged and null is returned, which setUpCamera meets
				// as a NullPointerException.
				pcpe_c = pcpe_camerahelper.openCamera(id);
			} catch (Exception pcpe_e) {
				pcpe_e.printStackTrace();
			}
			return pcpe_c;
		}

		/**
		 * With no camera open the first call throws a NullPointerException that is swallowed, so a
		 * second release, such as onPause after a failed setup, does nothing.
		 */
		private void releaseCamera() {
			try {
				pcpe_cameraloader.mCameraInstance.setPreviewCallback(null);
				mCameraInstance.stopPreview();
				mCameraInstance.release();
				mCameraInstance = null;
			} catch (NullPointerException pcpe_i) {

			}
		}
	}

	private Camera.Size determineBestPictureSize(Camera.Parameters pcpe_camPars) {
		return determineBestSize(pcpe_camPars.getSupportedPictureSizes(), PICTURE_SIZE_MAX_WIDTH);
	}

	/**
	 * The 4:3 test uses integer division, so 1280 x 960 passes (320 == 320), 1280 x 720 fails (320
	 * vs 240) and 1283 x 960 still passes (320 == 320). Among passing sizes no wider than
	 * PICTURE_SIZE_MAX_WIDTH the widest wins; if none passes, the first listed size is returned.
	 */
	protected Camera.Size determineBestSize(List<Camera.Size> pcpe_sizes, int pcpe_widthThreshold) {
		Camera.Size pcpe_bestSize = null;

		for (Camera.Size pcpe_currentSize : pcpe_sizes) {
			boolean pcpe_isDesiredRatio = (pcpe_currentSize.width / 4) == (pcpe_currentSize.height / 3);
			boolean pcpe_isBetterSize = (pcpe_bestSize == null) || pcpe_currentSize.width > pcpe_bestSize.width;
			boolean pcpe_isInBounds = pcpe_currentSize.width <= PICTURE_SIZE_MAX_WIDTH;
			if (pcpe_isDesiredRatio && pcpe_isInBounds && pcpe_isBetterSize) {
				pcpe_bestSize = pcpe_currentSize;

			}
		}

		if (pcpe_bestSize == null) {

			return pcpe_sizes.get(0);
		}

		return pcpe_bestSize;
	}

	/**
	 * With the filter panel open, Back only closes the panel; otherwise it resets the toolbar
	 * icons and resetFilters finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		if (pcpe_fil_layout.getVisibility() == View.VISIBLE) {
			pcpe_lin_bar1.setVisibility(View.VISIBLE);
			pcpe_lin_bar2.setVisibility(View.VISIBLE);
			pcpe_line.setVisibility(View.VISIBLE);
			pcpe_fil_layout.setVisibility(View.INVISIBLE);
			pcpe_imgbtn_capture.setEnabled(true);
		} else {
			pcpe_square.setImageResource(R.drawable.pcpe_img_camera_square);
			pcpe_rectangle.setImageResource(R.drawable.pcpe_img_camera_size_adjustment);
			pcpe_gallery.setImageResource(R.drawable.pcpe_img_camera_gallery);
			pcpe_random_filter.setImageResource(R.drawable.pcpe_img_camera_shuffle);
			pcpe_timer.setImageResource(R.drawable.pcpe_img_camera_timer);
			resetFilters();
		}
	}

	/**
	 * The current filter is put in the static pcpe_filter before the next activity starts, and
	 * this activity finishes so it leaves the back stack.
	 */
	public void openCapturedPhoto(String name) {
		pcpe_filter = pcpe_GPU_filters;
		Intent intent = new Intent(pcpe_ctx, PCPE_MAKEUP_ACT_4.class);
		intent.putExtra("file_cap", name);
		intent.putExtra("flag", pcpe_flag);
		intent.putExtra("rotation", pcpe_rotation);
		intent.putExtra("cameraId", pcpe_cameraloader.mCurrentCameraId);
		startActivity(intent);
		finish();
	}

	/**
	 * If a capture had started, its pending post and fade are cancelled and countDown(..., 0)
	 * clears the label before the activity finishes.
	 */
	public void resetFilters() {
		if (pcpe_bln_cap_click) {
			pcpe_handler.removeCallbacks(pcpe_capture_runnable);
			pcpe_handler.removeMessages(0);
			pcpe_text_animation.setAnimation(null);
			pcpe_text_animation.setText("");

			pcpe_txt_sb_value.setText("");
			pcpe_txt_sb_value.setText(String.valueOf(0));
			countDown(pcpe_txt_sb_value, 0);
		}
		enableall();
		finish();
	}

	/**
	 * Writes the photo as "temp.jpg" directly after the folder string, so each capture replaces
	 * the previous file and the folder name must end with a path separator. A null bitmap makes
	 * compress throw a NullPointerException, which is swallowed, and the empty file's path is
	 * still passed on.
	 */
	private void saveImage(Bitmap finalBitmap) {
		String pcpe_storedImage = null;
		String pcpe_file_name = "temp";
		String root = PCPE_MAKEUP_ACT_35.PCPE_FOLDER_NAME;
		File myDir = new File(root);
		myDir.mkdirs();
		try {
			pcpe_storedImage = root + pcpe_file_name + ".jpg";
			FileOutputStream pcpe_fos = new FileOutputStream(new File(pcpe_storedImage));
			BufferedOutputStream pcpe_bos = new BufferedOutputStream(pcpe_fos);
			try {
				finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, pcpe_bos);
				pcpe_bos.flush();
			} catch (NullPointerException pcpe_e) {

			} finally {
				pcpe_bos.close();
			}
			MediaScannerConnection.scanFile(pcpe_ctx, new String[] { root }, null,
					new MediaScannerConnection.OnScanCompletedListener() {

						public void onScanCompleted(String path, Uri uri) {
						}
					});

		} catch (FileNotFoundException pcpe_ex) {
			pcpe_storedImage = null;
		} catch (IOException pcpe_ex1) {
			pcpe_storedImage = null;
		}
		// When writing failed, the screen restarts as after a capture failure.
		if (pcpe_storedImage == null) {
			showToast("There is some problem in capturing the image, try again");
			finish();
			startActivity(getIntent());
			return;
		}
		openCapturedPhoto(pcpe_storedImage);
	}

	/**
	 * Locks all eight toolbar buttons while a capture is pending; enableall below unlocks the same
	 * eight.
	 */
	public void disableall() {
		pcpe_imgbtn_switch_camera.setEnabled(false);
		pcpe_imgbtn_capture.setEnabled(false);
		pcpe_timer.setEnabled(false);
		pcpe_rectangle.setEnabled(false);
		pcpe_square.setEnabled(false);
		pcpe_random_filter.setEnabled(false);
		pcpe_filters.setEnabled(false);
		pcpe_gallery.setEnabled(false);
	}

	public void enableall() {
		pcpe_imgbtn_switch_camera.setEnabled(true);
		pcpe_imgbtn_capture.setEnabled(true);
		pcpe_timer.setEnabled(true);
		pcpe_rectangle.setEnabled(true);
		pcpe_square.setEnabled(true);
		pcpe_random_filter.setEnabled(true);
		pcpe_filters.setEnabled(true);
		pcpe_gallery.setEnabled(true);

	}

	/**
	 * Runtime permissions start at API 23, the level after LOLLIPOP_MR1, so on API 22 or lower
	 * this returns true without a check.
	 */
	private boolean hasPermission(String permission) {
		return !isAboveLollipop()
				|| ActivityCompat.checkSelfPermission(pcpe_ctx, permission) == PackageManager.PERMISSION_GRANTED;
	}

	private boolean isAboveLollipop() {
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
	}

	/**
	 * An empty grantResults, as from a cancelled dialog, counts as a denial. A denied camera or
	 * storage request finishes the activity, while a granted storage request saves the bitmap kept
	 * by takePicture.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_PERMISSION_CAMERA: {
				if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					finish();
				}
			}
			break;

			case REQUEST_PERMISSION_STORAGE: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					saveImage(pcpe_cap_btm);
				} else {
					finish();
				}
			}
			break;
			case REQUEST_PERMISSION_STORAGE1: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// On a grant for REQUEST_PERMISSION_STORAGE1, PCPE_MAKEUP_ACT_4 starts with no
					// extras, unlike the capture path in openCapturedPhoto.
					Intent startFR = new Intent(pcpe_ctx, PCPE_MAKEUP_ACT_4.class);
					startActivity(startFR);
					finish();

				}
			}
			break;

		}
	}

	/**
	 * A null path or a GIF shows a toast. Otherwise, a path with a readable positive width and
	 * height opens PCPE_MAKEUP_ACT_7 with an "imagePath" extra, and a path that fails the size
	 * check shows nothing. runOnUiThread runs the UI work at once on the UI thread and posts it
	 * from any other thread.
	 */
	private void verifyImagePath(final String selectedImagePath) {

		if (selectedImagePath == null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showToast("Image format not supported..");
				}
			});
		} else {
			if (dontaccept(selectedImagePath)) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showToast("Image format not supported..");
					}
				});
			} else {
				if (verifyImageHeightAndWidth(selectedImagePath)) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Intent in = new Intent(pcpe_ctx, PCPE_MAKEUP_ACT_7.class);
							in.putExtra("imagePath", selectedImagePath);
							startActivity(in);
							System.gc();
						}
					});
				}
			}
		}
	}

	/**
	 * The match is case-sensitive on the suffix only: "a.gif" and "a.GIF" are rejected, while
	 * "a.Gif" is accepted.
	 */
	public boolean dontaccept(String filename) {
		if (filename.endsWith(".GIF") || filename.endsWith(".gif")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only the header is read. A missing file leaves outWidth and outHeight at 0, and a file that
	 * cannot be decoded sets them to -1; a size that is not positive makes the check fail.
	 */
	private boolean verifyImageHeightAndWidth(String imagePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		boolean check = true;
		options.inJustDecodeBounds = true;
		try (FileInputStream fileInputStream = new FileInputStream(imagePath)) {
			BitmapFactory.decodeStream(fileInputStream, null, options);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			check = false;
		}

		return check;
	}

	/**
	 * The progress dialog from onActivityResult is closed before the chosen path is checked.
	 */
	@Override
	public void onImageChosen(final PCPE_MAKEUP_ACT_50 image) {
		dismissDialog();
		pcpe_set_img_path = image.getFilePathOriginal();
		verifyImagePath(pcpe_set_img_path);
	}

	@Override
	public void onError(final String reason) {
		Log.d("failed image picking ", "" + reason);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissDialog();
				if (pcpe_set_img_path == null) {
					showToast("Please select the image");
				} else {
					showToast("Image not supported");
				}
			}
		});
	}

	@Override
	public void onImagesChosen(final PCPE_MAKEUP_ACT_51 images) {

	}

	/**
	 * Before showDialog has run, pcpe_dialog is null and the exception from dismiss is swallowed.
	 */
	private void dismissDialog() {
		try {
			pcpe_dialog.dismiss();
		} catch (Exception e) {

		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful result for code 291, the code chooseImage uses, goes to the chooser.
		// If the manager is null it is rebuilt from pcpe_select_type and pcpe_str_filePath before
		// the result is submitted.
		if (resultCode == RESULT_OK) {
			if (requestCode == 291) {
				if (pcpe_imageChooserManager == null) {
					reinitializeImageChooser();
				}
				showDialog();
				pcpe_imageChooserManager.submit(requestCode, data);
			}
		}

	}

	private void reinitializeImageChooser() {
		pcpe_imageChooserManager = new PCPE_MAKEUP_ACT_59(PCPE_MAKEUP_ACT_5.this, pcpe_select_type, true);
		pcpe_imageChooserManager.setImageChooserListener(PCPE_MAKEUP_ACT_5.this);
		pcpe_imageChooserManager.reinitialize(pcpe_str_filePath);
	}

	private void showDialog() {
		pcpe_dialog = new ProgressDialog(pcpe_ctx, android.R.style.Theme_Holo_Light_Dialog);
		pcpe_dialog.setTitle("Photo Selection");
		pcpe_dialog.setMessage("please wait...");
		pcpe_dialog.setCanceledOnTouchOutside(false);
		pcpe_dialog.setIndeterminate(false);
		pcpe_dialog.setCancelable(false);
		pcpe_dialog.show();
	}

	/**
	 * clearOldFiles runs before choose, and the path returned by choose is kept for
	 * reinitializeImageChooser; failures while starting the picker are only logged.
	 */
	private void chooseImage() {
		pcpe_select_type = 291;
		pcpe_imageChooserManager = new PCPE_MAKEUP_ACT_59(PCPE_MAKEUP_ACT_5.this, 291, true);
		pcpe_imageChooserManager.setImageChooserListener(PCPE_MAKEUP_ACT_5.this);
		pcpe_imageChooserManager.clearOldFiles();
		try {
			pcpe_str_filePath = pcpe_imageChooserManager.choose();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showToast(final String message) {
		if (pcpe_toast != null) {
			pcpe_toast.cancel();
		}
		pcpe_toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
		pcpe_toast.show();
	}

	/**
	 * Volume-down starts the same capture as the capture button unless one was started in the last
	 * 10 seconds, in which case it shows a toast. Each press sets the flag again and posts another
	 * 10-second clear: a press at 0 s captures, one at 4 s shows the toast, and the flag clears at
	 * 10 s from the first post. Back goes to onBackPressed, and returning true consumes every key,
	 * including volume-up.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) { // Capture Button Volume
			if (pcpe_capture_in_progress == false) {

				pcpe_bln_cap_click = true;

				pcpe_random_filter.setImageResource(R.drawable.pcpe_img_camera_shuffle);
				pcpe_gallery.setImageResource(R.drawable.pcpe_img_camera_gallery);
				pcpe_rectangle.setImageResource(R.drawable.pcpe_img_camera_size_adjustment);
				pcpe_square.setImageResource(R.drawable.pcpe_img_camera_square);
				pcpe_timer.setImageResource(R.drawable.pcpe_img_camera_timer);
				disableall();

				pcpe_timer_layout.setVisibility(View.GONE);
				pcpe_gallery.setEnabled(false);
				countDown(pcpe_txt_sb_value, pcpe_time);

				pcpe_handler = new Handler();
				pcpe_handler.postDelayed(pcpe_capture_runnable, pcpe_time * 1000);
			} else {
				Toast.makeText(this, "Capture photo in progress...", Toast.LENGTH_SHORT).show();
			}
			pcpe_capture_in_progress = true;

			Handler handler1 = new Handler();
			handler1.postDelayed(new Runnable() {
				@Override
				public void run() {
					pcpe_capture_in_progress = false;
				}
			}, 10000);

		} else if (keyCode == KeyEvent.KEYCODE_BACK) {

			onBackPressed();
		}
		return true;
	}
}
