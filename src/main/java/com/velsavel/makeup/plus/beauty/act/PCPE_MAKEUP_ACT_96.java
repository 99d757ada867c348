/*
 * Tells the media scanner about a changed file path so the gallery view stays current.
 */
package com.velsavel.makeup.plus.beauty.act;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Keeps the gallery in step with files that the app writes or deletes.
 */
public class PCPE_MAKEUP_ACT_96 {

    public PCPE_MAKEUP_ACT_96() {
    }

    public PCPE_MAKEUP_ACT_96(Context context) {
    }

    /** Asks the media scanner to rescan the path, so the gallery adds or drops its entry. */
    public void pcpe_metho_REfresh_gallery_image(Context context, String path, int sdk) {
        // With no MIME type and no callback, the scan runs without notifying anyone.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
