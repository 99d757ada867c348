/*
 * Builds the preview screen for a photo just taken. onCreate decodes the "file_cap" file, turns it
 * with upright using the camera's facing and mounting from PCPE_MAKEUP_ACT_8, crops it square when
 * "flag" is 1, and shows it with PCPE_MAKEUP_ACT_5's shared filter. Either button saves the
 * filtered view through saveImage, which records the next screen and the file name in fields.
 * onPictureSaved reads both back to rebuild the saved file's path and start that screen, so
 * saveImage must run before each save callback.
 */
package com.velsavel.face.beauty.camera.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.OrientationEventListener;
import android.view.View;

import com.velsavel.face.related.act.PCPE_MAKEUP_ACT_35;
import com.velsavel.live.makeup.face.beauty.camera.R;
import com.velsavel.makeup.plus.beauty.act.PCPE_MAKEUP_ACT_93;
import com.velsavel.makeup.plus.beauty.act.PCPE_MAKEUP_ACT_94;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Shows the captured photo upright, square when square framing was chosen, with the live filter,
 * and hands it on to the makeup or the accessories screen.
 */
public class PCPE_MAKEUP_ACT_4 extends Activity implements GPUImageView.OnPictureSavedListener {
	private GPUImageView pcpe_GPUImg;
	/**
	 * Set by saveImage and read later by onPictureSaved through the save callback; a second tap
	 * before that callback replaces it.
	 */
	private Class<?> pcpe_next;
	String pcpe_str_file_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pcpe_makeup_file_4);
		pcpe_GPUImg = (GPUImageView) findViewById(R.id.pcpe_gpuimage);

		Intent intent = getIntent();
		int cameraId = intent.getIntExtra("cameraId", 0);
		PCPE_MAKEUP_ACT_8.CameraInfo2 info = new PCPE_MAKEUP_ACT_8.CameraInfo2();
		new PCPE_MAKEUP_ACT_8(this).getCameraInfo(cameraId, info);
		Bitmap photo = BitmapFactory.decodeFile(intent.getStringExtra("file_cap"));
		photo = upright(photo, info, intent.getIntExtra("rotation", OrientationEventListener.ORIENTATION_UNKNOWN));
		if (intent.getIntExtra("flag", 0) == 1) {
			// Centre crop: for a 4000x3000 photo the side is 3000 and the crop starts at x 500, y
			// 0.
			int side = Math.min(photo.getWidth(), photo.getHeight());
			photo = Bitmap.createBitmap(photo, (photo.getWidth() - side) / 2, (photo.getHeight() - side) / 2, side, side);
		}
		// The filter is static state shared with PCPE_MAKEUP_ACT_5; when it is null the view keeps
		// its default filter.
		if (PCPE_MAKEUP_ACT_5.pcpe_filter != null) {
			pcpe_GPUImg.setFilter(PCPE_MAKEUP_ACT_5.pcpe_filter);
		}
		pcpe_GPUImg.setImage(photo);

		findViewById(R.id.pcpe_capture_makeup).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveImage(PCPE_MAKEUP_ACT_93.class);
			}
		});
		findViewById(R.id.pcpe_capture_accessories).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveImage(PCPE_MAKEUP_ACT_94.class);
			}
		});
	}

	/**
	 * Turns the camera's picture by its mounting and the device rotation (rounded to a quarter
	 * turn, unknown taken as 0): a back camera adds them, a front camera subtracts, and its picture
	 * is mirrored as its preview was. For example a back camera at 90 held upright turns 90.
	 */
	static Bitmap upright(Bitmap photo, PCPE_MAKEUP_ACT_8.CameraInfo2 info, int rotation) {
		// Rounds to the nearest quarter turn: 44 gives 0, 46 gives 90, and 350 gives 360, which
		// the later modulo brings back to 0.
		int device = rotation == OrientationEventListener.ORIENTATION_UNKNOWN ? 0 : (rotation + 45) / 90 * 90;
		Matrix matrix = new Matrix();
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// For a front camera mounted at 270 and held at 90, the turn is (270 - 90 + 360) % 360
			// = 180, and the mirror is applied after the turn.
			matrix.postRotate((info.orientation - device + 360) % 360);
			matrix.postScale(-1, 1);
		} else {
			matrix.postRotate((info.orientation + device) % 360);
		}
		return Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
	}

	private void saveImage(Class<?> next) {
		pcpe_next = next;
		pcpe_str_file_name = System.currentTimeMillis() + ".jpg";
		pcpe_GPUImg.saveToPictures(PCPE_MAKEUP_ACT_35.PCPE_FOLDER_NAME, pcpe_str_file_name, this);
	}

	@Override
	public void onPictureSaved(Uri uri) {
		MediaScannerConnection.scanFile(this, new String[] { PCPE_MAKEUP_ACT_35.PCPE_FOLDER_NAME }, null, null);
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				PCPE_MAKEUP_ACT_35.PCPE_FOLDER_NAME + "/" + pcpe_str_file_name);
		Intent intent = new Intent(this, pcpe_next);
		intent.putExtra("imagePath", file.toString());
		startActivity(intent);
	}
}
