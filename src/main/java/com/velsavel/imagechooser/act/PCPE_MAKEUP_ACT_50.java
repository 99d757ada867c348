/*
 * Fixed holder handed to PCPE_MAKEUP_ACT_58.onImageChosen; the path it returns can be null, so a
 * caller must check it.
 */
package com.velsavel.imagechooser.act;

/**
 * A chosen image: the path of its copy, or null when the picked file could not be copied.
 */
public class PCPE_MAKEUP_ACT_50 {
	private final String pcpe_file_path_original;

	public PCPE_MAKEUP_ACT_50(String filePathOriginal) {
		pcpe_file_path_original = filePathOriginal;
	}

	public String getFilePathOriginal() {
		return pcpe_file_path_original;
	}
}
