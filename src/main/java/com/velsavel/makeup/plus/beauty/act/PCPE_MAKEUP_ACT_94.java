/*
 * Lets the user place accessory stickers from categories such as glasses, necklace, bindi,
 * eyebrow, hairband, crown, earing and hair style on a photo, sized and positioned from detected
 * face landmarks, then flatten the result into the image and save it. onCreate loads a scaled
 * bitmap from the intent's imagePath, sizes the frame to it and starts FaceDetectTask, which runs
 * a landmark model on that bitmap in the background and stores the face rectangle and the eye and
 * slim landmark groups. A category tap in onClick swaps the sticker gallery, highlights its icon
 * and computes a sticker size and position from those landmarks. A later gallery tap renders the
 * chosen drawable at that size into sticker views added to the frame. Done captures the frame into
 * the base bitmap, and the header button also writes a JPEG and hands its path to the next screen,
 * showing an interstitial ad if one is loaded.
 */
package com.velsavel.makeup.plus.beauty.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.velsavel.face.beauty.camera.act.PCPE_MAKEUP_ACT_6;
import com.velsavel.face.related.act.PCPE_MAKEUP_ACT_30;
import com.velsavel.face.related.act.PCPE_MAKEUP_ACT_33;
import com.velsavel.face.related.act.PCPE_MAKEUP_ACT_34;
import com.velsavel.face.related.act.PCPE_MAKEUP_ACT_35;
import com.velsavel.face.related.act.PCPE_MAKEUP_ACT_36;
import com.velsavel.face.related.act.PCPE_MAKEUP_ACT_38;
import com.velsavel.face.related.act.PCPE_MAKEUP_ACT_39;
import com.velsavel.face.related.act.PCPE_MAKEUP_ACT_41;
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
import java.util.List;

/**
 * Serves as the click listener for every button wired in init, so onClick dispatches on the view
 * id. State set by one click (selected category, branch flags, computed positions and sizes) is
 * what the next gallery tap reads.
 */
public class PCPE_MAKEUP_ACT_94 extends Activity implements View.OnClickListener {

    /**
     * Bounds of the last face detected, written on the background thread by FaceDetectTask and
     * mirrored from pcpe_face_rects.
     */
    public static Rect pcpe_rect = null;

    /**
     * Four ints in the order left, top, right, bottom. Allocated in onCreate before detection
     * starts and passed with the landmarks to PCPE_MAKEUP_ACT_34.
     */
    public static int[] pcpe_face_rects = null;

    /**
     * Points of the last detected face, each wrapped with its index in the detector's list;
     * cleared and refilled for each face found.
     */
    public static List<PCPE_MAKEUP_ACT_36> pcpe_facelandmarks = null;

    /**
     * True only while the eyebrow category is active. StickerItemClickListener checks it before
     * any other flag and then places a pair of views at the two eyebrow positions; every other
     * category click sets it false.
     */
    public static boolean pcpe_IsEyebrowSelected = false;

    /**
     * Set true once an eyebrow pair has been placed; nothing in this class sets it back to false.
     */
    public static boolean pcpe_IsEyebrows = false;
    /**
     * Static so showToast can cancel the toast from an earlier call before showing the next one.
     */
    private static Toast pcpe_toast;
    PeopleDet peopleDet;
    private InterstitialAd mInterstitialAd;
    /**
     * Guard for the header button: true from a share until ClickReleaseRunnable clears it one
     * second later.
     */
    private boolean pcpe_bln_isclicked = false;
    private Context pcpe_ctx;
    /**
     * Holds the sticker views that disableall and removeSticker walk. It is sized to the source
     * bitmap, and its drawing cache is what saveSticker captures.
     */
    private FrameLayout pcpe_layoutContainer;
    /**
     * Loaded through getScaledBitamp with the screen width; detection runs on it and this class
     * never reassigns it after onCreate.
     */
    private Bitmap pcpe_source_btm;
    private ImageView pcpe_img_src;
    private LinearLayout pcpe_lin_glasses, pcpe_lin_necklash, pcpe_lin_bindi, pcpe_lin_eyebrow,
            pcpe_lin_hairLayout, pcpe_lin_crown, pcpe_lin_hairband, pcpe_accessories_done, pcpe_lin_earing, pcpe_lin_haircolor;
    LinearLayout pcpe_lin_hairPattern, pcpe_colorpattern;
    private RelativeLayout pcpe_rel_bottom, pcpe_rel_accessories;
    private HorizontalScrollView pcpe_stickers_scrollView;
    private ImageView pcpe_glasses, pcpe_eyebrow, pcpe_bindi, pcpe_necklace,
            pcpe_hair, pcpe_img_crown, pcpe_hairband, pcpe_img_earing;
    private RecyclerView pcpe_sticker_gallery;
    private LinearLayout pcpe_lin_close_sticker, pcpe_lin_save_sticker;
    private TextView pcpe_txt_glasses, pcpe_txt_eyebrow,
            pcpe_txt_bindi, pcpe_txt_necklace, pcpe_txt_hair, pcpe_txt_crown, pcpe_txt_hairband, pcpe_txt_title, pcpe_txt_earing, pcpe_txt_haircolor, pcpe_txt_hairPattern;
    /**
     * Top-left positions in frame pixels for the single sticker and for the two eyebrow views,
     * filled by the location method of the active category before a gallery tap reads them.
     */
    private int pcpe_stickerPosX, pcpe_stickerPosY, pcpe_eyebroleftPosX, pcpe_eyebroleftPosY, pcpe_eyebrorightPosX, pcpe_eyebrorightPosY;
    /**
     * These four groups start empty and are replaced by FaceDetectTask. Until then, any location
     * method that reads them throws IndexOutOfBoundsException, which onClick turns into the face
     * toast.
     */
    private List<PCPE_MAKEUP_ACT_36> leftEyeLandmarks = new ArrayList<>();
    private List<PCPE_MAKEUP_ACT_36> rightEyeLandmarks = new ArrayList<>();
    private List<PCPE_MAKEUP_ACT_36> leftSlimLandmarks = new ArrayList<>();
    private List<PCPE_MAKEUP_ACT_36> rightSlimLandmarks = new ArrayList<>();
    /**
     * Current flattened image: starts as the source bitmap, is replaced by each saveSticker
     * capture and is what saveBitmap writes.
     */
    private Bitmap pcpe_result_btm = null;
    /**
     * Size in pixels at which convertToBitmap renders the next sticker; set by the active
     * category's location method and shared by both views of an eyebrow or ear pair.
     */
    private int pcpe_stickers_height, pcpe_stickers_width;
    /**
     * Tint for the selected category's icon and label; pcpe_remove_color is applied to every other
     * one.
     */
    private int pcpe_int_active_color;
    /**
     * Face rectangle taken from PCPE_MAKEUP_ACT_34; null until detection completes, so
     * gethairLocation and gethairbandLocation throw NullPointerException before then.
     */
    private Rect pcpe_face_rect;
    /**
     * Top-left positions of the two ear views, filled by getEarLocation.
     */
    private int leftEarPosX, rightEarPosX, leftEarPosY, rightEarPosY;
    /**
     * True only while the earing category is active; it selects the two-view ear branch in
     * StickerItemClickListener when the eyebrow flag is false.
     */
    private boolean IsEarSelected = false;
    private PCPE_MAKEUP_ACT_33 pcpe_sticker_adpt;
    private int pcpe_int_count = 1000;
    /**
     * True after every category button and the hair pattern tab; false only after the hair color
     * tab, when gallery taps tint the placed hair sticker instead of creating a new one.
     */
    boolean pcpe_isHairPattern = true;
    /**
     * Full-size drawable ids of the active category. The gallery shows the matching thumbnail
     * array, so a tapped position indexes both, and the two arrays must list items in the same
     * order.
     */
    private int[] pcpe_stickers;
    private int pcpe_remove_color;
    private PCPE_MAKEUP_ACT_33 pcpe_color_adpt;
    /**
     * Padding passed to every new sticker view: 0 for hair styles and 120 for every other
     * category.
     */
    int pcpe_ing_padding_sticker;
    /**
     * Bitmap rendered for the last placed sticker, shared by an eyebrow or ear pair and used as
     * the source when tinting hair. Close, done and the header button recycle it and set it to
     * null.
     */
    Bitmap pcpe_btm = null;
    /**
     * Set when a sticker is placed while the hair pattern tab is active; the hair color tab opens
     * only while it is true.
     */
    Boolean pcpe_bln_hairstickerSelected = false;
    /**
     * Boxed flag assigned by every category button and the hair pattern tab; true only after the
     * hair button or that tab, and null until the first of those clicks.
     */
    Boolean pcpe_bln_hairpatternclicked;
    private AlertDialog pcpe_dialog;
    /**
     * The last single sticker view created in pattern mode; the hair color branch tints and
     * re-adds this view.
     */
    PCPE_MAKEUP_ACT_41 pcpe_imgview_sticker;
    /**
     * Location of the landmark model in app storage, assigned in FaceDetectTask before
     * copyDatToFiles writes to it.
     */
    String pcpe_str_file_path;

    public PCPE_MAKEUP_ACT_94() {
        // the selection flag is static, so reset it for every new screen
        pcpe_IsEyebrowSelected = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title bar is removed before any content is set, which Android requires for window
        // features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        pcpe_ctx = PCPE_MAKEUP_ACT_94.this;

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        PCPE_MAKEUP_ACT_39 bitmapUtils = new PCPE_MAKEUP_ACT_39();
        // The bitmap is loaded before setContentView and init because init sizes the frame to its
        // width and height and shows it.
        pcpe_source_btm = bitmapUtils.getScaledBitamp(getIntent().getStringExtra("imagePath"), metrics.widthPixels);
        // Until the first Done the result is the untouched source bitmap, so the header button can
        // save a photo with no sticker at all.
        pcpe_result_btm = pcpe_source_btm;

        setContentView(R.layout.pcpe_makeup_file_8);

        init();
        // The static holders are replaced after init and before the task starts, so each new
        // screen begins detection with empty lists and a fresh rect.
        pcpe_facelandmarks = new ArrayList<>();
        pcpe_face_rects = new int[4];
        pcpe_rect = new Rect();
        // Detection runs off the main thread; its non-cancelable dialog covers the screen until it
        // finishes.
        new FaceDetectTask().execute();


        // Starts with every category icon tinted inactive; labels keep their layout color until a
        // category is chosen.
        activedefault();

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstital_ad_id));

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }
        });

        // The first ad is requested here so one may already be loaded when the header button
        // shares.
        requestNewInterstitial();
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle paramBundle, PersistableBundle paramPersistableBundle) {
        super.onCreate(paramBundle, paramPersistableBundle);
    }

    /**
     * Finds and wires every view, sizes the frame, applies the asset font to all labels and starts
     * the gallery on the glass stickers. It reads pcpe_source_btm, so onCreate must load that
     * first.
     */
    private void init() {
        pcpe_layoutContainer = (FrameLayout) findViewById(R.id.pcpe_accesseries_framelayout_btm);
        pcpe_layoutContainer.setOnClickListener(this);

        pcpe_img_src = (ImageView) findViewById(R.id.pcpe_accesseries_img_btm);
        pcpe_img_src.setImageBitmap(pcpe_source_btm);

        // The frame matches the bitmap so that landmark coordinates measured on pcpe_source_btm
        // are positions inside the frame, where the sticker views are placed; a 720 by 960 bitmap
        // gives a 720 by 960 frame.
        ViewGroup.LayoutParams layoutParamsFrame = pcpe_layoutContainer.getLayoutParams();
        layoutParamsFrame.width = pcpe_source_btm.getWidth();
        layoutParamsFrame.height = pcpe_source_btm.getHeight();
        pcpe_layoutContainer.setLayoutParams(layoutParamsFrame);

        // Both colors are read once here and reused by every active* method.
        pcpe_int_active_color = getResources().getColor(R.color.pcpe_color_donottouch);
        pcpe_remove_color = getResources().getColor(R.color.pcpe_color_touch);

        pcpe_lin_haircolor=(LinearLayout)findViewById(R.id.pcpe_accesseries_lincolor2);
        pcpe_lin_hairPattern=(LinearLayout)findViewById(R.id.pcpe_accesseries_haircolor1);
        pcpe_colorpattern=(LinearLayout)findViewById(R.id.pcpe_accesseries_lin_color1);
        pcpe_lin_glasses = (LinearLayout) findViewById(R.id.pcpe_accesseries_lin_glass);
        pcpe_lin_bindi = (LinearLayout) findViewById(R.id.pcpe_accesseries_lin_bindi);
        pcpe_lin_eyebrow = (LinearLayout) findViewById(R.id.pcpe_accesseries_lin_eyebrow);
        pcpe_lin_hairLayout = (LinearLayout) findViewById(R.id.pcpe_accesseries_hair1);
        pcpe_lin_crown = (LinearLayout) findViewById(R.id.pcpe_accesseries_lin_crown);

        pcpe_lin_necklash = (LinearLayout) findViewById(R.id.pcpe_accesseries_lin_necklesh);
        pcpe_lin_hairband = (LinearLayout) findViewById(R.id.pcpe_accesseries_lin_hair);
        pcpe_accessories_done = (LinearLayout) findViewById(R.id.pcpe_accesseries_lin_header);
        pcpe_lin_earing = (LinearLayout) findViewById(R.id.pcpe_accesseries_lin_earing);

        pcpe_lin_glasses.setOnClickListener(this);
        pcpe_lin_bindi.setOnClickListener(this);
        pcpe_lin_eyebrow.setOnClickListener(this);
        pcpe_lin_hairLayout.setOnClickListener(this);
        pcpe_lin_crown.setOnClickListener(this);
        pcpe_lin_necklash.setOnClickListener(this);
        pcpe_lin_hairband.setOnClickListener(this);
        pcpe_accessories_done.setOnClickListener(this);
        pcpe_lin_earing.setOnClickListener(this);
        pcpe_lin_haircolor.setOnClickListener(this);
        pcpe_lin_hairPattern.setOnClickListener(this);

        pcpe_glasses = (ImageView) findViewById(R.id.pcpe_accesseries_glass);
        pcpe_eyebrow = (ImageView) findViewById(R.id.pcpe_accesseries_eyebrow);
        pcpe_hair = (ImageView) findViewById(R.id.pcpe_accesseries_hair);
        pcpe_hairband = (ImageView) findViewById(R.id.pcpe_accesseries_hairband);
        pcpe_img_crown = (ImageView) findViewById(R.id.pcpe_accesseries_crown);
        pcpe_necklace = (ImageView) findViewById(R.id.pcpe_accesseries_necklesh);
        pcpe_bindi = (ImageView) findViewById(R.id.pcpe_accesseries_bindi);
        pcpe_img_earing = (ImageView) findViewById(R.id.pcpe_accesseries_earing);

        pcpe_txt_glasses = (TextView) findViewById(R.id.pcpe_accesseries_txt_glass);
        pcpe_txt_eyebrow = (TextView) findViewById(R.id.pcpe_accesseries_txt_eyebrow);
        pcpe_txt_hair = (TextView) findViewById(R.id.pcpe_accesseries_txt_hair);
        pcpe_txt_hairband = (TextView) findViewById(R.id.pcpe_accesseries_txt_hairband);
        pcpe_txt_crown = (TextView) findViewById(R.id.pcpe_accesseries_txt_crown);
        pcpe_txt_necklace = (TextView) findViewById(R.id.pcpe_accesseries_txt_necklesh);
        pcpe_txt_bindi = (TextView) findViewById(R.id.pcpe_accesseries_txt_bindi);
        pcpe_txt_title = (TextView) findViewById(R.id.pcpe_accesseries_txt_header);
        pcpe_txt_earing = (TextView) findViewById(R.id.pcpe_accesseries_txt_earing);
        pcpe_txt_haircolor=(TextView)findViewById(R.id.pcpe_accesseries_txtcolor2);
        pcpe_txt_hairPattern=(TextView)findViewById(R.id.pcpe_accesseries_txtcolor1);

        Typeface type = Typeface.createFromAsset(getAssets(), PCPE_MAKEUP_ACT_35.PCPE_FONT_STYLE);
        pcpe_txt_glasses.setTypeface(type);
        pcpe_txt_eyebrow.setTypeface(type);
        pcpe_txt_hair.setTypeface(type);
        pcpe_txt_crown.setTypeface(type);
        pcpe_txt_necklace.setTypeface(type);
        pcpe_txt_bindi.setTypeface(type);
        pcpe_txt_title.setTypeface(type);
        pcpe_txt_hairband.setTypeface(type);
        pcpe_txt_earing.setTypeface(type);
        pcpe_txt_haircolor.setTypeface(type);
        pcpe_txt_hairPattern.setTypeface(type);
        LinearLayoutManager layoutManager = new LinearLayoutManager(PCPE_MAKEUP_ACT_94.this, LinearLayoutManager.HORIZONTAL, false);

        pcpe_sticker_gallery = (RecyclerView) findViewById(R.id.pcpe_accesseries_recycleview);
        pcpe_sticker_gallery.setLayoutManager(layoutManager);

        pcpe_stickers = PCPE_MAKEUP_ACT_35.pcpe_glass;
        pcpe_sticker_adpt=new PCPE_MAKEUP_ACT_33(pcpe_ctx,pcpe_stickers,true);
        pcpe_sticker_gallery.setAdapter(pcpe_sticker_adpt);
        // Gallery item taps reach StickerItemClickListener through this touch listener, with the
        // adapter position of the tapped item.
        PCPE_MAKEUP_ACT_38 touchListener = new PCPE_MAKEUP_ACT_38(PCPE_MAKEUP_ACT_94.this,new StickerItemClickListener());
        pcpe_sticker_gallery.addOnItemTouchListener(touchListener);

        pcpe_lin_close_sticker = (LinearLayout) findViewById(R.id.pcpe_accesseries_lin_close);
        pcpe_lin_close_sticker.setOnClickListener(this);
        pcpe_lin_save_sticker = (LinearLayout) findViewById(R.id.pcpe_accesseries_lin_done);
        pcpe_lin_save_sticker.setOnClickListener(this);

        pcpe_rel_bottom = (RelativeLayout) findViewById(R.id.pcpe_accesseries_rel_bottom);
        pcpe_rel_accessories = (RelativeLayout) findViewById(R.id.pcpe_accesseries_rel_bitmap);
        // Tapping the image area deselects stickers through disableall, just as a tap on the frame
        // does.
        pcpe_rel_accessories.setOnClickListener(new ImageAreaClickListener());

        pcpe_stickers_scrollView = (HorizontalScrollView) findViewById(R.id.pcpe_accesseries_hsv);


    }


    /**
     * Opens PCPE_MAKEUP_ACT_6 with the saved path and then shows the interstitial if one is
     * loaded. When saveBitmap left no file behind, only a toast appears.
     */
    private void shareImage(String path) {
        final File file = new File(path);
        if (file.exists()) {

            Intent intent = new Intent(PCPE_MAKEUP_ACT_94.this, PCPE_MAKEUP_ACT_6.class);
            intent.putExtra("imagePath", path);
            PCPE_MAKEUP_ACT_94.this.startActivity(intent);
            showInterstitial();
        } else {
            showToast("Please try again.");
        }
    }

    /**
     * The name is the current time in milliseconds. The path is returned even if writing failed;
     * a partly written file is removed, so shareImage's existence check covers that case.
     */
    private String saveBitmap() {
        String pcpe_file_savelocation = PCPE_MAKEUP_ACT_35.PCPE_FOLDER_NAME + String.valueOf(System.currentTimeMillis()) + ".jpg";

        File path = new File(pcpe_file_savelocation);
        // Creates the output folder on the first save; mkdirs returning false because it already
        // exists does no harm here.
        path.getParentFile().mkdirs();

        try (FileOutputStream fos = new FileOutputStream(pcpe_file_savelocation)) {
            // Quality 100 gives the least JPEG loss; try-with-resources closes the stream even
            // when compress or flush throws.
            pcpe_result_btm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();

        } catch (Exception e) {
            e.printStackTrace();
            path.delete();
        }

        return pcpe_file_savelocation;
    }

    /**
     * Flattens the placed stickers into the image: the frame is captured through its drawing
     * cache, that capture becomes both pcpe_result_btm and the displayed base image, and
     * removeSticker then runs on the sticker views.
     */
    private void saveSticker() {
        // disableAll runs on each sticker view before the capture, so the snapshot shows every
        // sticker in that state.
        disableall();
        pcpe_layoutContainer.refreshDrawableState();
        pcpe_layoutContainer.setDrawingCacheEnabled(true);
        // The bitmap must be taken before destroyDrawingCache below releases the cache.
        pcpe_result_btm = Bitmap.createBitmap(pcpe_layoutContainer.getDrawingCache());
        pcpe_img_src.setImageBitmap(pcpe_result_btm);
        pcpe_layoutContainer.destroyDrawingCache();
        removeSticker();
        removeSticker();
    }

    @SuppressLint("NewApi")
    private void activedefault() {

        pcpe_glasses.setColorFilter(pcpe_remove_color);
        pcpe_eyebrow.setColorFilter(pcpe_remove_color);
        pcpe_necklace.setColorFilter(pcpe_remove_color);
        pcpe_bindi.setColorFilter(pcpe_remove_color);
        pcpe_img_crown.setColorFilter(pcpe_remove_color);
        pcpe_hair.setColorFilter(pcpe_remove_color);
        pcpe_hairband.setColorFilter(pcpe_remove_color);
        pcpe_img_earing.setColorFilter(pcpe_remove_color);

    }

    @SuppressLint("NewApi")
    private void activeHairband() {

        pcpe_glasses.setColorFilter(pcpe_remove_color);
        pcpe_eyebrow.setColorFilter(pcpe_remove_color);
        pcpe_necklace.setColorFilter(pcpe_remove_color);
        pcpe_bindi.setColorFilter(pcpe_remove_color);
        pcpe_img_crown.setColorFilter(pcpe_remove_color);
        pcpe_hair.setColorFilter(pcpe_remove_color);
        pcpe_hairband.setColorFilter(pcpe_int_active_color);
        pcpe_img_earing.setColorFilter(pcpe_remove_color);


        pcpe_txt_earing.setTextColor(pcpe_remove_color);
        pcpe_txt_hairband.setTextColor(pcpe_int_active_color);
        pcpe_txt_glasses.setTextColor(pcpe_remove_color);
        pcpe_txt_eyebrow.setTextColor(pcpe_remove_color);
        pcpe_txt_necklace.setTextColor(pcpe_remove_color);
        pcpe_txt_bindi.setTextColor(pcpe_remove_color);
        pcpe_txt_crown.setTextColor(pcpe_remove_color);
        pcpe_txt_hair.setTextColor(pcpe_remove_color);
    }

    @SuppressLint("NewApi")
    private void activeEyeBrow() {

        pcpe_glasses.setColorFilter(pcpe_remove_color);
        pcpe_eyebrow.setColorFilter(pcpe_int_active_color);
        pcpe_necklace.setColorFilter(pcpe_remove_color);
        pcpe_bindi.setColorFilter(pcpe_remove_color);
        pcpe_img_crown.setColorFilter(pcpe_remove_color);
        pcpe_hair.setColorFilter(pcpe_remove_color);
        pcpe_hairband.setColorFilter(pcpe_remove_color);
        pcpe_img_earing.setColorFilter(pcpe_remove_color);

        pcpe_txt_earing.setTextColor(pcpe_remove_color);
        pcpe_txt_hairband.setTextColor(pcpe_remove_color);
        pcpe_txt_glasses.setTextColor(pcpe_remove_color);
        pcpe_txt_eyebrow.setTextColor(pcpe_int_active_color);
        pcpe_txt_necklace.setTextColor(pcpe_remove_color);
        pcpe_txt_bindi.setTextColor(pcpe_remove_color);
        pcpe_txt_crown.setTextColor(pcpe_remove_color);
        pcpe_txt_hair.setTextColor(pcpe_remove_color);
    }

    @SuppressLint("NewApi")
    private void activeBindi() {

        pcpe_glasses.setColorFilter(pcpe_remove_color);
        pcpe_eyebrow.setColorFilter(pcpe_remove_color);
        pcpe_necklace.setColorFilter(pcpe_remove_color);
        pcpe_bindi.setColorFilter(pcpe_int_active_color);
        pcpe_img_crown.setColorFilter(pcpe_remove_color);
        pcpe_hair.setColorFilter(pcpe_remove_color);
        pcpe_hairband.setColorFilter(pcpe_remove_color);
        pcpe_img_earing.setColorFilter(pcpe_remove_color);

        pcpe_txt_earing.setTextColor(pcpe_remove_color);
        pcpe_txt_hairband.setTextColor(pcpe_remove_color);
        pcpe_txt_glasses.setTextColor(pcpe_remove_color);
        pcpe_txt_eyebrow.setTextColor(pcpe_remove_color);
        pcpe_txt_necklace.setTextColor(pcpe_remove_color);
        pcpe_txt_bindi.setTextColor(pcpe_int_active_color);
        pcpe_txt_crown.setTextColor(pcpe_remove_color);
        pcpe_txt_hair.setTextColor(pcpe_remove_color);
    }

    @SuppressLint("NewApi")
    private void activeGlasses() {

        pcpe_glasses.setColorFilter(pcpe_int_active_color);
        pcpe_necklace.setColorFilter(pcpe_remove_color);
        pcpe_bindi.setColorFilter(pcpe_remove_color);
        pcpe_eyebrow.setColorFilter(pcpe_remove_color);
        pcpe_img_crown.setColorFilter(pcpe_remove_color);
        pcpe_hair.setColorFilter(pcpe_remove_color);
        pcpe_hairband.setColorFilter(pcpe_remove_color);
        pcpe_img_earing.setColorFilter(pcpe_remove_color);

        pcpe_txt_earing.setTextColor(pcpe_remove_color);
        pcpe_txt_glasses.setTextColor(pcpe_int_active_color);
        pcpe_txt_eyebrow.setTextColor(pcpe_remove_color);
        pcpe_txt_necklace.setTextColor(pcpe_remove_color);
        pcpe_txt_bindi.setTextColor(pcpe_remove_color);
        pcpe_txt_crown.setTextColor(pcpe_remove_color);
        pcpe_txt_hair.setTextColor(pcpe_remove_color);
        pcpe_txt_hairband.setTextColor(pcpe_remove_color);
    }

    @SuppressLint("NewApi")
    private void activeHair() {

        pcpe_glasses.setColorFilter(pcpe_remove_color);
        pcpe_eyebrow.setColorFilter(pcpe_remove_color);
        pcpe_necklace.setColorFilter(pcpe_remove_color);
        pcpe_bindi.setColorFilter(pcpe_remove_color);
        pcpe_img_crown.setColorFilter(pcpe_remove_color);
        pcpe_hair.setColorFilter(pcpe_int_active_color);
        pcpe_hairband.setColorFilter(pcpe_remove_color);
        pcpe_img_earing.setColorFilter(pcpe_remove_color);

        pcpe_txt_earing.setTextColor(pcpe_remove_color);
        pcpe_txt_hairband.setTextColor(pcpe_remove_color);
        pcpe_txt_glasses.setTextColor(pcpe_remove_color);
        pcpe_txt_eyebrow.setTextColor(pcpe_remove_color);
        pcpe_txt_necklace.setTextColor(pcpe_remove_color);
        pcpe_txt_bindi.setTextColor(pcpe_remove_color);
        pcpe_txt_crown.setTextColor(pcpe_remove_color);
        pcpe_txt_hair.setTextColor(pcpe_int_active_color);
    }

    @SuppressLint("NewApi")
    private void activeCrown() {

        pcpe_glasses.setColorFilter(pcpe_remove_color);
        pcpe_eyebrow.setColorFilter(pcpe_remove_color);
        pcpe_necklace.setColorFilter(pcpe_remove_color);
        pcpe_bindi.setColorFilter(pcpe_remove_color);
        pcpe_img_crown.setColorFilter(pcpe_int_active_color);
        pcpe_hair.setColorFilter(pcpe_remove_color);
        pcpe_hairband.setColorFilter(pcpe_remove_color);
        pcpe_img_earing.setColorFilter(pcpe_remove_color);

        pcpe_txt_earing.setTextColor(pcpe_remove_color);
        pcpe_txt_hairband.setTextColor(pcpe_remove_color);
        pcpe_txt_glasses.setTextColor(pcpe_remove_color);
        pcpe_txt_eyebrow.setTextColor(pcpe_remove_color);
        pcpe_txt_necklace.setTextColor(pcpe_remove_color);
        pcpe_txt_bindi.setTextColor(pcpe_remove_color);
        pcpe_txt_crown.setTextColor(pcpe_int_active_color);
        pcpe_txt_hair.setTextColor(pcpe_remove_color);
    }

    @SuppressLint("NewApi")
    private void activenecklace() {

        pcpe_glasses.setColorFilter(pcpe_remove_color);
        pcpe_eyebrow.setColorFilter(pcpe_remove_color);
        pcpe_necklace.setColorFilter(pcpe_int_active_color);
        pcpe_img_crown.setColorFilter(pcpe_remove_color);
        pcpe_bindi.setColorFilter(pcpe_remove_color);
        pcpe_hair.setColorFilter(pcpe_remove_color);
        pcpe_hairband.setColorFilter(pcpe_remove_color);
        pcpe_img_earing.setColorFilter(pcpe_remove_color);

        pcpe_txt_earing.setTextColor(pcpe_remove_color);
        pcpe_txt_hairband.setTextColor(pcpe_remove_color);
        pcpe_txt_glasses.setTextColor(pcpe_remove_color);
        pcpe_txt_eyebrow.setTextColor(pcpe_remove_color);
        pcpe_txt_necklace.setTextColor(pcpe_int_active_color);
        pcpe_txt_crown.setTextColor(pcpe_remove_color);
        pcpe_txt_bindi.setTextColor(pcpe_remove_color);
        pcpe_txt_hair.setTextColor(pcpe_remove_color);

    }

    @SuppressLint("NewApi")
    private void activeEars() {
        pcpe_glasses.setColorFilter(pcpe_remove_color);
        pcpe_eyebrow.setColorFilter(pcpe_remove_color);
        pcpe_necklace.setColorFilter(pcpe_remove_color);
        pcpe_bindi.setColorFilter(pcpe_remove_color);
        pcpe_img_crown.setColorFilter(pcpe_remove_color);
        pcpe_hair.setColorFilter(pcpe_remove_color);
        pcpe_hairband.setColorFilter(pcpe_remove_color);
        pcpe_img_earing.setColorFilter(pcpe_int_active_color);

        pcpe_txt_earing.setTextColor(pcpe_int_active_color);
        pcpe_txt_hairband.setTextColor(pcpe_remove_color);
        pcpe_txt_glasses.setTextColor(pcpe_remove_color);
        pcpe_txt_eyebrow.setTextColor(pcpe_remove_color);
        pcpe_txt_necklace.setTextColor(pcpe_remove_color);
        pcpe_txt_bindi.setTextColor(pcpe_remove_color);
        pcpe_txt_crown.setTextColor(pcpe_remove_color);
        pcpe_txt_hair.setTextColor(pcpe_remove_color);


    }

    /**
     * Switches the two hair tab labels so the color tab reads active; the category icons keep
     * their tints.
     */
    private void activeHairColor(){
        pcpe_txt_haircolor.setTextColor(pcpe_int_active_color);
        pcpe_txt_hairPattern.setTextColor(pcpe_remove_color);
    }
    private void activeHairPattern(){
        pcpe_txt_haircolor.setTextColor(pcpe_remove_color);
        pcpe_txt_hairPattern.setTextColor(pcpe_int_active_color);
    }


    /**
     * Computes two eyebrow positions that share one sticker size: the width spans from the left to
     * the right slim point at index 1, the height ends up as half of it, and each X centers that
     * width on the average of points 0 and 3 of its eye group. Example: slim x 100 and 300 give
     * width 200 and height 100; left eye x 140 and 180 average 160, so pcpe_eyebroleftPosX is 60.
     */
    private void getEyebroLocation() {
        pcpe_ing_padding_sticker = 120;
        float pcpe_float_outerlefteyepadding = leftEyeLandmarks.get(0).getPosition().x;
        float pcpe_float_outerrighteyepadding = leftEyeLandmarks.get(3).getPosition().x;
        float pcpe_float_outerlefteyeavg = (pcpe_float_outerlefteyepadding + pcpe_float_outerrighteyepadding) / 2;

        pcpe_stickers_height = (int) (leftEyeLandmarks.get(2).getPosition().y - leftEyeLandmarks.get(1).getPosition().y);
        pcpe_stickers_width = (int) (rightSlimLandmarks.get(1).getPosition().x - leftSlimLandmarks.get(1).getPosition().x);
        pcpe_stickers_height = pcpe_stickers_width / 2;
        pcpe_eyebroleftPosX = (int) (pcpe_float_outerlefteyeavg - pcpe_stickers_width / 2);
        // Centers the sticker vertically on eye point 2: with height 100 and the point at y 400,
        // the top lands at 350.
        pcpe_eyebroleftPosY = (int) (leftEyeLandmarks.get(2).getPosition().y - (pcpe_stickers_height / 2));

        float pcpe_float_outerrightleyepadding = rightEyeLandmarks.get(0).getPosition().x;
        float pcpe_float_outerrightreyepadding = rightEyeLandmarks.get(3).getPosition().x;
        float pcpe_float_outerrighteyeavg = (pcpe_float_outerrightleyepadding + pcpe_float_outerrightreyepadding) / 2;

        pcpe_stickers_height = (int) (rightEyeLandmarks.get(2).getPosition().y - rightEyeLandmarks.get(1).getPosition().y);
        pcpe_stickers_width = (int) (rightSlimLandmarks.get(1).getPosition().x - leftSlimLandmarks.get(1).getPosition().x);
        pcpe_stickers_height = pcpe_stickers_width / 2;
        pcpe_eyebrorightPosX = (int) (pcpe_float_outerrighteyeavg - pcpe_stickers_width / 2);
        pcpe_eyebrorightPosY = (int) (leftEyeLandmarks.get(2).getPosition().y - (pcpe_stickers_height / 2));
    }

    /**
     * Places one sticker across both eyes. X centers the face-wide width on the midpoint of
     * right-eye point 0 and left-eye point 3; Y centers half that width on left-eye point 0.
     * Example: x 150 and 350 give midpoint 250, width 300 gives X 100, and with point 0 at y 420
     * and height 150, Y is 345.
     */
    private void getEyeLocation() {
        pcpe_ing_padding_sticker = 120;
        float pcpe_float_outerlefteyepadding = rightEyeLandmarks.get(0).getPosition().x;
        float pcpe_float_outerrighteyepadding = leftEyeLandmarks.get(3).getPosition().x;
        float pcpe_float_outereyeavg = (pcpe_float_outerlefteyepadding + pcpe_float_outerrighteyepadding) / 2;

        pcpe_stickers_height = (int) (leftEyeLandmarks.get(5).getPosition().y - leftEyeLandmarks.get(1).getPosition().y);
        pcpe_stickers_width = (int) (rightSlimLandmarks.get(1).getPosition().x - leftSlimLandmarks.get(1).getPosition().x);
        pcpe_stickers_height = pcpe_stickers_width / 2;

        // The halving is integer division before the float subtraction, so an odd width such as
        // 301 subtracts 150.
        pcpe_stickerPosX = (int) (pcpe_float_outereyeavg - pcpe_stickers_width / 2);
        pcpe_stickerPosY = (int) (leftEyeLandmarks.get(0).getPosition().y - (pcpe_stickers_height / 2));

    }

    /**
     * Uses the same size and horizontal center as getEyeLocation but centers the sticker
     * vertically on left-eye point 1. Example: point 1 at y 410 with height 150 gives Y 335.
     */
    private void getBindiLocation() {
        pcpe_ing_padding_sticker = 120;
        float pcpe_float_outerlefteyepadding = rightEyeLandmarks.get(0).getPosition().x;
        float pcpe_float_outerrighteyepadding = leftEyeLandmarks.get(3).getPosition().x;
        float pcpe_float_outereyeavg = (pcpe_float_outerlefteyepadding + pcpe_float_outerrighteyepadding) / 2;

        pcpe_stickers_height = (int) (leftEyeLandmarks.get(2).getPosition().y - leftEyeLandmarks.get(1).getPosition().y);
        pcpe_stickers_width = (int) (rightSlimLandmarks.get(1).getPosition().x - leftSlimLandmarks.get(1).getPosition().x);
        pcpe_stickers_height = pcpe_stickers_width / 2;

        pcpe_stickerPosX = (int) (pcpe_float_outereyeavg - pcpe_stickers_width / 2);
        pcpe_stickerPosY = (int) (leftEyeLandmarks.get(1).getPosition().y - (pcpe_stickers_height / 2));
    }

    /**
     * Height is the vertical gap from left slim point 1 down to point 0 and width is a fixed
     * fraction of it; both ears use that size, each X centering the width on slim point 1 of its
     * side. Example: y 640 and 500 give height 140 and width 100, so left point 1 at x 120 gives
     * leftEarPosX 70.
     */
    private void getEarLocation() {
        pcpe_ing_padding_sticker = 120;

        pcpe_stickers_height = (int) (leftSlimLandmarks.get(0).getPosition().y - leftSlimLandmarks.get(1).getPosition().y);
        pcpe_stickers_width = (int) (pcpe_stickers_height * 0.71428573f);
        leftEarPosX = (int) (leftSlimLandmarks.get(1).getPosition().x - pcpe_stickers_width / 2);
        // Float division here: with point 1 at y 500 and height 140, the offset is 40 and the Y is
        // 460. If point 0 lies above point 1 the height is negative, and convertToBitmap later
        // rejects that size.
        leftEarPosY = (int) ((int) leftSlimLandmarks.get(1).getPosition().y - (pcpe_stickers_height / 3.5f));
        rightEarPosX = (int) (rightSlimLandmarks.get(1).getPosition().x - pcpe_stickers_width / 2);
        // Integer division here: with the same numbers the offset is 46, giving 454.
        rightEarPosY = (int) rightSlimLandmarks.get(1).getPosition().y - (pcpe_stickers_height / 3);
    }

    /**
     * Width spans the two slim points at index 1 and height is seven fifths of it in integer math;
     * the sticker starts at the left slim point and sits below it. Example: x 100 and 300 give
     * width 200 and height 280; left point at y 600 gives Y 600 + 112 = 712.
     */
    private void getNecklaceLocation() {
        pcpe_ing_padding_sticker = 120;
        pcpe_stickers_width = (int) (rightSlimLandmarks.get(1).getPosition().x - leftSlimLandmarks.get(1).getPosition().x);
        pcpe_stickers_height = (pcpe_stickers_width * 7) / 5;
        pcpe_stickerPosX = (int) (leftSlimLandmarks.get(1).getPosition().x);
        pcpe_stickerPosY = (int) ((int) leftSlimLandmarks.get(1).getPosition().y + (pcpe_stickers_height / 2.5f));
    }

    /**
     * Hair is a square twice the face width, centered horizontally on the face and raised above
     * it. Example: face left 100, width 200, top 300 and height 240 give a 400 square at X 0 and Y
     * 140.
     */
    private void gethairLocation() {
        pcpe_ing_padding_sticker = 0;
        pcpe_stickers_width = pcpe_face_rect.width() * 2;
        pcpe_stickers_height = pcpe_stickers_width;

        pcpe_stickerPosX = pcpe_face_rect.left + pcpe_face_rect.width() / 2 - pcpe_stickers_width / 2;

        pcpe_stickerPosY = (int) (pcpe_face_rect.top - pcpe_face_rect.height() / 1.5f);
    }

    /**
     * Used by both hairband and crown: width is 1.2 times the face width and height 17/40 of that,
     * set just above the face top. Example: face width 200 and left 100 give width 240, height
     * 102, X 70 and Y top minus 102.
     */
    private void gethairbandLocation() {
        pcpe_ing_padding_sticker = 120;
        pcpe_stickers_width = (int) (pcpe_face_rect.width() * 1.2f);
        pcpe_stickers_height = (pcpe_stickers_width * 17) / 40;
        pcpe_stickerPosX = (int) (pcpe_face_rect.left - pcpe_stickers_width / 8f);
        pcpe_stickerPosY = (int) (pcpe_face_rect.top - pcpe_stickers_height);
    }

    /**
     * Calls disableAll on each sticker view in the frame; children of other types are skipped.
     */
    public void disableall() {
        for (int i = 0; i < pcpe_layoutContainer.getChildCount(); i++) {
            if (pcpe_layoutContainer.getChildAt(i) instanceof PCPE_MAKEUP_ACT_41) {
                ((PCPE_MAKEUP_ACT_41) pcpe_layoutContainer.getChildAt(i)).disableAll();
            }
        }
    }

    /**
     * Calls removeSticker on each sticker view in the frame. The bound is re-read on every pass,
     * so the loop stays in range if the child count changes while it runs.
     */
    public void removeSticker() {
        for (int i = 0; i < pcpe_layoutContainer.getChildCount(); i++) {
            if (pcpe_layoutContainer.getChildAt(i) instanceof PCPE_MAKEUP_ACT_41) {
                ((PCPE_MAKEUP_ACT_41) pcpe_layoutContainer.getChildAt(i)).removeSticker();
            }
        }
    }

    /**
     * Renders the drawable stretched to exactly the given size into a new ARGB_8888 bitmap,
     * whatever the drawable's own size; a 200 by 280 necklace slot yields a 200 by 280 bitmap. A
     * zero or negative size makes createBitmap throw IllegalArgumentException.
     */
    public Bitmap convertToBitmap(Drawable drawable, int widthPixels, int heightPixels) {
        Bitmap mutableBitmap = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mutableBitmap);
        drawable.setBounds(0, 0, widthPixels, heightPixels);
        drawable.draw(canvas);

        return mutableBitmap;
    }

    /**
     * Copies the raw landmark model resource to pcpe_str_file_path in 4 KB chunks; read returns -1
     * at the end of the stream, which ends the loop.
     */
    private void copyDatToFiles() {
        InputStream in = getResources().openRawResource(R.raw.pcpe_face_landmarks);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(pcpe_str_file_path);
            byte[] buff = new byte[4 * 1024];
            int read;
            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A partial copy is removed, so the next run copies the model again.
            new File(pcpe_str_file_path).delete();
        } finally {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output close.
            if (in != null) try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (out != null) try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Cancels the earlier toast first so a new message replaces it at once; the application
     * context keeps the toast independent of this activity's window.
     */
    private void showToast(String message) {

        if (pcpe_toast != null) {
            pcpe_toast.cancel();
        }
        pcpe_toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
        pcpe_toast.show();
    }

    /**
     * Dispatches on the view id. Any exception from a case, such as a location method running
     * before detection has filled the landmarks, ends in the face toast, and the steps after the
     * failing call in that case are skipped.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                // A tap on the frame outside any sticker deselects all stickers.
                case R.id.pcpe_accesseries_framelayout_btm:
                    disableall();
                    break;
                // The category cases share one order: clear the hair flags and hide the color row,
                // set pattern mode, swap the full-size array and thumbnail adapter, highlight,
                // compute the location, then set the branch flags and open the panel. Because the
                // location comes before the flags and the panel, a failed location leaves the
                // panel closed and the previous flags unchanged.
                case R.id.pcpe_accesseries_lin_glass:
                    pcpe_bln_hairpatternclicked = false;
                    pcpe_colorpattern.setVisibility(View.GONE);
                    pcpe_isHairPattern = true;
                    pcpe_stickers = PCPE_MAKEUP_ACT_35.pcpe_glass;
                    pcpe_sticker_adpt=new PCPE_MAKEUP_ACT_33(
                            pcpe_ctx,PCPE_MAKEUP_ACT_35.pcpe_glass_THUMB,true);
                    pcpe_sticker_gallery.setAdapter(pcpe_sticker_adpt);
                    activeGlasses();
                    getEyeLocation();
                    pcpe_IsEyebrowSelected = false;
                    IsEarSelected = false;
                    pcpe_rel_bottom.setVisibility(View.VISIBLE);
                    pcpe_stickers_scrollView.setVisibility(View.INVISIBLE);

                    break;
                case R.id.pcpe_accesseries_lin_necklesh:
                    pcpe_bln_hairpatternclicked = false;
                    pcpe_colorpattern.setVisibility(View.GONE);
                    pcpe_isHairPattern = true;
                    pcpe_stickers = PCPE_MAKEUP_ACT_35.pcpe_necklace;
                    pcpe_sticker_adpt=new PCPE_MAKEUP_ACT_33(pcpe_ctx,PCPE_MAKEUP_ACT_35.
                            pcpe_necklesh_THUMB,true);
                    pcpe_sticker_gallery.setAdapter(pcpe_sticker_adpt);
                    activenecklace();
                    getNecklaceLocation();
                    pcpe_IsEyebrowSelected = false;
                    IsEarSelected = false;
                    pcpe_rel_bottom.setVisibility(View.VISIBLE);
                    pcpe_stickers_scrollView.setVisibility(View.INVISIBLE);
                    break;
                case R.id.pcpe_accesseries_lin_bindi:
                    pcpe_bln_hairpatternclicked = false;
                    pcpe_colorpattern.setVisibility(View.GONE);
                    pcpe_isHairPattern = true;
                    pcpe_stickers = PCPE_MAKEUP_ACT_35.pcpe_Bindi;
                    pcpe_sticker_adpt=new PCPE_MAKEUP_ACT_33(pcpe_ctx, PCPE_MAKEUP_ACT_35.pcpe_bindi_THUMB,true);
                    pcpe_sticker_gallery.setAdapter(pcpe_sticker_adpt);
                    activeBindi();
                    getBindiLocation();
                    pcpe_IsEyebrowSelected = false;
                    IsEarSelected = false;
                    pcpe_rel_bottom.setVisibility(View.VISIBLE);
                    pcpe_stickers_scrollView.setVisibility(View.INVISIBLE);

                    break;
                case R.id.pcpe_accesseries_lin_eyebrow:
                    pcpe_bln_hairpatternclicked = false;
                    pcpe_colorpattern.setVisibility(View.GONE);
                    pcpe_isHairPattern = true;
                    pcpe_stickers = PCPE_MAKEUP_ACT_35.pcpe_EyeBrow;
                    pcpe_sticker_adpt=new PCPE_MAKEUP_ACT_33(pcpe_ctx, PCPE_MAKEUP_ACT_35.pcpe_eyebrow_THUMB,true);
                    pcpe_sticker_gallery.setAdapter(pcpe_sticker_adpt);
                    activeEyeBrow();
                    getEyebroLocation();
                    pcpe_IsEyebrowSelected = true;
                    IsEarSelected = false;
                    pcpe_rel_bottom.setVisibility(View.VISIBLE);
                    pcpe_stickers_scrollView.setVisibility(View.INVISIBLE);
                    break;
                case R.id.pcpe_accesseries_lin_hair:
                    pcpe_bln_hairpatternclicked = false;
                    pcpe_colorpattern.setVisibility(View.GONE);
                    pcpe_isHairPattern = true;
                    pcpe_stickers = PCPE_MAKEUP_ACT_35.pcpe_hairband;
                    pcpe_sticker_adpt=new PCPE_MAKEUP_ACT_33(pcpe_ctx,PCPE_MAKEUP_ACT_35.pcpe_hairBand_THUMB,true);
                    pcpe_sticker_gallery.setAdapter(pcpe_sticker_adpt);
                    activeHairband();
                    gethairbandLocation();
                    pcpe_IsEyebrowSelected = false;
                    IsEarSelected = false;
                    pcpe_rel_bottom.setVisibility(View.VISIBLE);
                    pcpe_stickers_scrollView.setVisibility(View.INVISIBLE);
                    break;
                // Crown reuses the hairband placement above the face rectangle, so both categories
                // share one sticker size and position.
                case R.id.pcpe_accesseries_lin_crown:
                    pcpe_bln_hairpatternclicked = false;
                    pcpe_colorpattern.setVisibility(View.GONE);
                    pcpe_isHairPattern = true;
                    pcpe_stickers = PCPE_MAKEUP_ACT_35.pcpe_crown;
                    pcpe_sticker_adpt=new PCPE_MAKEUP_ACT_33(pcpe_ctx,PCPE_MAKEUP_ACT_35.pcpe_crown_THUMB,true);
                    pcpe_sticker_gallery.setAdapter(pcpe_sticker_adpt);
                    activeCrown();
                    gethairbandLocation();
                    pcpe_IsEyebrowSelected = false;
                    IsEarSelected = false;
                    pcpe_rel_bottom.setVisibility(View.VISIBLE);
                    pcpe_stickers_scrollView.setVisibility(View.INVISIBLE);
                    break;
                case R.id.pcpe_accesseries_lin_earing:
                    pcpe_bln_hairpatternclicked = false;
                    pcpe_colorpattern.setVisibility(View.GONE);
                    pcpe_isHairPattern = true;
                    pcpe_stickers = PCPE_MAKEUP_ACT_35.pcpe_earing;
                    pcpe_sticker_adpt=new PCPE_MAKEUP_ACT_33(pcpe_ctx,PCPE_MAKEUP_ACT_35.pcpe_earing_THUMB,true);
                    pcpe_sticker_gallery.setAdapter(pcpe_sticker_adpt);
                    activeEars();
                    pcpe_IsEyebrowSelected = false;
                    // The ear flag is set before getEarLocation, unlike the other cases, so it is
                    // already true if that call throws.
                    IsEarSelected = true;
                    getEarLocation();
                    pcpe_rel_bottom.setVisibility(View.VISIBLE);
                    pcpe_stickers_scrollView.setVisibility(View.INVISIBLE);
                    break;
                // The hair button also shows the color row and marks pattern mode active, so the
                // next placed hair sticker unlocks the color tab.
                case R.id.pcpe_accesseries_hair1:
                 activeHairPattern();
                 pcpe_bln_hairpatternclicked = true;
                    pcpe_colorpattern.setVisibility(View.VISIBLE);
                    pcpe_isHairPattern = true;
                    pcpe_stickers = PCPE_MAKEUP_ACT_35.pcpe_hairStyle;
                    pcpe_sticker_adpt=new PCPE_MAKEUP_ACT_33(pcpe_ctx,PCPE_MAKEUP_ACT_35.pcpe_hair_THUMB,true);
                    pcpe_sticker_gallery.setAdapter(pcpe_sticker_adpt);
                    activeHair();
                    gethairLocation();
                    pcpe_IsEyebrowSelected = false;
                    IsEarSelected = false;
                    pcpe_rel_bottom.setVisibility(View.VISIBLE);
                    pcpe_stickers_scrollView.setVisibility(View.INVISIBLE);

                    break;
                // The pattern tab restores the hair style stickers without recomputing a location,
                // so the size and position from the last gethairLocation stay in use.
                case R.id.pcpe_accesseries_haircolor1:
                    activeHairPattern();
                    pcpe_bln_hairpatternclicked = true;
                    pcpe_isHairPattern = true;
                    pcpe_stickers = PCPE_MAKEUP_ACT_35.pcpe_hairStyle;
                    pcpe_sticker_adpt=new PCPE_MAKEUP_ACT_33(pcpe_ctx,PCPE_MAKEUP_ACT_35.pcpe_hair_THUMB,true);
                    pcpe_sticker_gallery.setAdapter(pcpe_sticker_adpt);
                    break;
                case R.id.pcpe_accesseries_lincolor2:
                    // Opens only after a hair sticker was placed from the pattern tab; switching
                    // pcpe_isHairPattern to false makes gallery taps tint that sticker using the
                    // palette index.
                    if(pcpe_bln_hairstickerSelected) {
                        activeHairColor();
                        pcpe_isHairPattern = false;
                        pcpe_color_adpt = new PCPE_MAKEUP_ACT_33(pcpe_ctx,
                                PCPE_MAKEUP_ACT_30.pcpe_color_palette_hair_color, false);
                        pcpe_sticker_gallery.setAdapter(pcpe_color_adpt);
                    } else {
                        showToast("select hair pattern first");
                    }
                    break;
                // Closes the panel and shows the category strip again without touching the placed
                // stickers.
                case R.id.pcpe_accesseries_rel_bottom1:
                    pcpe_bln_hairpatternclicked = false;
                    pcpe_rel_bottom.setVisibility(View.GONE);
                    pcpe_stickers_scrollView.setVisibility(View.VISIBLE);
                    break;
                // Discards the edits: removeSticker runs on the sticker views before the shared
                // bitmap is recycled, so recycling comes after those views have been handled.
                case R.id.pcpe_accesseries_lin_close:
                    pcpe_bln_hairpatternclicked = false;
                    pcpe_bln_hairstickerSelected = false;
                    removeSticker();
                    removeSticker();
                    pcpe_rel_bottom.setVisibility(View.GONE);
                    pcpe_stickers_scrollView.setVisibility(View.VISIBLE);
                    if (pcpe_btm != null) {
                        pcpe_btm.recycle();
                        pcpe_btm = null;
                    }
                    break;
                // Keeps the edits by flattening them into the base image, then releases the
                // rendered sticker bitmap.
                case R.id.pcpe_accesseries_lin_done:
                    pcpe_bln_hairpatternclicked = false;
                    pcpe_bln_hairstickerSelected = false;
                    saveSticker();
                    pcpe_rel_bottom.setVisibility(View.GONE);
                    pcpe_stickers_scrollView.setVisibility(View.VISIBLE);
                    if (pcpe_btm != null) {
                        pcpe_btm.recycle();
                        pcpe_btm = null;
                    }
                    break;
                // Flattens, saves a JPEG and shares it. The one-second guard covers only the share
                // step; flattening and saving run on every tap, so a quick double tap writes two
                // files but opens the next screen once.
                case R.id.pcpe_accesseries_lin_header:
                    pcpe_bln_hairstickerSelected = false;
                    pcpe_bln_hairpatternclicked = false;
                    saveSticker();
                    String path = saveBitmap();
                    if (!pcpe_bln_isclicked) {
                        pcpe_bln_isclicked = true;
                        v.postDelayed(new ClickReleaseRunnable(), 1000);
                        shareImage(path);
                        if (pcpe_btm != null) {
                            pcpe_btm.recycle();
                            pcpe_btm = null;
                        }
                    }
                    break;
            }
        }catch (Exception e) {
            showToast("Could not find face...");
        }
    }

    /**
     * Posted with a 1000 ms delay on the tapped view; clearing the flag lets the header button
     * share again.
     */
    class ClickReleaseRunnable implements Runnable {
        @Override
        public void run() {
            pcpe_bln_isclicked = false;
        }
    }

    /**
     * Handles a gallery tap at a position. Eyebrow and ear modes replace the placed stickers with
     * a left and a right view sharing one rendered bitmap; otherwise pattern mode renders a single
     * sticker and color mode tints the last one. The branch comes from flags set in onClick, with
     * the eyebrow flag checked first.
     */
    class StickerItemClickListener implements PCPE_MAKEUP_ACT_38.OnItemClickListener {

        @Override
        public void onItemClick(View view, int position) {

            if (pcpe_IsEyebrowSelected) {

                // A non-hair placement clears this flag, so the hair color tab stays closed
                // afterwards.
                pcpe_bln_hairstickerSelected = false;
                removeSticker();
                removeSticker();
                // One bitmap at the size from getEyebroLocation serves both views; the view
                // constructors take the positions, and the same bitmap is also set as each view's
                // image.
                pcpe_btm = convertToBitmap(getResources().getDrawable(pcpe_stickers[position]),
                        pcpe_stickers_width, pcpe_stickers_height);
                PCPE_MAKEUP_ACT_41 left_eyebrow = new PCPE_MAKEUP_ACT_41(pcpe_ctx, pcpe_eyebroleftPosX, pcpe_eyebroleftPosY, pcpe_btm, pcpe_ing_padding_sticker);
                pcpe_layoutContainer.addView(left_eyebrow);
                left_eyebrow.setImageBitmap(pcpe_btm);
                pcpe_IsEyebrows = true;
                PCPE_MAKEUP_ACT_41 right_eyebrow = new PCPE_MAKEUP_ACT_41(pcpe_ctx, pcpe_eyebrorightPosX, pcpe_eyebrorightPosY, pcpe_btm, pcpe_ing_padding_sticker);
                right_eyebrow.setImageBitmap(pcpe_btm);
                pcpe_layoutContainer.addView(right_eyebrow);


            } else if (IsEarSelected) {

                pcpe_bln_hairstickerSelected = false;
                removeSticker();
                removeSticker();
                // Same as the eyebrow branch but with the ear size and the two ear positions from
                // getEarLocation.
                pcpe_btm = convertToBitmap(getResources().getDrawable(pcpe_stickers[position]),
                        pcpe_stickers_width, pcpe_stickers_height);
                PCPE_MAKEUP_ACT_41 left_ear = new PCPE_MAKEUP_ACT_41(pcpe_ctx, leftEarPosX, leftEarPosY, pcpe_btm, pcpe_ing_padding_sticker);
                PCPE_MAKEUP_ACT_41 right_ear = new PCPE_MAKEUP_ACT_41(pcpe_ctx, rightEarPosX, rightEarPosY, pcpe_btm, pcpe_ing_padding_sticker);
                left_ear.setImageBitmap(pcpe_btm);
                right_ear.setImageBitmap(pcpe_btm);
                pcpe_layoutContainer.addView(left_ear);
                pcpe_layoutContainer.addView(right_ear);

            } else {
                if(pcpe_isHairPattern) {
                    // Unboxes pcpe_bln_hairpatternclicked, which is assigned by every category
                    // button, so a placement made from the hair pattern tab is what unlocks the
                    // hair color tab.
                    if (pcpe_bln_hairpatternclicked) {
                        pcpe_bln_hairstickerSelected = true;
                    } else {
                        pcpe_bln_hairstickerSelected = false;
                    }
                    pcpe_btm = convertToBitmap(getResources().getDrawable(pcpe_stickers[position]),
                            pcpe_stickers_width, pcpe_stickers_height);
                    // A new view at the single-sticker position; existing stickers are deselected
                    // before it is added below.
                    pcpe_imgview_sticker = new PCPE_MAKEUP_ACT_41(pcpe_ctx, pcpe_stickerPosX, pcpe_stickerPosY, pcpe_btm, pcpe_ing_padding_sticker);
                    pcpe_imgview_sticker.setImageBitmap(pcpe_btm);
                    disableall();
                }else {
                    // Reachable only after the hair color tab, which requires a placed hair
                    // sticker, so pcpe_btm and pcpe_imgview_sticker hold that sticker here and
                    // position indexes the hair color palette rather than pcpe_stickers.
                    Bitmap mutablebitmap = Bitmap.createBitmap(pcpe_btm, 0, 0,
                            pcpe_imgview_sticker.getImageBitmap().getWidth() - 1,
                            pcpe_imgview_sticker.getImageBitmap().getHeight() - 1);
                    Paint pcpe_paint = new Paint();
                    // The palette color at the tapped position is the multiply factor of the
                    // lighting filter.
                    ColorFilter pcpef = new LightingColorFilter(PCPE_MAKEUP_ACT_30.pcpe_color_palette_hair_color[position], 1);
                    pcpe_paint.setColorFilter(pcpef);
                    pcpe_imgview_sticker.setImageBitmap(mutablebitmap);
                    Canvas pcpe_canvas = new Canvas(mutablebitmap);
                    pcpe_canvas.drawBitmap(mutablebitmap, 0, 0,pcpe_paint);
                }
                // removeSticker runs on the current sticker views before the new or tinted view is
                // added to the frame.
                removeSticker();
                pcpe_layoutContainer.addView(pcpe_imgview_sticker);
            }
        }
    }

    /**
     * Attached to the image area in init; deselects every sticker.
     */
    class ImageAreaClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            disableall();
        }
    }

    @SuppressLint("NewApi")
    public class FaceDetectTask extends AsyncTask<Void, Void, Void> {
        /**
         * Built when the task is created in onCreate, with the activity as its context.
         */
        AlertDialog dialog = new SpotsDialog.Builder().setContext( pcpe_ctx).setCancelable(false).setMessage("Detecting Face...").build();
        FaceLandmark landmark2;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try{

                // The model lives under a fixed name in app-private files and is copied from
                // resources only when absent, so later runs reuse the copy.
                pcpe_str_file_path = new File(getFilesDir().getAbsolutePath() + "/shape_detector.dat").toString();
                File dat = new File(pcpe_str_file_path);
                if(!dat.exists()){
                    // copyDatToFiles writes to pcpe_str_file_path, so the path must be assigned
                    // first, as on the line above.
                    copyDatToFiles();
                }
                List<VisionDetRet> list;
                PeopleDet mPeopleDet = new PeopleDet();
                // detBitmapFace returns one result per face found, with coordinates in the same
                // bitmap the frame displays.
                list = mPeopleDet.detBitmapFace(pcpe_source_btm, pcpe_str_file_path);
                // Each detected face overwrites the shared rect and the landmarks, so with several
                // faces both hold the last one. Landmark indexes restart at 0 for each face.
                for(final VisionDetRet ret : list) {
                    pcpe_face_rects[0] = ret.getLeft();
                    pcpe_face_rects[1] = ret.getTop();
                    pcpe_face_rects[2] = ret.getRight();
                    pcpe_face_rects[3] = ret.getBottom();
                    pcpe_rect.left = pcpe_face_rects[0];
                    pcpe_rect.top = pcpe_face_rects[1];
                    pcpe_rect.right = pcpe_face_rects[2];
                    pcpe_rect.bottom = pcpe_face_rects[3];
                    // The library's static point list is cleared and replaced by this face's
                    // points, which are then copied into pcpe_facelandmarks with their indexes.
                    FaceLandmark.mLandmarkPoints.clear();
                    FaceLandmark.mLandmarkPoints = ret.getFaceLandmarks();
                    pcpe_facelandmarks.clear();
                    for(int i = 0; i != ret.getFaceLandmarks().size(); i++) {
                        PointF pointF = new PointF();
                        pointF.set(FaceLandmark.mLandmarkPoints.get(i).x, FaceLandmark.mLandmarkPoints.get(i).y);
                        pcpe_facelandmarks.add(new PCPE_MAKEUP_ACT_36(pointF, i));
                    }
                }
                // Splitting runs after the loop on the last face's data. With no face found, the
                // landmark list is empty and pcpe_face_rects keeps the zeros it was allocated
                // with.
                PCPE_MAKEUP_ACT_34 faceParts = new PCPE_MAKEUP_ACT_34(pcpe_facelandmarks, pcpe_face_rects);

                leftEyeLandmarks = faceParts.getLeftEyeLandmarks();
                rightEyeLandmarks = faceParts.getRightEyeLandmarks();
                leftSlimLandmarks = faceParts.getLeftSlimLandmarks();
                rightSlimLandmarks = faceParts.getRightSlimLandmarks();
                pcpe_face_rect = faceParts.getFaceRect();
            }catch (Exception e){
                e.printStackTrace();
                // Any failure, including a model copy that could not be written, shows the toast
                // on the UI thread; doInBackground still returns, so onPostExecute also runs and
                // dismisses the dialog.
                runOnUiThread(new FaceNotFoundRunnable());
            }


            return null;
        }


        /**
         * Posted from the background thread because toasts and dialogs must be handled on the UI
         * thread.
         */
        class FaceNotFoundRunnable implements Runnable{
            @Override
            public void run() {
                showToast("Could not find face...");
                dialog.dismiss();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dialog.dismiss();
        }
    }

    /**
     * Shows the ad only when one has finished loading, so a share with no ad ready just opens the
     * next screen.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Requests an ad tagged for child-directed treatment, unless one is already loaded; onCreate
     * calls this once.
     */
    private void requestNewInterstitial() {
        if (!mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .tagForChildDirectedTreatment(true)
                    .build();
            mInterstitialAd.loadAd(adRequest);
        }
    }
}
