/*
 * Receives the results of PCPE_MAKEUP_ACT_59, whose submit calls it from a background thread.
 */
package com.velsavel.imagechooser.act;

/**
 * Told what the image chooser picked, or why it could not.
 */
public interface PCPE_MAKEUP_ACT_58 {
	void onImageChosen(PCPE_MAKEUP_ACT_50 image);

	void onError(String reason);

	void onImagesChosen(PCPE_MAKEUP_ACT_51 images);
}
