/*
 * Holds static values and small helpers that the app shares across screens. These are display
 * width and height fields that read 0 until assigned, storage paths under the public Pictures
 * directory, and a font asset path. Each sticker category has a pair of drawable id arrays: a
 * full-size one and a _THUMB one of equal length. The helpers check for an active network, scale a
 * bitmap into given bounds while keeping its shape, and convert dp to pixels using the system
 * display density.
 */
package com.velsavel.face.related.act;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.velsavel.live.makeup.face.beauty.camera.R;

public class PCPE_MAKEUP_ACT_35 {

    /**
     * Mutable statics with no setter in this class; they read 0 until some caller assigns them.
     */
    public static int pcpe_display_height = 0;
    public static int pcpe_diaplay_width = 0;
    /**
     * Folder name on its own. The path strings below repeat the same literal instead of reading
     * this field, so changing it does not move those folders.
     */
    public static String PCPE_TEMP_FOLDER_NAME1 = "Face Beauty Makeup";
    /**
     * Built once at class load by joining the Pictures directory with fixed segments. This path
     * ends in a slash, so a file name can be appended directly; the chooser path below has no
     * trailing slash.
     */
    public static String PCPE_TEMP_FOLDER_NAME = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + "Face Beauty Makeup" + "/tempfiles/";
    public static String PCPE_FOLDER_NAME = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Face Beauty Makeup/";
    public static String PCPE_CHOOSE_FOLDER = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/bichooser";


    /**
     * Path relative to the app's assets, not to device storage.
     */
    public static String PCPE_FONT_STYLE = "fonts/app_font.ttf";

    /**
     * Full-size sticker drawables, grouped by category. Each array follows the same numbering and
     * length as its _THUMB counterpart below: 14 necklaces, 10 crowns and 15 in every other
     * category.
     */
    public static int [] pcpe_necklace = {R.drawable.pcpe_sticker_necklesh_1, R.drawable.pcpe_sticker_necklesh_2,R.drawable.pcpe_sticker_necklesh_3, R.drawable.pcpe_sticker_necklesh_4,R.drawable.pcpe_sticker_necklesh_5,R.drawable.pcpe_sticker_necklesh_6,R.drawable.pcpe_sticker_necklesh_7,R.drawable.pcpe_sticker_necklesh_8,R.drawable.pcpe_sticker_necklesh_9,R.drawable.pcpe_sticker_necklesh_10,R.drawable.pcpe_sticker_necklesh_11,R.drawable.pcpe_sticker_necklesh_12,R.drawable.pcpe_sticker_necklesh_13,R.drawable.pcpe_sticker_necklesh_14};
    public static int [] pcpe_glass = {R.drawable.pcpe_sticker_glass_1, R.drawable.pcpe_sticker_glass_2,R.drawable.pcpe_sticker_glass_3, R.drawable.pcpe_sticker_glass_4,R.drawable.pcpe_sticker_glass_5,R.drawable.pcpe_sticker_glass_6,R.drawable.pcpe_sticker_glass_7,R.drawable.pcpe_sticker_glass_8,R.drawable.pcpe_sticker_glass_9,R.drawable.pcpe_sticker_glass_10,R.drawable.pcpe_sticker_glass_11,R.drawable.pcpe_sticker_glass_12,R.drawable.pcpe_sticker_glass_13,R.drawable.pcpe_sticker_glass_14,R.drawable.pcpe_sticker_glass_15};
    public static int [] pcpe_Bindi = {R.drawable.pcpe_sticker_bindi_1, R.drawable.pcpe_sticker_bindi_2,R.drawable.pcpe_sticker_bindi_3, R.drawable.pcpe_sticker_bindi_4,R.drawable.pcpe_sticker_bindi_5,R.drawable.pcpe_sticker_bindi_6,R.drawable.pcpe_sticker_bindi_7,R.drawable.pcpe_sticker_bindi_8,R.drawable.pcpe_sticker_bindi_9,R.drawable.pcpe_sticker_bindi_10,R.drawable.pcpe_sticker_bindi_11,R.drawable.pcpe_sticker_bindi_12,R.drawable.pcpe_sticker_bindi_13,R.drawable.pcpe_sticker_bindi_14,R.drawable.pcpe_sticker_bindi_15};
    public static int [] pcpe_EyeBrow = {R.drawable.pcpe_sticker_eyebrow_1, R.drawable.pcpe_sticker_eyebrow_2,R.drawable.pcpe_sticker_eyebrow_3, R.drawable.pcpe_sticker_eyebrow_4,R.drawable.pcpe_sticker_eyebrow_5,R.drawable.pcpe_sticker_eyebrow_6,R.drawable.pcpe_sticker_eyebrow_7,R.drawable.pcpe_sticker_eyebrow_8,R.drawable.pcpe_sticker_eyebrow_9,R.drawable.pcpe_sticker_eyebrow_10,R.drawable.pcpe_sticker_eyebrow_11,R.drawable.pcpe_sticker_eyebrow_12,R.drawable.pcpe_sticker_eyebrow_13,R.drawable.pcpe_sticker_eyebrow_14,R.drawable.pcpe_sticker_eyebrow_15};
    public static int [] pcpe_hairband = {R.drawable.pcpe_sticker_hairband_1, R.drawable.pcpe_sticker_hairband_2,R.drawable.pcpe_sticker_hairband_3, R.drawable.pcpe_sticker_hairband_4,R.drawable.pcpe_sticker_hairband_5,R.drawable.pcpe_sticker_hairband_6,R.drawable.pcpe_sticker_hairband_7,R.drawable.pcpe_sticker_hairband_8,R.drawable.pcpe_sticker_hairband_9,R.drawable.pcpe_sticker_hairband_10,R.drawable.pcpe_sticker_hairband_11,R.drawable.pcpe_sticker_hairband_12,R.drawable.pcpe_sticker_hairband_13,R.drawable.pcpe_sticker_hairband_14,R.drawable.pcpe_sticker_hairband_15};
    public static int [] pcpe_hairStyle = {R.drawable.pcpe_sticker_hairstyle_1, R.drawable.pcpe_sticker_hairstyle_2,R.drawable.pcpe_sticker_hairstyle_3, R.drawable.pcpe_sticker_hairstyle_4,R.drawable.pcpe_sticker_hairstyle_5,R.drawable.pcpe_sticker_hairstyle_6,R.drawable.pcpe_sticker_hairstyle_7,R.drawable.pcpe_sticker_hairstyle_8,R.drawable.pcpe_sticker_hairstyle_9,R.drawable.pcpe_sticker_hairstyle_10,R.drawable.pcpe_sticker_hairstyle_11,R.drawable.pcpe_sticker_hairstyle_12,R.drawable.pcpe_sticker_hairstyle_13,R.drawable.pcpe_sticker_hairstyle_14,R.drawable.pcpe_sticker_hairstyle_15};
    public static int [] pcpe_earing = {R.drawable.pcpe_sticker_earing_1, R.drawable.pcpe_sticker_earing_2,R.drawable.pcpe_sticker_earing_3, R.drawable.pcpe_sticker_earing_4,R.drawable.pcpe_sticker_earing_5,R.drawable.pcpe_sticker_earing_6,R.drawable.pcpe_sticker_earing_7,R.drawable.pcpe_sticker_earing_8,R.drawable.pcpe_sticker_earing_9,R.drawable.pcpe_sticker_earing_10,R.drawable.pcpe_sticker_earing_11,R.drawable.pcpe_sticker_earing_12,R.drawable.pcpe_sticker_earing_13,R.drawable.pcpe_sticker_earing_14,R.drawable.pcpe_sticker_earing_15};
    public static int [] pcpe_crown = {R.drawable.pcpe_sticker_crown_1, R.drawable.pcpe_sticker_crown_2,R.drawable.pcpe_sticker_crown_3, R.drawable.pcpe_sticker_crown_4,R.drawable.pcpe_sticker_crown_5,R.drawable.pcpe_sticker_crown_6,R.drawable.pcpe_sticker_crown_7,R.drawable.pcpe_sticker_crown_8,R.drawable.pcpe_sticker_crown_9,R.drawable.pcpe_sticker_crown_10};


    /**
     * Thumbnail drawables numbered to match the full-size arrays. Keep each pair the same length
     * and order so that a shared index stays aligned.
     */
    public static int [] pcpe_crown_THUMB = {R.drawable.pcpe_s_sticker_crown_1, R.drawable.pcpe_s_sticker_crown_2,R.drawable.pcpe_s_sticker_crown_3, R.drawable.pcpe_s_sticker_crown_4,R.drawable.pcpe_s_sticker_crown_5,R.drawable.pcpe_s_sticker_crown_6,R.drawable.pcpe_s_sticker_crown_7,R.drawable.pcpe_s_sticker_crown_8,R.drawable.pcpe_s_sticker_crown_9,R.drawable.pcpe_s_sticker_crown_10};
    public static int [] pcpe_earing_THUMB = {R.drawable.pcpe_s_sticker_earring_1, R.drawable.pcpe_s_sticker_earring_2,R.drawable.pcpe_s_sticker_earring_3, R.drawable.pcpe_s_sticker_earring_4,R.drawable.pcpe_s_sticker_earring_5,R.drawable.pcpe_s_sticker_earring_6,R.drawable.pcpe_s_sticker_earring_7,R.drawable.pcpe_s_sticker_earring_8,R.drawable.pcpe_s_sticker_earring_9,R.drawable.pcpe_s_sticker_earring_10,R.drawable.pcpe_s_sticker_earring_11,R.drawable.pcpe_s_sticker_earring_12,R.drawable.pcpe_s_sticker_earring_13,R.drawable.pcpe_s_sticker_earring_14,R.drawable.pcpe_s_sticker_earring_15};
    public static int [] pcpe_hair_THUMB = {R.drawable.pcpe_s_sticker_hairstyle_1, R.drawable.pcpe_s_sticker_hairstyle_2,R.drawable.pcpe_s_sticker_hairstyle_3, R.drawable.pcpe_s_sticker_hairstyle_4,R.drawable.pcpe_s_sticker_hairstyle_5,R.drawable.pcpe_s_sticker_hairstyle_6,R.drawable.pcpe_s_sticker_hairstyle_7,R.drawable.pcpe_s_sticker_hairstyle_8,R.drawable.pcpe_s_sticker_hairstyle_9,R.drawable.pcpe_s_sticker_hairstyle_10,R.drawable.pcpe_s_sticker_hairstyle_11,R.drawable.pcpe_s_sticker_hairstyle_12,R.drawable.pcpe_s_sticker_hairstyle_13,R.drawable.pcpe_s_sticker_hairstyle_14,R.drawable.pcpe_s_sticker_hairstyle_15};
    public static int [] pcpe_hairBand_THUMB = {R.drawable.pcpe_s_sticker_hairband_1, R.drawable.pcpe_s_sticker_hairband_2,R.drawable.pcpe_s_sticker_hairband_3, R.drawable.pcpe_s_sticker_hairband_4,R.drawable.pcpe_s_sticker_hairband_5,R.drawable.pcpe_s_sticker_hairband_6,R.drawable.pcpe_s_sticker_hairband_7,R.drawable.pcpe_s_sticker_hairband_8,R.drawable.pcpe_s_sticker_hairband_9,R.drawable.pcpe_s_sticker_hairband_10,R.drawable.pcpe_s_sticker_hairband_11,R.drawable.pcpe_s_sticker_hairband_12,R.drawable.pcpe_s_sticker_hairband_13,R.drawable.pcpe_s_sticker_hairband_14,R.drawable.pcpe_s_sticker_hairband_15};
    public static int [] pcpe_necklesh_THUMB = {R.drawable.pcpe_s_sticker_necklesh_1, R.drawable.pcpe_s_sticker_necklesh_2,R.drawable.pcpe_s_sticker_necklesh_3, R.drawable.pcpe_s_sticker_necklesh_4,R.drawable.pcpe_s_sticker_necklesh_5,R.drawable.pcpe_s_sticker_necklesh_6,R.drawable.pcpe_s_sticker_necklesh_7,R.drawable.pcpe_s_sticker_necklesh_8,R.drawable.pcpe_s_sticker_necklesh_9,R.drawable.pcpe_s_sticker_necklesh_10,R.drawable.pcpe_s_sticker_necklesh_11,R.drawable.pcpe_s_sticker_necklesh_12,R.drawable.pcpe_s_sticker_necklesh_13,R.drawable.pcpe_s_sticker_necklesh_14};
    public static int [] pcpe_glass_THUMB = {R.drawable.pcpe_s_sticker_glass_1, R.drawable.pcpe_s_sticker_glass_2,R.drawable.pcpe_s_sticker_glass_3, R.drawable.pcpe_s_sticker_glass_4,R.drawable.pcpe_s_sticker_glass_5,R.drawable.pcpe_s_sticker_glass_6,R.drawable.pcpe_s_sticker_glass_7,R.drawable.pcpe_s_sticker_glass_8,R.drawable.pcpe_s_sticker_glass_9,R.drawable.pcpe_s_sticker_glass_10,R.drawable.pcpe_s_sticker_glass_11,R.drawable.pcpe_s_sticker_glass_12,R.drawable.pcpe_s_sticker_glass_13,R.drawable.pcpe_s_sticker_glass_14,R.drawable.pcpe_s_sticker_glass_15};
    public static int [] pcpe_bindi_THUMB = {R.drawable.pcpe_s_sticker_bindi_1, R.drawable.pcpe_s_sticker_bindi_2,R.drawable.pcpe_s_sticker_bindi_3, R.drawable.pcpe_s_sticker_bindi_4,R.drawable.pcpe_s_sticker_bindi_5,R.drawable.pcpe_s_sticker_bindi_6,R.drawable.pcpe_s_sticker_bindi_7,R.drawable.pcpe_s_sticker_bindi_8,R.drawable.pcpe_s_sticker_bindi_9,R.drawable.pcpe_s_sticker_bindi_10,R.drawable.pcpe_s_sticker_bindi_11,R.drawable.pcpe_s_sticker_bindi_12,R.drawable.pcpe_s_sticker_bindi_13,R.drawable.pcpe_s_sticker_bindi_14,R.drawable.pcpe_s_sticker_bindi_15};
    public static int [] pcpe_eyebrow_THUMB = {R.drawable.pcpe_s_sticker_eyebrow_1, R.drawable.pcpe_s_sticker_eyebrow_2,R.drawable.pcpe_s_sticker_eyebrow_3, R.drawable.pcpe_s_sticker_eyebrow_4,R.drawable.pcpe_s_sticker_eyebrow_5,R.drawable.pcpe_s_sticker_eyebrow_6,R.drawable.pcpe_s_sticker_eyebrow_7,R.drawable.pcpe_s_sticker_eyebrow_8,R.drawable.pcpe_s_sticker_eyebrow_9,R.drawable.pcpe_s_sticker_eyebrow_10,R.drawable.pcpe_s_sticker_eyebrow_11,R.drawable.pcpe_s_sticker_eyebrow_12,R.drawable.pcpe_s_sticker_eyebrow_13,R.drawable.pcpe_s_sticker_eyebrow_14,R.drawable.pcpe_s_sticker_eyebrow_15};

    /**
     * Asks the system connectivity service for the active network. With none it returns false;
     * otherwise it returns true while the network is connected or still connecting, so it can be
     * true before data flows.
     */
    public static boolean isNetworkConnection(Context c) {
        ConnectivityManager cm =
                (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }

    // Scales the bitmap to fit the given bounds while keeping its aspect ratio.
    public static Bitmap pcpe_Method_resizeBitmap(Bitmap bit, int ScreenWidth, int ScreenHeight) {
        // wr and hr are the bounds. wd and he start as the bitmap size and end as the target size.
        // rat1 is width over height and rat2 is height over width, so either side can be derived
        // from the other without changing the shape.
        float wr = ScreenWidth;
        float hr = ScreenHeight;
        float wd = bit.getWidth();
        float he = bit.getHeight();
        float rat1 = wd / he;
        float rat2 = he / wd;
        // Too wide: the width is clamped to the bound and the height recomputed, then clamped
        // again if it is still too tall. Example: 2000x1000 in 1080x1920 has rat2 0.5, giving
        // 1080x540, which fits.
        if (wd > wr) {
            wd = wr;
            he = wd * rat2;
            if (wd * rat2 > hr) {
                he = hr;
                wd = rat1 * he;
            }
        } else if (he > hr) {
            he = hr;
            wd = rat1 * he;
            if (wd > wr) {
                wd = wr;
                he = wd * rat2;
            }
        } else if (rat1 > 0.75f) {
            wd = wr;
            he = wd * rat2;
            if (he > hr) {
                he = hr;
                wd = rat1 * he;
            }
        } else if (rat2 > 1.5f) {
            he = hr;
            wd = he * rat1;
            if (wd > wr) {
                wd = wr;
                he = wd * rat2;
            }
        } else if (wr * rat2 > hr) {
            he = hr;
            wd = he * rat1;
        } else {
            wd = wr;
            he = wd * rat2;
        }

        // The float sizes are truncated to int, and filtering is off, so scaling uses
        // nearest-neighbour sampling.
        return Bitmap.createScaledBitmap(bit, (int) wd, (int) he, false);
    }

    /**
     * Multiplies dp by the system-wide display density and truncates the result; at density 2.625,
     * 10 dp gives 26.25, which is returned as 26.
     */
    public static int dpToPx(Context c, int dp) {
        c.getResources();
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
