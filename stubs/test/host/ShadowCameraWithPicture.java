// Host stand-in for the phone's cameras under Robolectric: a back camera (id 0) and a front
// camera (id 1); autofocus succeeds at once; a picture is the JPEG file that the system property
// camera.picture names, or Robolectric's empty frame when it is unset.
package host;

import android.hardware.Camera;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class ShadowCameraWithPicture extends ShadowCamera {
    @RealObject
    private Camera camera;

    @Implementation
    protected static int getNumberOfCameras() {
        return 2;
    }

    @Implementation
    protected static void getCameraInfo(int cameraId, Camera.CameraInfo info) {
        info.facing = cameraId == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        info.orientation = cameraId == 0 ? 90 : 270;
    }

    @Implementation
    @Override
    protected void autoFocus(Camera.AutoFocusCallback callback) {
        // The callback runs before autoFocus returns, whereas a real Camera reports focus later
        // through its event handler.
        callback.onAutoFocus(true, camera);
    }

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
            Camera.PictureCallback jpeg) {
        String picture = System.getProperty("camera.picture");
        if (picture == null) {
            super.takePicture(shutter, raw, jpeg);
            return;
        }
        try {
            jpeg.onPictureTaken(Files.readAllBytes(Paths.get(picture)), camera);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
