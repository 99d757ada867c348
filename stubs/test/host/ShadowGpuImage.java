// Host stand-in for the GPU under Robolectric: the JVM has no OpenGL ES, so GPUImage's check for
// OpenGL ES 2.0 answers yes and the screens can build their GPUImage views.
package host;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GPUImage.class)
public class ShadowGpuImage {
    @Implementation
    protected boolean supportsOpenGLES2(Context context) {
        return true;
    }
}
