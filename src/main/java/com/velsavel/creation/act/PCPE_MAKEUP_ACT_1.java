/*
 * Displays the image whose path arrives in the "imagePath" extra and, when the share button is
 * tapped, sends that same file to the app the user picks in the system chooser.
 */
package com.velsavel.creation.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.velsavel.live.makeup.face.beauty.camera.R;

import java.io.File;

/**
 * Share screen: shows the saved image at "imagePath" and shares it as a JPEG.
 */
public class PCPE_MAKEUP_ACT_1 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pcpe_makeup_file_1);
		// The path is read once and captured by the click handler, so the image shown and the file
		// shared are always the same file.
		final String path = getIntent().getStringExtra("imagePath");
		((ImageView) findViewById(R.id.pcpe_share_img)).setImageBitmap(BitmapFactory.decodeFile(path));
		findViewById(R.id.pcpe_share_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/jpeg");
				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
				startActivity(Intent.createChooser(share, "Share image"));
			}
		});
	}
}
