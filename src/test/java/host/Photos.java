/*
 * Draws synthetic photos in memory and writes them to the app cache, so screens can be started on
 * a file path. Tests wait on background work by repeatedly draining the main looper until a
 * condition holds.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Test photos, and a wait for the screens' background work. */
public class Photos {

    /** A striped blue and green photo; with a face, a skin-toned oval fills its middle. */
    public static Bitmap photo(int width, int height, boolean face) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // Bands are 4 pixels tall: rows 0 to 3 are blue, rows 4 to 7 green, and so on.
        for (int y = 0; y < height; y += 4) {
            paint.setColor(y % 8 == 0 ? Color.rgb(30, 60, 200) : Color.rgb(40, 160, 60));
            canvas.drawRect(0, y, width, y + 4, paint);
        }
        if (face) {
            paint.setColor(Color.rgb(224, 172, 140));
            // The oval covers the middle 60% of the width and 70% of the height; on 320 by 400
            // that is x 64 to 256 and y 60 to 340.
            canvas.drawOval(width * 0.2f, height * 0.15f, width * 0.8f, height * 0.85f, paint);
        }
        return bitmap;
    }

    /** Two photos with a face, side by side. */
    public static Bitmap twoFaces() {
        Bitmap bitmap = Bitmap.createBitmap(640, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(photo(320, 400, true), 0, 0, null);
        // The second copy starts at x 320, so the two ovals (x 64 to 256 and x 384 to 576) stay
        // apart.
        canvas.drawBitmap(photo(320, 400, true), 320, 0, null);
        return bitmap;
    }

    public static File save(Bitmap bitmap, String name) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The name picks the format: .png gives lossless PNG, which ignores the quality of 95,
            // and anything else gives JPEG. A file of the same name is overwritten.
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    /** Runs the main looper until the condition holds, while background threads finish. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // The looper is drained before the first check, so even a condition that is already
            // true runs pending main-thread work once.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
