/*
 * Thin wrapper over android.hardware.Camera's static calls. The constructor keeps nothing, so each
 * method queries the system afresh and instances share no state.
 */
package com.velsavel.face.beauty.camera.act;

import android.app.Activity;
import android.hardware.Camera;

/**
 * Camera helper over android.hardware.Camera: counts and opens the cameras and works out the
 * preview orientation.
 */
public class PCPE_MAKEUP_ACT_8 {

	public PCPE_MAKEUP_ACT_8(Activity activity) {
	}

	public int getNumberOfCameras() {
		return Camera.getNumberOfCameras();
	}

	public boolean hasFrontCamera() {
		return hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
	}

	public boolean hasBackCamera() {
		return hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
	}

	private boolean hasCamera(int facing) {
		CameraInfo2 info = new CameraInfo2();
		// Stops at the first camera with that facing; with no cameras the loop never runs and the
		// answer is false.
		for (int id = 0; id < getNumberOfCameras(); id++) {
			getCameraInfo(id, info);
			if (info.facing == facing) {
				return true;
			}
		}
		return false;
	}

	public Camera openCamera(int id) {
		return Camera.open(id);
	}

	/**
	 * Degrees to turn the preview by: the camera's mounting less the display rotation, mirrored
	 * for a front camera. For example a back camera mounted at 90 on a display turned 90 gives 0.
	 */
	public int getCameraDisplayOrientation(Activity activity, int cameraId) {
		int[] degrees = { 0, 90, 180, 270 };
		// getRotation gives a Surface rotation index from 0 to 3, which the table turns into
		// degrees.
		int rotation = degrees[activity.getWindowManager().getDefaultDisplay().getRotation() % 4];
		CameraInfo2 info = new CameraInfo2();
		getCameraInfo(cameraId, info);
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// Front camera mounted at 270 on a display turned 90: (270 + 90) % 360 is 0, 360 - 0
			// is 360, and the outer modulo brings that back to 0.
			return (360 - (info.orientation + rotation) % 360) % 360;
		}
		return (info.orientation - rotation + 360) % 360;
	}

	public void getCameraInfo(int cameraId, CameraInfo2 cameraInfo) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		cameraInfo.facing = info.facing;
		cameraInfo.orientation = info.orientation;
	}

	public static class CameraInfo2 {
		public int facing;
		public int orientation;
	}
}
