/*
 * Displays a photo scaled to the screen width, runs face detection on it in the background, and
 * launches the editing screens for the makeup tools. onCreate scales the image named by the
 * "imagePath" extra and saves a copy to the temp folder. It then starts FaceDetectTask, which
 * fills the static face rectangle and landmark fields from the scaled bitmap. Each tool button
 * highlights its icon and label, then starts an editor with the current image path.
 * onActivityResult swaps in the edited bitmap and its path, and onBackPressed frees the bitmap and
 * deletes the temp folder along with its gallery entries.
 */
package com.velsavel.makeup.plus.beauty.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velsavel.face.beauty.camera.act.PCPE_MAKEUP_ACT_6;
import com.velsavel.face.related.act.PCPE_MAKEUP_ACT_34;
import com.velsavel.face.related.act.PCPE_MAKEUP_ACT_35;
import com.velsavel.face.related.act.PCPE_MAKEUP_ACT_36;
import com.velsavel.face.related.act.PCPE_MAKEUP_ACT_39;
import com.velsavel.live.makeup.face.beauty.camera.R;
import com.tzutalin.dlib.FaceLandmark;
import com.tzutalin.dlib.PeopleDet;
import com.tzutalin.dlib.VisionDetRet;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The static face fields are shared by every instance of this activity. onCreate resets them, and
 * the detection task overwrites them, so they always describe the most recent detection run.
 */
public class PCPE_MAKEUP_ACT_93
        extends Activity
        implements View.OnClickListener {
    /**
     * Bounds of the last detected face, in pixels of the scaled bitmap. It is an empty Rect until
     * a face is found.
     */
    public static Rect pcpe_rect = null;
    /**
     * Four ints holding left, top, right and bottom, in that order. The detection task copies them
     * into pcpe_rect and also passes the array to the face-parts helper.
     */
    public static int[] pcpe_face_rects = null;
    /**
     * Landmark points of the last detected face only, each tagged with its index within that face.
     */
    public static List<PCPE_MAKEUP_ACT_36> pcpe_face_landmark = null;
    /**
     * Set by getResultImage to the URI of the most recent edited image returned by an editor.
     */
    public Uri pcpe_img_uri = null;
    PCPE_MAKEUP_ACT_96 refresher;
    /**
     * Absolute path of the landmark model file inside the app's files directory. The detection
     * task sets it before it checks for or copies the file.
     */
    String pcpe_str_file_path;
    /**
     * SDK level, refreshed in DeleteRecursive and passed to the gallery refresh helper.
     */
    public int pcpe_current_version;
    private int height;
    private LinearLayout pcpe_lin_eyes;
    private LinearLayout pcpe_lin_lips;
    private LinearLayout pcpe_lin_blemish;
    private LinearLayout pcpe_lin_blur;
    private LinearLayout pcpe_lin_blush;
    private LinearLayout pcpe_lin_brightface;
    private ImageView pcpe_editor;
    private Bitmap pcpe_btm1;
    private List<PCPE_MAKEUP_ACT_36> leftEyeLandmarks;
    private List<PCPE_MAKEUP_ACT_36> rightEyeLandmarks;
    private List<PCPE_MAKEUP_ACT_36> leftSlimLandmarks;
    private List<PCPE_MAKEUP_ACT_36> rightSlimLandmarks;
    private LinearLayout pcpe_lin_foundation;
    private LinearLayout pcpe_lin_editor;
    private TextView pcpe_txt_eye;
    private TextView pcpe_txt_brightface;
    private TextView pcpe_txt_lips;
    private TextView pcpe_txt_blemish;
    private TextView pcpe_txt_blur;
    private TextView pcpe_txt_blush;
    private TextView pcpe_txt_foundation;
    private TextView pcpe_txt_editor;
    private Context pcpe_ctx;
    private ImageView pcpe_eye;
    private ImageView pcpe_brightfae;
    private ImageView pcpe_lips;
    private ImageView pcpe_blemish;
    private ImageView pcpe_blur;
    private ImageView pcpe_blush;
    private ImageView pcpe_foundation;
    /**
     * Request codes for the editor launches. onActivityResult matches the returned result code
     * against these same values. Blush and foundation reuse LIPS_RESULT_CODE.
     */
    private int BLEMISH_RESULT_CODE = 300;
    private int LIPS_RESULT_CODE = 200;
    private int EYE_RESULT_CODE = 100;
    private int BLUR_RESULT_CODE = 400;
    private int WHITTEN_RESULT_CODE = 500;
    /**
     * Current image path handed to every editor. It starts as the "imagePath" extra, becomes the
     * saved scaled copy in onCreate, and is later replaced by the path of each returned image.
     */
    private String pcpe_str_path;
    private Rect pcpe_face_rect;
    /**
     * Color for icons and labels of tools that are not selected; pcpe_active_color marks the
     * selected one. Both are loaded in init.
     */
    public int pcpe_remove_color;
    public int pcpe_active_color;
    /**
     * Static so that a new toast cancels the previous one, even if it was shown by another
     * instance.
     */
    private static Toast pcpe_toast;


    /**
     * The order here matters. The content view must be set before any findViewById, and the bitmap
     * must exist before FaceDetectTask reads it. init must also run before activedefault.
     */
    @SuppressLint(value = {"NewApi"})
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.leftEyeLandmarks = new ArrayList<PCPE_MAKEUP_ACT_36>();
        this.rightEyeLandmarks = new ArrayList<PCPE_MAKEUP_ACT_36>();
        this.leftSlimLandmarks = new ArrayList<PCPE_MAKEUP_ACT_36>();
        this.rightSlimLandmarks = new ArrayList<PCPE_MAKEUP_ACT_36>();
        this.setContentView(R.layout.pcpe_makeup_file_5);
        this.pcpe_ctx = this;
        // Resets the shared face state so that no landmarks or rectangle from an earlier screen
        // carry over.
        pcpe_face_landmark = new ArrayList();
        pcpe_face_rects = new int[4];
        pcpe_rect = new Rect();
        this.refresher = new PCPE_MAKEUP_ACT_96(this.pcpe_ctx);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.height = dm.heightPixels;
        this.pcpe_current_version = Build.VERSION.SDK_INT;
        PCPE_MAKEUP_ACT_39 bitmapTool = new PCPE_MAKEUP_ACT_39();
        this.pcpe_str_path = this.getIntent().getStringExtra("imagePath");
        // Scales the source image to the screen width, so detection and every editor work at
        // display resolution.
        this.pcpe_btm1 = bitmapTool.getScaledBitamp(this.pcpe_str_path, dm.widthPixels);
        // From here on the editors receive the saved scaled copy in the temp folder instead of the
        // original file.
        this.pcpe_str_path = bitmapTool.saveBitmap(this.pcpe_ctx, PCPE_MAKEUP_ACT_35.PCPE_TEMP_FOLDER_NAME, this.pcpe_btm1);
        this.pcpe_editor = (ImageView) this.findViewById(R.id.beautyBitmap);
        this.pcpe_lin_editor = (LinearLayout) this.findViewById(R.id.beautylinHeader);
        this.pcpe_editor.setImageBitmap(this.pcpe_btm1);
        // init must run before activedefault, because it looks up the icon views and loads both
        // highlight colors.
        this.init();
        this.pcpe_lin_blemish = (LinearLayout) this.findViewById(R.id.beautyLinBlemish);
        this.pcpe_lin_lips = (LinearLayout) this.findViewById(R.id.beautyLinLipsColor);
        this.pcpe_lin_eyes = (LinearLayout) this.findViewById(R.id.beautyLinEye);
        this.pcpe_lin_blush = (LinearLayout) this.findViewById(R.id.beautyLinBlush);
        this.pcpe_lin_brightface = (LinearLayout) this.findViewById(R.id.beautyLinWhite);
        this.pcpe_lin_blur = (LinearLayout) this.findViewById(R.id.beautyLinDSLR);
        this.pcpe_lin_foundation = (LinearLayout) this.findViewById(R.id.beautyLinFoundation);
        this.pcpe_lin_blemish.setOnClickListener(this);
        this.pcpe_lin_lips.setOnClickListener(this);
        this.pcpe_lin_eyes.setOnClickListener(this);
        this.pcpe_lin_blush.setOnClickListener(this);
        this.pcpe_lin_brightface.setOnClickListener(this);
        this.pcpe_lin_blur.setOnClickListener(this);
        this.pcpe_lin_foundation.setOnClickListener(this);
        // Detection runs asynchronously while the non-cancelable dialog blocks input, so the tool
        // buttons below are only reachable once it is dismissed.
        new FaceDetectTask().execute();
        // The header opens the share-and-edit screen and finishes this one, so the user does not
        // come back here from it.
        this.pcpe_lin_editor.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent shareAndEdit = new Intent(PCPE_MAKEUP_ACT_93.this, PCPE_MAKEUP_ACT_6.class);
                shareAndEdit.putExtra("imagePath", PCPE_MAKEUP_ACT_93.this.pcpe_str_path);
                PCPE_MAKEUP_ACT_93.this.startActivity(shareAndEdit);
                finish();
            }
        });
        // Greys out all seven tool icons. The labels keep their colors from the layout until a
        // tool is chosen.
        activedefault();
    }

    /**
     * Cancelling first makes a new message replace the one on screen instead of queuing behind it.
     */
    private void showToast(String message) {
        if (pcpe_toast != null) {
            pcpe_toast.cancel();
        }

        // The application context lets the toast outlive this activity.
        pcpe_toast = Toast
                .makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        pcpe_toast.show();
    }

    /**
     * Loads the asset font and both highlight colors, then finds the seven tool icons and eight
     * labels. Each label, header included, gets the font. Every active* method depends on the
     * fields set here.
     */
    private void init() {
        Typeface typeface = Typeface.createFromAsset(this.getAssets(), PCPE_MAKEUP_ACT_35.PCPE_FONT_STYLE);
        this.pcpe_active_color = this.getResources().getColor(R.color.pcpe_color_donottouch);
        this.pcpe_remove_color = this.getResources().getColor(R.color.pcpe_color_touch);
        this.pcpe_blemish = (ImageView) this.findViewById(R.id.beautyImgBlemish);
        this.pcpe_eye = (ImageView) this.findViewById(R.id.beautyImgEye);
        this.pcpe_lips = (ImageView) this.findViewById(R.id.beautyImgLipsColor);
        this.pcpe_blush = (ImageView) this.findViewById(R.id.beautyImgBlush);
        this.pcpe_blur = (ImageView) this.findViewById(R.id.beautyImgDSLR);
        this.pcpe_brightfae = (ImageView) this.findViewById(R.id.beautyImgWhite);
        this.pcpe_foundation = (ImageView) this.findViewById(R.id.beautyImgFoundation);
        this.pcpe_txt_blemish = (TextView) this.findViewById(R.id.beautyTxtBlemish);
        this.pcpe_txt_blemish.setTypeface(typeface);
        this.pcpe_txt_eye = (TextView) this.findViewById(R.id.beautyTxtEye);
        this.pcpe_txt_eye.setTypeface(typeface);
        this.pcpe_txt_lips = (TextView) this.findViewById(R.id.beautyTxtLips);
        this.pcpe_txt_lips.setTypeface(typeface);
        this.pcpe_txt_blush = (TextView) this.findViewById(R.id.beautyTxtBlush);
        this.pcpe_txt_blush.setTypeface(typeface);
        this.pcpe_txt_blur = (TextView) this.findViewById(R.id.beautyTxtDSLR);
        this.pcpe_txt_blur.setTypeface(typeface);
        this.pcpe_txt_brightface = (TextView) this.findViewById(R.id.beautyTxtWhite);
        this.pcpe_txt_brightface.setTypeface(typeface);
        this.pcpe_txt_editor = (TextView) this.findViewById(R.id.beautyTxtHeader);
        this.pcpe_txt_editor.setTypeface(typeface);
        this.pcpe_txt_foundation = (TextView) this.findViewById(R.id.beautyTxtFoundation);
        this.pcpe_txt_foundation.setTypeface(typeface);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Results are recognized by comparing resultCode with the five request codes. If
     * getResultImage fails, pcpe_btm1 becomes null and the image view is cleared.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == this.BLEMISH_RESULT_CODE || resultCode == this.BLUR_RESULT_CODE || resultCode == this.LIPS_RESULT_CODE || resultCode == this.EYE_RESULT_CODE || resultCode == this.WHITTEN_RESULT_CODE) {
            // The old bitmap is recycled before the replacement loads, so two full images are not
            // held in memory at once.
            if (this.pcpe_btm1 != null && !this.pcpe_btm1.isRecycled()) {
                this.pcpe_btm1.recycle();
                this.pcpe_btm1 = null;
                System.gc();
            }
            // getResultImage also updates pcpe_str_path, so the next tool works on the edited
            // image and not the earlier one.
            this.pcpe_btm1 = this.getResultImage(data, resultCode, requestCode);
            this.pcpe_editor.setImageBitmap(this.pcpe_btm1);
        }
        // For RESULT_CANCELED the current bitmap is shown again unchanged.
        if (resultCode == RESULT_CANCELED) {
            this.pcpe_editor.setImageBitmap(this.pcpe_btm1);
        }
    }

    /**
     * super.onBackPressed finishes the activity first, and the cleanup runs afterwards. Any
     * exception during cleanup is swallowed, so leaving the screen never fails.
     */
    @SuppressLint(value = {"NewApi"})
    public void onBackPressed() {
        super.onBackPressed();
        try {
            pcpe_face_landmark.clear();
            if (this.pcpe_btm1 != null && !this.pcpe_btm1.isRecycled()) {
                // The view is detached before the bitmap is recycled; otherwise a later draw would
                // touch a recycled bitmap and throw.
                this.pcpe_editor.setImageBitmap(null);
                this.pcpe_btm1.recycle();
                this.pcpe_btm1 = null;
                System.gc();
            }
            // The temp folder holds the scaled copy saved in onCreate, so deleting it removes that
            // working file.
            File tempFolder = new File(PCPE_MAKEUP_ACT_35.PCPE_TEMP_FOLDER_NAME);
            if (tempFolder.exists()) {
                this.DeleteRecursive(tempFolder);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Deletes depth-first, so a directory's children are removed before the directory itself.
     * File.delete fails on a non-empty directory. The path of each child is also passed to
     * deleteFromGallery to remove any media store row for it.
     */
    @SuppressLint(value = {"NewApi"})
    void DeleteRecursive(File fileOrDirectory) {
        this.pcpe_current_version = Build.VERSION.SDK_INT;
        if (fileOrDirectory.isDirectory()) {
            for (File file : fileOrDirectory.listFiles()) {
                this.DeleteRecursive(file);
                this.deleteFromGallery(file.getPath());
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Looks up the MediaStore image row whose _data column equals the path. If a row exists, it
     * deletes it by id, which removes the indexed image. Otherwise it deletes the file directly
     * and asks the refresh helper to update the gallery for that path.
     */
    private void deleteFromGallery(String path) {
        String condition = "_id";
        String[] selectionArgs = new String[]{path};
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = this.getContentResolver();
        Cursor c = contentResolver.query(uri, new String[]{condition}, "_data = ?", selectionArgs, null);
        // For example, a row with _id 42 gives the URI EXTERNAL_CONTENT_URI/42, and that single
        // image is deleted.
        if (c.moveToFirst()) {
            long i = c.getLong(c.getColumnIndexOrThrow(condition));
            Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, i);
            contentResolver.delete(deleteUri, null, null);
        } else {
            File file = new File(path);
            file.delete();
            new PCPE_MAKEUP_ACT_96().pcpe_metho_REfresh_gallery_image(this, path, this.pcpe_current_version);
        }
        c.close();
    }

    /**
     * Loads the edited image from the URI in the result intent. Any failure gives null, including
     * a null intent, a missing URI or an unreadable stream. The URI and its path are stored only
     * when loading succeeds.
     */
    private Bitmap getResultImage(Intent data, int resultcode, int requestcode) {
        Bitmap getimage = null;
        try {
            Uri getimage_uri = data.getData();
            if (getimage_uri != null) {
                ContentResolver resolver = this.getContentResolver();
                getimage = MediaStore.Images.Media.getBitmap(resolver, getimage_uri);
                this.pcpe_img_uri = getimage_uri;
                this.pcpe_str_path = this.pcpe_img_uri.getPath();
            }
        } catch (Exception exception) {
            getimage = null;
        }
        return getimage;
    }

    /**
     * Resets all seven icons to the inactive color and leaves the labels untouched.
     */
    @SuppressLint(value = {"NewApi"})
    private void activedefault() {
        this.pcpe_blemish.setColorFilter(this.pcpe_remove_color);
        this.pcpe_lips.setColorFilter(this.pcpe_remove_color);
        this.pcpe_blush.setColorFilter(this.pcpe_remove_color);
        this.pcpe_blur.setColorFilter(this.pcpe_remove_color);
        this.pcpe_foundation.setColorFilter(this.pcpe_remove_color);
        this.pcpe_brightfae.setColorFilter(this.pcpe_remove_color);
        this.pcpe_eye.setColorFilter(this.pcpe_remove_color);
    }

    /**
     * Like every active* method, this sets all seven icons and seven tool labels. Only the pair
     * for its own tool, here bright face, gets the active color, so exactly one tool looks
     * selected.
     */
    @SuppressLint(value = {"NewApi"})
    private void activeWhitten() {
        this.pcpe_blemish.setColorFilter(this.pcpe_remove_color);
        this.pcpe_lips.setColorFilter(this.pcpe_remove_color);
        this.pcpe_blush.setColorFilter(this.pcpe_remove_color);
        this.pcpe_blur.setColorFilter(this.pcpe_remove_color);
        this.pcpe_foundation.setColorFilter(this.pcpe_remove_color);
        this.pcpe_brightfae.setColorFilter(this.pcpe_active_color);
        this.pcpe_eye.setColorFilter(this.pcpe_remove_color);
        this.pcpe_txt_blemish.setTextColor(this.pcpe_remove_color);
        this.pcpe_txt_lips.setTextColor(this.pcpe_remove_color);
        this.pcpe_txt_eye.setTextColor(this.pcpe_remove_color);
        this.pcpe_txt_blush.setTextColor(this.pcpe_remove_color);
        this.pcpe_txt_blur.setTextColor(this.pcpe_remove_color);
        this.pcpe_txt_foundation.setTextColor(this.pcpe_remove_color);
        this.pcpe_txt_brightface.setTextColor(this.pcpe_active_color);
    }

    /**
     * Marks the blur (DSLR) tool as the selected one.
     */
    @SuppressLint(value = {"NewApi"})
    private void activeBlur() {
        this.pcpe_blemish.setColorFilter(this.pcpe_remove_color);
        this.pcpe_lips.setColorFilter(this.pcpe_remove_color);
        this.pcpe_blush.setColorFilter(this.pcpe_remove_color);
        this.pcpe_blur.setColorFilter(this.pcpe_active_color);
        this.pcpe_foundation.setColorFilter(this.pcpe_remove_color);
        this.pcpe_brightfae.setColorFilter(this.pcpe_remove_color);
        this.pcpe_eye.setColorFilter(this.pcpe_remove_color);
        this.pcpe_txt_blemish.setTextColor(this.pcpe_remove_color);
        this.pcpe_txt_lips.setTextColor(this.pcpe_remove_color);
        this.pcpe_txt_eye.setTextColor(this.pcpe_remove_color);
        this.pcpe_txt_blush.setTextColor(this.pcpe_remove_color);
        this.pcpe_txt_blur.setTextColor(this.pcpe_active_color);
        this.pcpe_txt_foundation.setTextColor(this.pcpe_remove_color);
        this.pcpe_txt_brightface.setTextColor(this.pcpe_remove_color);
    }

    /**
     * Marks the eye tool as the selected one.
     */
    @SuppressLint(value = {"NewApi"})
    private void activeEyes() {
        this.pcpe_blemish.setColorFilter(this.pcpe_remove_color);
        this.pcpe_lips.setColorFilter(this.pcpe_remove_color);
        this.pcpe_blush.setColorFilter(this.pcpe_remove_color);
        this.pcpe_blur.setColorFilter(this.pcpe_remove_color);
        this.pcpe_foundation.setColorFilter(this.pcpe_remove_color);
        this.pcpe_brightfae.setColorFilter(this.pcpe_remove_color);
        this.pcpe_eye.setColorFilter(this.pcpe_active_color);
        this.pcpe_txt_blemish.setTextColor(this.pcpe_remove_color);
        this.pcpe_txt_lips.setTextColor(this.pcpe_remove_color);
        this.pcpe_txt_eye.setTextColor(this.pcpe_active_color);
        this.pcpe_txt_blush.setTextColor(this.pcpe_remove_color);
        this.pcpe_txt_blur.setTextColor(this.pcpe_remove_color);
        this.pcpe_txt_foundation.setTextColor(this.pcpe_remove_color);
        this.pcpe_txt_brightface.setTextColor(this.pcpe_remove_color);
    }

    /**
     * Marks the blush tool as the selected one.
     */
    @SuppressLint(value = {"NewApi"})
    private void activeBlush() {
        this.pcpe_blemish.setColorFilter(this.pcpe_remove_color);
        this.pcpe_lips.setColorFilter(this.pcpe_remove_color);
        this.pcpe_blush.setColorFilter(this.pcpe_active_color);
        this.pcpe_blur.setColorFilter(this.pcpe_remove_color);
        this.pcpe_foundation.setColorFilter(this.pcpe_remove_color);
        this.pcpe_brightfae.setColorFilter(this.pcpe_remove_color);
        this.pcpe_eye.setColorFilter(this.pcpe_remove_color);
        this.pcpe_txt_blemish.setTextColor(this.pcpe_remove_color);
        this.pcpe_txt_lips.setTextColor(this.pcpe_remove_color);
        this.pcpe_txt_eye.setTextColor(this.pcpe_remove_color);
        this.pcpe_txt_blush.setTextColor(this.pcpe_active_color);
        this.pcpe_txt_blur.setTextColor(this.pcpe_remove_color);
        this.pcpe_txt_foundation.setTextColor(this.pcpe_remove_color);
        this.pcpe_txt_brightface.setTextColor(this.pcpe_remove_color);
    }

    /**
     * Marks the lips tool as the selected one.
     */
    @SuppressLint(value = {"NewApi"})
    private void activeLips() {
        this.pcpe_blemish.setColorFilter(this.pcpe_remove_color);
        this.pcpe_lips.setColorFilter(this.pcpe_active_color);
        this.pcpe_blush.setColorFilter(this.pcpe_remove_color);
        this.pcpe_blur.setColorFilter(this.pcpe_remove_color);
        this.pcpe_foundation.setColorFilter(this.pcpe_remove_color);
        this.pcpe_brightfae.setColorFilter(this.pcpe_remove_color);
        this.pcpe_eye.setColorFilter(this.pcpe_remove_color);
        this.pcpe_txt_blemish.setTextColor(this.pcpe_remove_color);
        this.pcpe_txt_lips.setTextColor(this.pcpe_active_color);
        this.pcpe_txt_eye.setTextColor(this.pcpe_remove_color);
        this.pcpe_txt_blush.setTextColor(this.pcpe_remove_color);
        this.pcpe_txt_blur.setTextColor(this.pcpe_remove_color);
        this.pcpe_txt_foundation.setTextColor(this.pcpe_remove_color);
        this.pcpe_txt_brightface.setTextColor(this.pcpe_remove_color);
    }

    /**
     * Marks the blemish tool as the selected one.
     */
    @SuppressLint(value = {"NewApi"})
    private void activeBlemish() {
        this.pcpe_blemish.setColorFilter(this.pcpe_active_color);
        this.pcpe_lips.setColorFilter(this.pcpe_remove_color);
        this.pcpe_blush.setColorFilter(this.pcpe_remove_color);
        this.pcpe_blur.setColorFilter(this.pcpe_remove_color);
        this.pcpe_foundation.setColorFilter(this.pcpe_remove_color);
        this.pcpe_brightfae.setColorFilter(this.pcpe_remove_color);
        this.pcpe_eye.setColorFilter(this.pcpe_remove_color);
        this.pcpe_txt_blemish.setTextColor(this.pcpe_active_color);
        this.pcpe_txt_lips.setTextColor(this.pcpe_remove_color);
        this.pcpe_txt_eye.setTextColor(this.pcpe_remove_color);
        this.pcpe_txt_blush.setTextColor(this.pcpe_remove_color);
        this.pcpe_txt_blur.setTextColor(this.pcpe_remove_color);
        this.pcpe_txt_foundation.setTextColor(this.pcpe_remove_color);
        this.pcpe_txt_brightface.setTextColor(this.pcpe_remove_color);
    }

    /**
     * Marks the foundation tool as the selected one.
     */
    @SuppressLint(value = {"NewApi"})
    private void activeFoundation() {
        this.pcpe_blemish.setColorFilter(this.pcpe_remove_color);
        this.pcpe_lips.setColorFilter(this.pcpe_remove_color);
        this.pcpe_blush.setColorFilter(this.pcpe_remove_color);
        this.pcpe_blur.setColorFilter(this.pcpe_remove_color);
        this.pcpe_foundation.setColorFilter(this.pcpe_active_color);
        this.pcpe_brightfae.setColorFilter(this.pcpe_remove_color);
        this.pcpe_eye.setColorFilter(this.pcpe_remove_color);
        this.pcpe_txt_blemish.setTextColor(this.pcpe_remove_color);
        this.pcpe_txt_lips.setTextColor(this.pcpe_remove_color);
        this.pcpe_txt_eye.setTextColor(this.pcpe_remove_color);
        this.pcpe_txt_blush.setTextColor(this.pcpe_remove_color);
        this.pcpe_txt_blur.setTextColor(this.pcpe_remove_color);
        this.pcpe_txt_foundation.setTextColor(this.pcpe_active_color);
        this.pcpe_txt_brightface.setTextColor(this.pcpe_remove_color);
    }

    // Copies the bundled landmark model from raw resources to pcpe_str_file_path.
    private void copyDatToFiles() {
        // Called from doInBackground, so this file I/O runs off the UI thread while the detection
        // dialog is shown.
        InputStream is = this.getResources().openRawResource(R.raw.pcpe_face_landmarks);
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(this.pcpe_str_file_path);
            // Copies in 4 KB chunks. The loop ends when read returns -1 at end of stream.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = is.read(buffer)) > 0) {
                os.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A partial copy is removed, so the next run copies the model again.
            new File(this.pcpe_str_file_path).delete();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each tool highlights its own button, then starts its editor for a result with the current
     * image path. Lips, blush and foundation share one editor activity, and the Options value
     * under the "isBlushChecked" extra tells those launches apart.
     */
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.beautyLinWhite:
            {
                this.activeWhitten();
                Intent whitten = new Intent(this, PCPE_MAKEUP_ACT_92.class);
                whitten.putExtra("imagePath", this.pcpe_str_path);
                this.startActivityForResult(whitten, this.WHITTEN_RESULT_CODE);
                break;
            }
            case R.id.beautyLinDSLR:
            {
                this.activeBlur();
                Intent blur = new Intent(this, PCPE_MAKEUP_ACT_89.class);
                blur.putExtra("imagePath", this.pcpe_str_path);
                this.startActivityForResult(blur, this.BLUR_RESULT_CODE);
                break;
            }
            case R.id.beautyLinLipsColor:
            {
                this.activeLips();
                Intent lips = new Intent(this, PCPE_MAKEUP_ACT_91.class);
                lips.putExtra("imagePath", this.pcpe_str_path);
                // An enum is Serializable, so putExtra stores it as a serializable extra; the
                // receiver must read it back with getSerializableExtra.
                lips.putExtra("isBlushChecked", Options.LIPCOLOR);
                this.startActivityForResult(lips, this.LIPS_RESULT_CODE);
                break;
            }
            case R.id.beautyLinBlush:
            {
                this.activeBlush();
                Intent blush = new Intent(this, PCPE_MAKEUP_ACT_91.class);
                blush.putExtra("imagePath", this.pcpe_str_path);
                blush.putExtra("isBlushChecked", Options.BLUSH);
                this.startActivityForResult(blush, this.LIPS_RESULT_CODE);
                break;
            }
            case R.id.beautyLinFoundation:
            {
                this.activeFoundation();
                Intent foundation = new Intent(this, PCPE_MAKEUP_ACT_91.class);
                foundation.putExtra("imagePath", this.pcpe_str_path);
                foundation.putExtra("isBlushChecked", Options.FOUNDATION);
                this.startActivityForResult(foundation, this.LIPS_RESULT_CODE);
                break;
            }
            case R.id.beautyLinEye:
            {
                this.activeEyes();
                Intent eye = new Intent(this, PCPE_MAKEUP_ACT_90.class);
                eye.putExtra("imagePath", this.pcpe_str_path);
                this.startActivityForResult(eye, this.EYE_RESULT_CODE);
                break;
            }
            // Unlike the header listener set in onCreate, this branch does not finish the
            // activity.
            case R.id.beautylinHeader:
            {
                Intent shareAndEdit = new Intent(this, PCPE_MAKEUP_ACT_6.class);
                shareAndEdit.putExtra("imagePath", this.pcpe_str_path);
                this.startActivity(shareAndEdit);
            }
        }
    }

    /**
     * Shows a blocking dialog, then on a worker thread makes sure the model file exists and runs
     * detection on pcpe_btm1. It fills the static rectangle and landmark fields, then derives the
     * eye and slim landmark lists and the face rectangle. The dialog is dismissed in onPostExecute
     * on the UI thread.
     */
    private class FaceDetectTask
            extends AsyncTask<Void, Void, Void> {
        /**
         * Built when the task object is created, on the UI thread in onCreate, and cannot be
         * cancelled, so the user waits until detection ends.
         */
        AlertDialog dialog = new SpotsDialog.Builder().setContext(PCPE_MAKEUP_ACT_93.this.pcpe_ctx).setCancelable(false).setMessage("Detecting Face...").build();

        @SuppressLint(value = {"NewApi"})
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.dialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                List<VisionDetRet> pcpe_det_result;
                // The model lives at <files dir>/shape_detector.dat.
                PCPE_MAKEUP_ACT_93.this.pcpe_str_file_path = new File(PCPE_MAKEUP_ACT_93.this.getFilesDir().getAbsolutePath() + "/" + "shape_detector.dat").toString();
                File datFile = new File(PCPE_MAKEUP_ACT_93.this.pcpe_str_file_path);
                // The model is copied only when the file is absent, so later launches reuse the
                // copy already on disk.
                if (!datFile.exists()) {
                    PCPE_MAKEUP_ACT_93.this.copyDatToFiles();
                }
                PeopleDet peopleDet = new PeopleDet();
                // Detection reads the scaled bitmap, so every coordinate below is in its pixel
                // space.
                pcpe_det_result = peopleDet.detBitmapFace(PCPE_MAKEUP_ACT_93.this.pcpe_btm1, PCPE_MAKEUP_ACT_93.this.pcpe_str_file_path);
                Iterator<VisionDetRet> iterator = pcpe_det_result.iterator();
                while (iterator.hasNext()) {
                    VisionDetRet visionDetRet = iterator.next();
                    PCPE_MAKEUP_ACT_93.pcpe_face_rects[0] = visionDetRet.getLeft();
                    PCPE_MAKEUP_ACT_93.pcpe_face_rects[1] = visionDetRet.getTop();
                    PCPE_MAKEUP_ACT_93.pcpe_face_rects[2] = visionDetRet.getRight();
                    PCPE_MAKEUP_ACT_93.pcpe_face_rects[3] = visionDetRet.getBottom();
                    // Face coordinates are in the scaled bitmap's pixels because detection reads
                    // pcpe_btm1.
                    PCPE_MAKEUP_ACT_93.pcpe_rect.left = PCPE_MAKEUP_ACT_93.pcpe_face_rects[0];
                    PCPE_MAKEUP_ACT_93.pcpe_rect.top = PCPE_MAKEUP_ACT_93.pcpe_face_rects[1];
                    PCPE_MAKEUP_ACT_93.pcpe_rect.right = PCPE_MAKEUP_ACT_93.pcpe_face_rects[2];
                    PCPE_MAKEUP_ACT_93.pcpe_rect.bottom = PCPE_MAKEUP_ACT_93.pcpe_face_rects[3];
                    // FaceLandmark.mLandmarkPoints is static. It is cleared and then replaced by
                    // this face's point list, so it also ends up holding the last face.
                    FaceLandmark.mLandmarkPoints.clear();
                    pcpe_face_landmark.clear();
                    FaceLandmark.mLandmarkPoints = visionDetRet.getFaceLandmarks();
                    int i = 0;
                    // A face with n points adds n entries tagged 0 to n-1, in the detector's
                    // order.
                    while (i != visionDetRet.getFaceLandmarks().size()) {
                        PointF dlibPoint = new PointF();
                        dlibPoint.set(FaceLandmark.mLandmarkPoints.get(i).x, FaceLandmark.mLandmarkPoints.get(i).y);
                        // Each point is tagged with its index within its face. With several faces,
                        // the list and the rectangle both keep only the last face.
                        pcpe_face_landmark.add(new PCPE_MAKEUP_ACT_36(dlibPoint, i));
                        ++i;
                    }
                }
                // This also runs when no face was found. The landmark list is then empty and
                // pcpe_face_rects keeps the values set in onCreate. The no-face toast appears only
                // when something in this block throws.
                PCPE_MAKEUP_ACT_34 faceParts = new PCPE_MAKEUP_ACT_34(pcpe_face_landmark, pcpe_face_rects);
                // The eye and slim landmark lists and the face rectangle are computed from the
                // shared landmark list and the four-int array.
                PCPE_MAKEUP_ACT_93.this.leftEyeLandmarks = faceParts.getLeftEyeLandmarks();
                PCPE_MAKEUP_ACT_93.this.rightEyeLandmarks = faceParts.getRightEyeLandmarks();
                PCPE_MAKEUP_ACT_93.this.leftSlimLandmarks = faceParts.getLeftSlimLandmarks();
                PCPE_MAKEUP_ACT_93.this.rightSlimLandmarks = faceParts.getRightSlimLandmarks();
                PCPE_MAKEUP_ACT_93.this.pcpe_face_rect = faceParts.getFaceRect();
            } catch (Exception e) {
                e.printStackTrace();
                // doInBackground runs off the main thread, so the toast and the dialog dismissal
                // are posted to the UI thread.
                PCPE_MAKEUP_ACT_93.this.runOnUiThread(new ShowNoFaceToast());
            }
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground returns, on both the success and exception
         * paths.
         */
        @SuppressLint(value = {"NewApi"})
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            this.dialog.dismiss();
        }

        /**
         * Reports that detection failed and closes the progress dialog.
         */
        class ShowNoFaceToast implements Runnable {
            @Override
            public void run() {
                PCPE_MAKEUP_ACT_93.this.showToast("Could not find face...");
                FaceDetectTask.this.dialog.dismiss();
            }
        }

    }

    /**
     * Values sent under the "isBlushChecked" extra to tell apart the three launches that share one
     * editor activity.
     */
    public enum Options {
        LIPCOLOR,
        BLUSH,
        FOUNDATION;
    }

}
