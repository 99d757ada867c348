/*
 * Handles one image pick in two steps. choose starts the system content picker with the type as
 * request code. The owning activity must then pass the returned Intent to submit, which copies the
 * picked stream into the chooser folder and reports to the listener. The listener must be set
 * before submit runs. It is called on a worker thread, so UI work in it has to be posted to the
 * main thread.
 */
package com.velsavel.imagechooser.act;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.velsavel.face.related.act.PCPE_MAKEUP_ACT_35;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the system picker for an image and copies the picked image into
 * PCPE_MAKEUP_ACT_35.PCPE_CHOOSE_FOLDER, off the UI thread, for the listener.
 */
public class PCPE_MAKEUP_ACT_59 {
	private final Activity pcpe_activity;
	private final int pcpe_type;
	private PCPE_MAKEUP_ACT_58 pcpe_listener;
	private String pcpe_file_path;

	public PCPE_MAKEUP_ACT_59(Activity activity, int type, boolean shouldCreateThumbnails) {
		pcpe_activity = activity;
		pcpe_type = type;
	}

	public void setImageChooserListener(PCPE_MAKEUP_ACT_58 listener) {
		pcpe_listener = listener;
	}

	/** Removes the copies that earlier picks left in the chooser folder. */
	public void clearOldFiles() {
		// A missing folder makes listFiles return null, so nothing is deleted; subfolders that are
		// not empty stay, since delete does not remove them.
		File[] files = new File(PCPE_MAKEUP_ACT_35.PCPE_CHOOSE_FOLDER).listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	/** Opens the picker with the chooser type as request code; the picked path is not known yet. */
	public String choose() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		pcpe_activity.startActivityForResult(intent, pcpe_type);
		return pcpe_file_path;
	}

	public void reinitialize(String filePath) {
		pcpe_file_path = filePath;
	}

	/**
	 * Copies the picked content:// or file:// image on a background thread. No picked image is an
	 * error; an image that cannot be read is chosen with no path.
	 */
	public void submit(int requestCode, final Intent data) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Uri uri = data == null ? null : data.getData();
				if (uri == null) {
					pcpe_listener.onError("No image was picked");
					return;
				}
				pcpe_listener.onImageChosen(new PCPE_MAKEUP_ACT_50(copy(uri)));
			}
		}).start();
	}

	private String copy(Uri uri) {
		String type = pcpe_activity.getContentResolver().getType(uri);
		// The extension comes from the content type when the resolver knows it, otherwise from the
		// URI text; when neither gives one, the name falls back to jpg.
		String extension = type == null ? MimeTypeMap.getFileExtensionFromUrl(uri.toString())
				: MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
		File folder = new File(PCPE_MAKEUP_ACT_35.PCPE_CHOOSE_FOLDER);
		folder.mkdirs();
		File copy = new File(folder, System.currentTimeMillis() + "." + (extension == null || extension.isEmpty() ? "jpg" : extension));
		try (InputStream in = pcpe_activity.getContentResolver().openInputStream(uri);
				OutputStream out = new FileOutputStream(copy)) {
			byte[] buffer = new byte[8192];
			// Copies in 8 KB blocks until read returns no more bytes; on any failure the copy is
			// deleted, so no partial file is left.
			for (int read; (read = in.read(buffer)) > 0;) {
				out.write(buffer, 0, read);
			}
			return copy.getPath();
		} catch (Exception e) {
			copy.delete();
			return null;
		}
	}
}
