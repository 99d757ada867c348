/*
 * Maps a filter position from the screens to a GPUImage filter. Applyeffects turns the position
 * into a FilterType by ordinal and passes the result of createFilterForType straight to the
 * caller's listener. Each call builds a new filter object, so calls share no state, and the enum's
 * declaration order is what ties positions to filters.
 */
package com.velsavel.face.beauty.camera.act;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * The screens' filters. The FilterType order matches the 21 filter names of the screens ("NONE",
 * the 16 looks, then MONOCHROME, VIGNETTE, GRAYSCALE, SEPIA), and each type gives a filter of its
 * own class, because switchFilterTo keeps the current filter when the class is the same.
 */
public class PCPE_MAKEUP_ACT_11 {

	/**
	 * Ordinal order is the contract: position 0, named "NONE" on the screens, is WHITE_BALANCE
	 * here and position 20 is SEPIA, so inserting or reordering constants shifts every screen's
	 * filter.
	 */
	public enum FilterType {
		WHITE_BALANCE, I1977, AMARO, BRANNAN, EARLYBIRD, HEFE, HUDSON, INKWELL, LOMO, LORD_KELVIN, NASHVILLE, RISE,
		SIERRA, SUTRO, TOASTER, VALENCIA, XPROII, MONOCHROME, VIGNETTE, GRAYSCALE, SEPIA
	}

	public interface OnGpuImageFilterChosenListener {
		void onGpuImageFilterChosenListener(GPUImageFilter filter);
	}

	/** Hands the filter at position n of the screens' name arrays to the listener. */
	public void Applyeffects(int n, Context context, OnGpuImageFilterChosenListener listener) {
		// A position outside 0..20 makes values()[n] throw before the listener is ever called.
		listener.onGpuImageFilterChosenListener(createFilterForType(context, FilterType.values()[n]));
	}

	/**
	 * WHITE_BALANCE has no case and is served by default, as would be any constant added without
	 * its own case.
	 */
	public static GPUImageFilter createFilterForType(Context context, FilterType type) {
		switch (type) {
			case I1977:
				return new GPUImageRGBFilter(1.0f, 0.85f, 0.92f);
			case AMARO:
				return new GPUImageBrightnessFilter(0.1f);
			case BRANNAN:
				return new GPUImageContrastFilter(1.4f);
			case EARLYBIRD:
				GPUImageColorBalanceFilter earlybird = new GPUImageColorBalanceFilter();
				earlybird.setMidtones(new float[] { 0.15f, 0.05f, -0.1f });
				return earlybird;
			case HEFE:
				return new GPUImageSaturationFilter(1.5f);
			case HUDSON:
				return new GPUImageHueFilter(340f);
			case INKWELL:
				// False colour from black for dark to white for light maps each pixel's luminance
				// onto a grey ramp.
				return new GPUImageFalseColorFilter(0f, 0f, 0f, 1f, 1f, 1f);
			case LOMO:
				return new GPUImageGammaFilter(1.5f);
			case LORD_KELVIN:
				GPUImageLevelsFilter kelvin = new GPUImageLevelsFilter();
				// Only red and blue levels change (min, mid, max): red's mid is raised to 1.3 and
				// blue's lowered to 0.8, while green keeps the default levels.
				kelvin.setRedMin(0f, 1.3f, 1f);
				kelvin.setBlueMin(0f, 0.8f, 1f);
				return kelvin;
			case NASHVILLE:
				GPUImageToneCurveFilter nashville = new GPUImageToneCurveFilter();
				// The three curve points lift black to 0.15 and pull white down to 0.95,
				// flattening contrast while mid grey moves from 0.5 to 0.55.
				nashville.setRgbCompositeControlPoints(new PointF[] { new PointF(0f, 0.15f), new PointF(0.5f, 0.55f),
						new PointF(1f, 0.95f) });
				return nashville;
			case RISE:
				return new GPUImageExposureFilter(0.3f);
			case SIERRA:
				return new GPUImageHazeFilter(0.2f, 0f);
			case SUTRO:
				return new GPUImageHighlightShadowFilter(0.3f, 0.8f);
			case TOASTER:
				// The 16 values form a 4x4 colour matrix at full intensity; only the diagonal is
				// set, scaling red by 1.1, green by 0.95 and blue by 0.8 and keeping alpha.
				return new GPUImageColorMatrixFilter(1.0f, new float[] { 1.1f, 0f, 0f, 0f, 0f, 0.95f, 0f, 0f, 0f, 0f,
						0.8f, 0f, 0f, 0f, 0f, 1f });
			case VALENCIA:
				return new GPUImageSharpenFilter(0.5f);
			case XPROII:
				return new GPUImagePosterizeFilter(24);
			case MONOCHROME:
				return new GPUImageMonochromeFilter(1.0f, new float[] { 0.6f, 0.45f, 0.3f, 1.0f });
			case VIGNETTE:
				return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[] { 0f, 0f, 0f }, 0.3f, 0.75f);
			case GRAYSCALE:
				return new GPUImageGrayscaleFilter();
			case SEPIA:
				return new GPUImageSepiaFilter();
			default:
				return new GPUImageWhiteBalanceFilter(5000f, 0f);
		}
	}
}
