/*
 * Loads the photo named by the "imagePath" extra, scales it to the screen and shows it in a
 * GPUImageView under a strip of 21 filter icons. Tapping an icon highlights it, shows the filter's
 * name for five seconds and swaps the GPU filter. The save control deletes the source file, has
 * the media scanner rescan it, and asks the view to save the filtered image to Pictures.
 * onPictureSaved then starts the next activity with the new path and shows an interstitial if one
 * has loaded. Icons, names and switch cases are tied together only by a shared index, which is
 * also each icon's view id.
 */
package com.velsavel.face.beauty.camera.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.velsavel.creation.act.PCPE_MAKEUP_ACT_1;
import com.velsavel.face.related.act.PCPE_MAKEUP_ACT_35;
import com.velsavel.live.makeup.face.beauty.camera.R;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class PCPE_MAKEUP_ACT_6 extends Activity implements
		GPUImageView.OnPictureSavedListener {

	private GPUImageView pcpe_GPUImg;
	/**
	 * Parallel to pcpe_str_filter_name: index i gives the icon drawable, the display name and the
	 * switch case in onClick, so both arrays must keep the same length and order.
	 */
	private Integer[] pcpe_image_effect;
	String[] pcpe_str_filter_name;
	private TextView pcpe_txt_fil_name;
	private String pcpe_img_path;
	private View pcpe_view_overlay;
	String pcpe_str_file_name;
	private ImageView pcpe_img1;
	private LinearLayout pcpe_gallery_effect;
	/**
	 * Current filter on the view; null until the first tap. switchFilterTo compares against its
	 * class.
	 */
	private GPUImageFilter pcpe_filter;

	private InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pcpe_makeup_file_9);

		// The interstitial is requested here so that it has time to load before onPictureSaved
		// tries to show it.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.interstital_ad_id));
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
			}
		});

		requestNewInterstitial();
		pcpe_GPUImg = (GPUImageView) findViewById(R.id.pcpe_gpuimage);
		pcpe_img_path = getIntent().getStringExtra("imagePath");
		// The extra must name a decodable image file, because the size checks below call getWidth
		// on the result.
		Bitmap myBitmap = BitmapFactory.decodeFile(pcpe_img_path);
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		float screenWidth = dm.widthPixels;
		float screenHeight = dm.heightPixels;
		float width = myBitmap.getWidth();
		float height = myBitmap.getHeight();
		float rh, rw, ah, aw;
		rw = width / height;
		rh = height / width;
		// Chooses a display size that keeps the aspect ratio. With a 1080x1920 screen, a 2000x1500
		// image gives 1080x810, and a 400x1000 image (rh 2.5) gives 768x1920. A 600x800 image
		// gives 1080x1440: rw is exactly 0.75 and rh about 1.33, so it reaches the last branch.
		// The first branch bounds only the width.
		if(width > screenWidth)
		{
			aw = screenWidth;
			ah = aw * rh;
		}
		else if(height > screenHeight)
		{
			ah = screenHeight;
			aw = ah * rw;
		}
		else if(rw > 0.75)
		{
			aw = screenWidth;
			ah = aw * rh;
		}
		else if(rh > 1.5)
		{
			ah = screenHeight;
			aw = ah * rw;
		}
		else
		{
			aw = screenWidth;
			ah = aw * rh;
		}
		// Nearest-neighbour scaling, with sizes truncated to int. The view is then resized to the
		// bitmap so it shows the image without extra space.
		myBitmap = Bitmap.createScaledBitmap(myBitmap,(int) aw,(int) ah,false);
		pcpe_GPUImg.getLayoutParams().height = myBitmap.getHeight();
		pcpe_GPUImg.getLayoutParams().width = myBitmap.getWidth();

		pcpe_GPUImg.setImage(myBitmap);

		Typeface tf = Typeface.createFromAsset(getAssets(),
				PCPE_MAKEUP_ACT_35.PCPE_FONT_STYLE);

		TextView pcpe_txt_head = (TextView) findViewById(R.id.pcpe_txt_filter_header);
		pcpe_txt_head.setTypeface(tf);

		pcpe_gallery_effect = (LinearLayout) findViewById(R.id.pcpe_camera_filter2);
		// Order matters: index 0 is "NONE" and maps to case 0 in onClick, up to "SEPIA" at 20.
		pcpe_str_filter_name = new String[] { "NONE", "1977", "AMARO",
				"BRANNAN", "EARLYBIRD", "HEFE", "HUDSON", "INKWELL", "LOMO",
				"LORD KELVIN", "NASHVILLE", "RISE", "SIERRA", "SUTRO",
				"TOASTER", "VALENCIAL", "XPROLL", "MONOCHROME", "VIGNETTE",
				"GRAYSCALE", "SEPIA" };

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

		// Must run before setIconClickListeners, which looks the icons up by the ids assigned
		// while adding them.
		setIcon_Overlay();
		setIconClickListeners();

		findViewById(R.id.pcpe_lin_filter).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The source file is deleted before saving. The view already holds the
						// decoded, scaled bitmap, so the save still has its pixels. The scanner
						// client is told about the path so the media store can update its entry.
						File desfile = new File(pcpe_img_path);
						if (desfile.exists()) {
							desfile.delete();
							new MyMediaScannerConnectionClient(
									getApplicationContext(), desfile, null);
						}
						saveImage();

					}
				});
	}

	@SuppressLint("InflateParams")
	private void setIcon_Overlay() {
		for (int i = 0; i < pcpe_image_effect.length; i++) {
			// Inflated with a null parent, so the layout params set below take the place of the
			// item layout's root params.
			pcpe_view_overlay = getLayoutInflater().inflate(R.layout.pcpe_makeup_file_17, null);
			pcpe_img1 = (ImageView) pcpe_view_overlay.findViewById(R.id.pcpe_overlay_img);
			TextView filter_name = (TextView) pcpe_view_overlay.findViewById(R.id.pcpe_overlay_txt);
			filter_name.setText(pcpe_str_filter_name[i]);
			filter_name.setTextSize(8);
			filter_name.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			// Each icon's id is set to its index in the arrays. setIconClickListeners and the click
			// handler find icons again with findViewById(index), and FilterIconClickListener reads
			// the filter index back from the id. Ids 0 to length-1 must therefore not clash with
			// other views in this layout.
			pcpe_img1.setId(i);
			pcpe_img1.setImageResource(pcpe_image_effect[i]);
			pcpe_img1.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			pcpe_img1.setPadding(10, 10, 10, 10);

			pcpe_gallery_effect.addView(pcpe_view_overlay);
		}

	}

	private void setIconClickListeners() {
		for (int i = 0; i < pcpe_image_effect.length; i++) {
			// Looks up the icon whose id is i, as set in setIcon_Overlay, anywhere in the
			// activity's view tree.
			ImageView pcpe_imageView = (ImageView) findViewById(i);
			pcpe_imageView
					.setOnClickListener(new FilterIconClickListener(pcpe_imageView));
		}
	}

	/**
	 * One instance per icon; it reads its filter index once from the icon's id at construction.
	 */
	class FilterIconClickListener implements View.OnClickListener {

		final ImageView imageView;
		int filterIndex;

		FilterIconClickListener(ImageView imageView) {
			this.imageView = imageView;
			filterIndex = this.imageView.getId();
		}

		/**
		 * Hands the index to PCPE_MAKEUP_ACT_11.Applyeffects. The callback installs whatever
		 * filter it chooses and asks the view to redraw.
		 */
		protected void Image_effect(int val) {
			PCPE_MAKEUP_ACT_11 effects = new PCPE_MAKEUP_ACT_11();
			effects
					.Applyeffects(val, getApplicationContext(),
							new PCPE_MAKEUP_ACT_11.OnGpuImageFilterChosenListener() {
								@Override
								public void onGpuImageFilterChosenListener(
										GPUImageFilter filter_ui) {
									switchFilterTo(filter_ui);
									pcpe_GPUImg.requestRender();
								}
							});

		}

		private void switchFilterTo(final GPUImageFilter filter) {
			// The filter is replaced only when none is set yet, or when the new one is non-null
			// and of a different class. A new filter of the same class as the current one leaves
			// the current instance in place.
			if (pcpe_filter == null
					|| (filter != null && !pcpe_filter.getClass().equals(
							filter.getClass()))) {
				pcpe_filter = filter;
				pcpe_GPUImg.setFilter(pcpe_filter);
			}
		}

		@Override
		public void onClick(View v) {
			// Highlights the tapped icon with the top-bar colour and resets every other icon to
			// white, matching by id.
			for (int j = 0; j < pcpe_image_effect.length; j++) {
				ImageView mv = (ImageView) findViewById(j);
				if (j == v.getId()) {
					mv.setBackgroundColor(getResources().getColor(
							R.color.pcpe_topbar));
				} else {
					mv.setBackgroundColor(Color.WHITE);
				}
			}
			pcpe_txt_fil_name.setVisibility(View.VISIBLE);
			pcpe_txt_fil_name.setText(pcpe_str_filter_name[filterIndex]);
			pcpe_txt_fil_name.setTextSize(30);
			// Each tap posts its own hide task. An earlier task still fires, so after two quick
			// taps the name can vanish less than five seconds after the second.
			pcpe_txt_fil_name.postDelayed(new HideFilterNameRunnable(), 5000);

			switch (filterIndex) {
			// "NONE" is shown by installing the WHITE_BALANCE filter type.
			case 0: {

				switchFilterTo(PCPE_MAKEUP_ACT_11.createFilterForType(
						PCPE_MAKEUP_ACT_6.this, PCPE_MAKEUP_ACT_11.FilterType.WHITE_BALANCE));
				pcpe_GPUImg.requestRender();

				break;
			}
			// Cases 1 to 16 pass their own index to Image_effect, while 0 and 17 to 20 build named
			// filter types directly. The default is not reached for indices 0 to 20.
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
			case 17: {
				switchFilterTo(PCPE_MAKEUP_ACT_11.createFilterForType(
						PCPE_MAKEUP_ACT_6.this, PCPE_MAKEUP_ACT_11.FilterType.MONOCHROME));
				pcpe_GPUImg.requestRender();
				break;
			}
			case 18: {
				switchFilterTo(PCPE_MAKEUP_ACT_11.createFilterForType(
						PCPE_MAKEUP_ACT_6.this, PCPE_MAKEUP_ACT_11.FilterType.VIGNETTE));
				pcpe_GPUImg.requestRender();
				break;
			}

			case 19: {
				switchFilterTo(PCPE_MAKEUP_ACT_11.createFilterForType(
						PCPE_MAKEUP_ACT_6.this, PCPE_MAKEUP_ACT_11.FilterType.GRAYSCALE));
				pcpe_GPUImg.requestRender();
				break;
			}
			case 20: {
				switchFilterTo(PCPE_MAKEUP_ACT_11.createFilterForType(
						PCPE_MAKEUP_ACT_6.this, PCPE_MAKEUP_ACT_11.FilterType.SEPIA));
				pcpe_GPUImg.requestRender();
				break;
			}
			default:
				break;
			}
		}

		class HideFilterNameRunnable implements Runnable {

			@Override
			public void run() {
				pcpe_txt_fil_name.setVisibility(View.INVISIBLE);
			}
		}

	}

	/**
	 * Connects to the media scanner when constructed. The scan starts only after the connection
	 * callback, and the client disconnects once the scan completes.
	 */
	final class MyMediaScannerConnectionClient implements
			MediaScannerConnection.MediaScannerConnectionClient {
		private MediaScannerConnection mConn;
		private String mFilename;
		private String mMimetype;

		public MyMediaScannerConnectionClient(Context ctx, File file,
				String mimetype) {
			mFilename = file.getAbsolutePath();
			mConn = new MediaScannerConnection(ctx, this);
			mConn.connect();
		}

		@Override
		public void onMediaScannerConnected() {
			mConn.scanFile(mFilename, mMimetype);
		}

		@Override
		public void onScanCompleted(String path, Uri uri) {
			mConn.disconnect();
		}
	}

	private void saveImage() {
		// Millisecond timestamp name. onPictureSaved rebuilds the path from this field, so it must
		// be set before the save finishes.
		pcpe_str_file_name = System.currentTimeMillis() + ".jpg";
		// The rendered, filtered image is written under Pictures in this folder, and
		// onPictureSaved is called back when done.
		pcpe_GPUImg.saveToPictures(PCPE_MAKEUP_ACT_35.PCPE_TEMP_FOLDER_NAME1,
				pcpe_str_file_name, this);

	}

	@Override
	public void onPictureSaved(Uri uri) {
		// Asks the media scanner to index this folder path; the completion callback does nothing.
		String extStorageDirectory = PCPE_MAKEUP_ACT_35.PCPE_FOLDER_NAME;

		MediaScannerConnection.scanFile(this,
				new String[] { extStorageDirectory }, null,
				new MediaScannerConnection.OnScanCompletedListener() {
					@Override
					public void onScanCompleted(String path, Uri uri) {
					}
				});

		// Rebuilds the path the image was saved to: the public Pictures directory, then the temp
		// folder, then the file name from saveImage.
		File path = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File file = new File(path,
				PCPE_MAKEUP_ACT_35.PCPE_TEMP_FOLDER_NAME1 + "/" + pcpe_str_file_name);

		Intent intent = new Intent(PCPE_MAKEUP_ACT_6.this,
				PCPE_MAKEUP_ACT_1.class);
		intent.putExtra("imagePath", file.toString());
		startActivity(intent);
		// The ad is shown after the next activity is started, and only if it has finished loading.
		showInterstitial();
		System.gc();
	}



	/**
	 * Scales by separate x and y factors, so the aspect ratio can change. For example, 400x200 to
	 * 200x200 uses 0.5 and 1.0. The input bitmap is recycled, so callers must not use bm
	 * afterwards.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
				matrix, false);
		bm.recycle();
		return resizedBitmap;
	}
	private void showInterstitial() {
		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}

	private void requestNewInterstitial() {

		// Loads only when no ad is ready. The request is tagged for child-directed treatment.
		if (!mInterstitialAd.isLoaded()) {
			AdRequest adRequest = new AdRequest.Builder()
					.tagForChildDirectedTreatment(true).build();
			mInterstitialAd.loadAd(adRequest);
		}

	}
}
