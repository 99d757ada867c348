/*
 * Shows a picture, passed by file path in the "imagePath" extra, scaled to fit the screen inside a
 * GPUImageView, and lets the user try filters from a row of 21 thumbnail icons built at startup.
 * onCreate scales and sets the image, fills the icon row, then wires a click listener to each icon
 * and to the save view. Each icon's view id equals its index in the name and drawable arrays, so a
 * click maps straight to a label and a filter. Saving writes the filtered picture under the
 * pictures folder, and the save callback then opens the next screen with that file's path.
 */
package com.velsavel.face.beauty.camera.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsavel.face.related.act.PCPE_MAKEUP_ACT_35;
import com.velsavel.live.makeup.face.beauty.camera.R;
import com.velsavel.makeup.plus.beauty.act.PCPE_MAKEUP_ACT_93;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Registers itself as the save listener, so onPictureSaved runs after saveToPictures finishes.
 */
public class PCPE_MAKEUP_ACT_7 extends Activity implements
		GPUImageView.OnPictureSavedListener {
	private GPUImageView pcpe_GPUImg;
	/**
	 * Filter now on the view; it is null until the first icon click, and switchFilterTo compares
	 * its class to decide whether to replace it.
	 */
	private GPUImageFilter pcpe_filter;
	/**
	 * Its length of 21 drives both the loop that builds the icons and the loop that wires them,
	 * and pcpe_str_filter_name is indexed by the same positions.
	 */
	private Integer[] pcpe_image_effect;
	String[] pcpe_str_filter_name;
	private View pcpe_view_overlay;
	private ImageView pcpe_img1;
	private LinearLayout pcpe_gallery_effect;
	private String pcpe_img_path;
	private TextView pcpe_txt_fil_name;
	/**
	 * Set by saveImage just before saving and read back in onPictureSaved to build the saved
	 * file's full path.
	 */
	String pcpe_str_file_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pcpe_makeup_file_11);

		pcpe_GPUImg = (GPUImageView) findViewById(R.id.pcpe_gpuimage);

		// decodeFile and the screen fit below need this path to point at a readable image.
		pcpe_img_path = getIntent().getStringExtra("imagePath");

		Bitmap bitmap = BitmapFactory.decodeFile(pcpe_img_path);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		float dWidth = bitmap.getWidth();
		float dHeight = bitmap.getHeight();

		// r1 is width over height and r2 is height over width; multiplying the pinned side by one
		// of them keeps the aspect ratio.
		float r1 = dWidth / dHeight;
		float r2 = dHeight / dWidth;

		// fit the image to the screen, keeping its aspect ratio
		if (dWidth > width) {
			// A 3000x4000 image on a 1080x1920 screen becomes 1080 wide and 1080 * 1.333 = 1440
			// high.
			dWidth = width;
			dHeight = dWidth * r2;

		} else if (dHeight > height) {
			// Reached only when the width already fits but the height does not, so the height is
			// pinned to the screen and the width follows.
			dHeight = height;
			dWidth = dHeight * r1;

		} else if (r1 > 0.75f) {

			// An image that fits but is wider than 3:4, such as 800x600 (r1 1.33), is enlarged to
			// the full screen width: 1080 x 810 on a 1080x1920 screen.
			dWidth = width;
			dHeight = dWidth * r2;

		} else if (r2 > 1.5f) {
			// A small tall image, such as 400x900 (r2 2.25), is enlarged to the full screen height
			// instead: 1920 high and 1920 * 0.444 = 853 wide.
			dHeight = height;
			dWidth = dHeight * r1;

		} else {

			// The remaining fitting images, with width/height at most 0.75 and height/width at
			// most 1.5, also fill the screen width.
			dWidth = width;
			dHeight = dWidth * r2;
		}

		// The casts drop the fractions of the float sizes, and the false flag turns off bilinear
		// filtering when scaling.
		bitmap = Bitmap.createScaledBitmap(bitmap, (int) dWidth, (int) dHeight,
				false);

		// The view is sized to the scaled bitmap so the drawing surface has the image's own shape.
		pcpe_GPUImg.getLayoutParams().height = bitmap.getHeight();
		pcpe_GPUImg.getLayoutParams().width = bitmap.getWidth();
		pcpe_GPUImg.setImage(bitmap);

		Typeface typeface = Typeface.createFromAsset(getAssets(),
				PCPE_MAKEUP_ACT_35.PCPE_FONT_STYLE);

		((TextView) findViewById(R.id.pcpe_txt_filter_header))
				.setTypeface(typeface);

		// =====the view of the filters and overlays
		pcpe_gallery_effect = (LinearLayout) findViewById(R.id.pcpe_camera_filter2);

		// Index i names icon i in the row and the filter that onClick picks for position i.
		pcpe_str_filter_name = new String[] { "NONE", "1977", "AMARO",
				"BRANNAN", "EARLYBIRD", "HEFE", "HUDSON", "INKWELL", "LOMO",
				"LORD KELVIN", "NASHVILLE", "RISE", "SIERRA", "SUTRO",
				"TOASTER", "VALENCIAL", "XPROLL", "MONOCHROME", "VIGNETTE",
				"GRAYSCALE", "SEPIA", };

		pcpe_image_effect = new Integer[] { R.drawable.pcpe_filter_1,
				R.drawable.pcpe_filter_2, R.drawable.pcpe_filter_3,
				R.drawable.pcpe_filter_4, R.drawable.pcpe_filter_5,
				R.drawable.pcpe_filter_6, R.drawable.pcpe_filter_7,
				R.drawable.pcpe_filter_8, R.drawable.pcpe_filter_9,
				R.drawable.pcpe_filter_10, R.drawable.pcpe_filter_11,
				R.drawable.pcpe_filter_12, R.drawable.pcpe_filter_13,
				R.drawable.pcpe_filter_14, R.drawable.pcpe_filter_15,
				R.drawable.pcpe_filter_16, R.drawable.pcpe_filter_17,
				R.drawable.pcpe_filter_18, R.drawable.pcpe_filter_19,
				R.drawable.pcpe_filter_20, R.drawable.pcpe_filter_21 };

		pcpe_txt_fil_name = (TextView) findViewById(R.id.pcpe_camera_txt_effect);

		// ========= function call for overlay
		setIcon_Overlay();

		// ===== function for the click of the icons(Filters & overlay)
		setIconClickListeners();

		// Tapping this view saves the picture with whatever filter is applied at that moment.
		findViewById(R.id.pcpe_lin_filter).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveImage();

			}
		});

	}

	// =============class for the filters
	class FilterItemClickListener implements View.OnClickListener {
		final ImageView imageView;
		int position;

		/**
		 * The position comes from the icon's id, which setIcon_Overlay set to the icon's index, so
		 * it lies in 0..20.
		 */
		FilterItemClickListener(ImageView imageView) {
			this.imageView = imageView;
			position = this.imageView.getId();

		}

		// ============hides the filter name
		class HideFilterNameTask implements Runnable {
			@Override
			public void run() {
				// Runs 5 seconds after a click to hide the filter name label again.
				pcpe_txt_fil_name.setVisibility(View.INVISIBLE);
			}
		}

		// ============the function for filter icon click
		protected void Image_effect(int Filter_No) {

			// Filters 1 to 16 arrive through this callback rather than from createFilterForType,
			// and the listener both applies the filter and asks for a redraw.
			PCPE_MAKEUP_ACT_11 effects = new PCPE_MAKEUP_ACT_11();
			effects.Applyeffects(
					Filter_No,
					PCPE_MAKEUP_ACT_7.this.getApplicationContext(),
					new PCPE_MAKEUP_ACT_11.OnGpuImageFilterChosenListener() {

						@Override
						public void onGpuImageFilterChosenListener(
								final GPUImageFilter filter) {
							switchFilterTo(filter);

							pcpe_GPUImg.requestRender();

						}
					});

		}

		// =========== the filters function for the icons
		private void switchFilterTo(final GPUImageFilter filter) {
			// Replaces the filter only when none is set yet or the new one has a different class.
			// Once a filter is set, a null is ignored, and a filter of the same class with other
			// settings is not applied.
			if (pcpe_filter == null
					|| (filter != null && !pcpe_filter.getClass().equals(
							filter.getClass()))) {
				pcpe_filter = filter;
				pcpe_GPUImg.setFilter(pcpe_filter);

			}
		}

		@Override
		public void onClick(View v) {

			// Walks ids 0..20, giving the clicked icon the top-bar colour and every other icon a
			// white background.
			for (int j = 0; j < pcpe_image_effect.length; j++) {
				ImageView mv = ((ImageView) findViewById(j));

				if (j == v.getId())
					mv.setBackgroundColor(getResources().getColor(
							R.color.pcpe_topbar));
				else
					mv.setBackgroundColor(Color.WHITE);
			}

			pcpe_txt_fil_name.setVisibility(View.VISIBLE);
			pcpe_txt_fil_name.setText(pcpe_str_filter_name[position]);
			pcpe_txt_fil_name.setTextSize(30);
			pcpe_txt_fil_name.postDelayed(new HideFilterNameTask(), 5000);

			// Positions 0 and 17 to 20 build a filter of a named type here, while 1 to 16 are
			// passed by number to Image_effect.
			switch (position) {
			case 0:
				switchFilterTo(PCPE_MAKEUP_ACT_11.createFilterForType(
						PCPE_MAKEUP_ACT_7.this,
						PCPE_MAKEUP_ACT_11.FilterType.WHITE_BALANCE));
				// A redraw is requested after every switch, even when switchFilterTo kept the old
				// filter.
				pcpe_GPUImg.requestRender();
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
				switchFilterTo(PCPE_MAKEUP_ACT_11.createFilterForType(
						PCPE_MAKEUP_ACT_7.this,
						PCPE_MAKEUP_ACT_11.FilterType.MONOCHROME));
				pcpe_GPUImg.requestRender();
				break;

			case 18:
				switchFilterTo(PCPE_MAKEUP_ACT_11.createFilterForType(
						PCPE_MAKEUP_ACT_7.this,
						PCPE_MAKEUP_ACT_11.FilterType.VIGNETTE));
				pcpe_GPUImg.requestRender();
				break;

			case 19:
				switchFilterTo(PCPE_MAKEUP_ACT_11.createFilterForType(
						PCPE_MAKEUP_ACT_7.this,
						PCPE_MAKEUP_ACT_11.FilterType.GRAYSCALE));
				pcpe_GPUImg.requestRender();
				break;

			case 20:
				switchFilterTo(PCPE_MAKEUP_ACT_11.createFilterForType(
						PCPE_MAKEUP_ACT_7.this,
						PCPE_MAKEUP_ACT_11.FilterType.SEPIA));
				pcpe_GPUImg.requestRender();
				break;

			}

		}

	}

	@SuppressLint("InflateParams")
	private void setIcon_Overlay() {

		// Each pass inflates a fresh item, labels it with name i, gives its image id i and
		// drawable i, and adds it to the row. The two fields end up holding only the last item.
		for (int i = 0; i < pcpe_image_effect.length; i++) {

			pcpe_view_overlay = getLayoutInflater().inflate(
					R.layout.pcpe_makeup_file_17, null);
			pcpe_img1 = (ImageView) pcpe_view_overlay
					.findViewById(R.id.pcpe_overlay_img);
			TextView filter_name = (TextView) pcpe_view_overlay
					.findViewById(R.id.pcpe_overlay_txt);
			filter_name.setText(pcpe_str_filter_name[i]);
			filter_name.setTextSize(8);
			filter_name
					.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));

			// setIconClickListeners and onClick look icons up by this id, so it must stay equal to
			// the array index.
			pcpe_img1.setId(i);
			pcpe_img1.setImageResource(pcpe_image_effect[i]);

			pcpe_img1.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			pcpe_img1.setPadding(10, 10, 10, 10);

			pcpe_gallery_effect.addView(pcpe_view_overlay);

		}

	}

	// ========The function call for the onclick of Overlayicons
	private void setIconClickListeners() {

		// Must run after setIcon_Overlay, because findViewById(i) only finds icons already added
		// to the row.
		for (int i = 0; i < pcpe_image_effect.length; i++) {

			ImageView imageView = ((ImageView) findViewById(i));
			imageView.setOnClickListener(new FilterItemClickListener(imageView));
		}

	}

	// ========Save image
	private void saveImage() {

		// A millisecond timestamp gives each save its own .jpg name.
		pcpe_str_file_name = System.currentTimeMillis() + ".jpg";

		pcpe_GPUImg.saveToPictures(PCPE_MAKEUP_ACT_35.PCPE_FOLDER_NAME,
				pcpe_str_file_name, this);

	}

	@Override
	public void onPictureSaved(Uri uri) {
		// The scan is started without waiting for it, and its completion callback does nothing.
		String root = PCPE_MAKEUP_ACT_35.PCPE_FOLDER_NAME;

		MediaScannerConnection.scanFile(this,
				new String[] { root }, null,
				new MediaScannerConnection.OnScanCompletedListener() {
					@Override
					public void onScanCompleted(String path, Uri uri) {

					}
				});

		File sdCard = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// Rebuilds the path from the same folder and file name given to saveToPictures, then
		// passes it to the next screen as "imagePath".
		File file = new File(sdCard, PCPE_MAKEUP_ACT_35.PCPE_FOLDER_NAME + "/"
				+ pcpe_str_file_name);

		Intent pcpe_img_share = new Intent(PCPE_MAKEUP_ACT_7.this,
				PCPE_MAKEUP_ACT_93.class);

		pcpe_img_share.putExtra("imagePath", file.toString());
		startActivity(pcpe_img_share);
		System.gc();

	}

	// ===== To resize a Bitmap
	public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
		// Scales bm to exactly newWidth x newHeight through a scale matrix; for example, 200x100
		// to 100x100 gives scales 0.5 and 1.0.
		int width = bm.getWidth();
		int height = bm.getHeight();

		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();

		// RESIZE THE BIT MAP
		matrix.postScale(scaleWidth, scaleHeight);

		// RECREATE THE NEW BITMAP
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
				matrix, false);
		// The input bitmap is recycled here, so callers must not draw or read it after this call.
		bm.recycle();
		return resizedBitmap;
	}

}
