// Host stand-in for the GPU under Robolectric: GPUImageView.saveToPictures renders on the GPU,
// which the JVM lacks, so this writes the view's current image (without its filter) as a JPEG
// where the library would, then reports it saved on the main looper as the library does.
package host;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

@Implements(GPUImageView.class)
public class ShadowGpuImageView extends ShadowViewGroup {
    @RealObject
    private GPUImageView view;

    @Implementation
    protected void saveToPictures(String folderName, String fileName,
            final GPUImageView.OnPictureSavedListener listener) {
        Bitmap bitmap = ReflectionHelpers.getField(view.getGPUImage(), "mCurrentBitmap");
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                folderName + "/" + fileName);
        file.getParentFile().mkdirs();
        // The JPEG is written on the calling thread before saveToPictures returns, whereas
        // GPUImageView saves in a background task; only the listener call is deferred to the main
        // looper.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        final Uri uri = Uri.fromFile(file);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPictureSaved(uri);
            }
        });
    }
}
