package com.soldara.mansuit.editor.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.listeners.ScrollAnimationRunnable;
import app.editor.listeners.SuitEditorBackClickListener;

import com.bumptech.glide.Glide;
import com.soldara.mansuit.editor.Base_url;
import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.Zip_Model;
import com.soldara.mansuit.editor.adapter.ColorSelectionAdapter;
import com.soldara.mansuit.editor.quavevio.BackgroundFragment;
import com.soldara.mansuit.editor.quavevio.onSetImageBg;
import com.soldara.mansuit.editor.picker.PhotoPicker;
import com.soldara.mansuit.editor.suit_module.MultiTouchListener;
import com.soldara.mansuit.editor.suit_module.MyPhotoUtils;
import com.soldara.mansuit.editor.suit_module.MyUtils;
import com.soldara.mansuit.editor.suit_module.SuitModule_MainActivity;
import com.soldara.mansuit.editor.suit_module.onSetImageBackground;
import com.soldara.mansuit.editor.utils.SystemUtil;
import com.soldara.mansuit.editor.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Of the two callback interfaces, only ongetBGImage is overridden here.
 */
public class PhotoSuitEditorActivity extends AppCompatActivity implements onSetImageBackground, onSetImageBg {

    /**
     * Container that holds img. init resets its transform, empties it and adds img back after a
     * delay, and a MultiTouchListener lets the user move, scale and rotate it.
     */
    private RelativeLayout main_rel;
    /**
     * Parent layout that is captured as a bitmap when Next is pressed, so the output image is
     * whatever it holds on screen at that moment.
     */
    public RelativeLayout rlp;
    /**
     * Screen width in pixels, set in init and used with height to size the tiled backdrop.
     */
    private int width;
    /**
     * Screen height minus 120 dp, leaving room for the toolbar, set in init.
     */
    private int height;
    @SuppressLint("StaticFieldLeak")
    public static PhotoSuitEditorActivity activity;
    @SuppressLint("StaticFieldLeak")
    public static Context context;
    /**
     * bgCircleBit is filled by init's delayed task from the tbg1 drawable. bitmap is not assigned
     * in this class.
     */
    public static Bitmap bgCircleBit, bitmap;
    /**
     * Starts at 1. init sets it to 2 at the same point where the tiled tbg1 backdrop is installed.
     */
    public static int curBgType = 1;
    private ImageView img, tbg_img, prosuit, hide;
    private LinearLayout colors, lay_size_seek;
    private RelativeLayout tools;
    private ImageView btnsuite, btngallery, btnextra, btnflip, skintone, ImgBgButton;
    /**
     * Created lazily by BackgroundSelectListner, so every fragment instance receives the same
     * listener object.
     */
    private BackgroundFragment.BGSelectListener BGSelectListener;
    private BackgroundFragment bgonlinechooseFragment;

    /**
     * Dialog offering the model download. Only a successful DownloadFile run dismisses it, so
     * after a failure it stays up for another try.
     */
    public AlertDialog modelDialog;
    @SuppressLint("StaticFieldLeak")
    public String data;

    /**
     * Builds a Retrofit client with a Gson converter and queues the request. Retrofit delivers the
     * callbacks on the main thread, which lets them show toasts and start the AsyncTask directly.
     * Only a response whose status is true leads to a download.
     */
    private void downloadAutoCutModel() {
        try {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                    .baseUrl("http://backend.example/api/autocut/");
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            Base_url modelService = retrofitBuilder.build().create(Base_url.class);
            Call<Zip_Model> call = modelService.getcategory("YOUR_AUTH_KEY");
            call.enqueue(new Callback<Zip_Model>() {

                @Override
                public void onResponse(Call<Zip_Model> categoryCall, Response<Zip_Model> response) {
                    try {
                        // An empty body throws here and lands in the catch below, so it shows the
                        // same message as a false status.
                        Objects.requireNonNull(response.body());
                        if (response.body().isStatus()) {
                            data = response.body().getData();
                            // The folder has to exist before DownloadFile opens its output file
                            // inside it, otherwise FileOutputStream fails and the download reports
                            // an error.
                            String folderPath = getFilesDir().getAbsolutePath() + "/Auto_bg_file/";
                            File folder = new File(folderPath);
                            if (!folder.exists()) {
                                folder.mkdirs();
                            }
                            DownloadFile downloadFile = new DownloadFile();
                            // The task takes no arguments and reads the address from the field
                            // data instead.
                            String[] noArgs = new String[0];
                            downloadFile.execute(noArgs);
                        } else {
                            Toast.makeText(PhotoSuitEditorActivity.this, "No model to download, try again later", Toast.LENGTH_LONG).show();
                        }
                    } catch (NullPointerException ignored) {
                        Toast.makeText(PhotoSuitEditorActivity.this, "No model to download, try again later", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<Zip_Model> call, Throwable t) {
                    // On a network failure the throwable's message is shown and the dialog stays
                    // open, so Proceed can be pressed again.
                    Toast.makeText(PhotoSuitEditorActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.getMessage();
        }
    }


    /**
     * Looks the fragment up by tag, so repeated taps reuse the one already attached. The first
     * time it creates the fragment with tabposition "0" and hex "no" in
     * sticker_grid_fragment_container, and later calls only show it. Both paths attach the same
     * listener.
     */
    public void BgSelectMethod() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        bgonlinechooseFragment = (BackgroundFragment) fragmentManager.findFragmentByTag("myStickerFragmentTag");
        if (bgonlinechooseFragment == null) {
            bgonlinechooseFragment = new BackgroundFragment();
            Bundle bundle = new Bundle();
            bundle.putString("tabposition", "0");
            bundle.putString("hex", "no");
            bgonlinechooseFragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.sticker_grid_fragment_container, bgonlinechooseFragment, "myStickerFragmentTag");
            fragmentTransaction.commit();
            // The listener is set on the instance itself, so it does not depend on when the
            // committed transaction actually runs.
            bgonlinechooseFragment.setBgSelectListner(BackgroundSelectListner());
            return;
        }
        bgonlinechooseFragment.setBgSelectListner(BackgroundSelectListner());
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.show(bgonlinechooseFragment);
        fragmentTransaction.commit();
    }

    /**
     * Called through BGSelectListener. It removes the fragment instead of hiding it, so the next
     * BgSelectMethod finds no tagged fragment and builds a fresh one. It relies on
     * bgonlinechooseFragment having been assigned by BgSelectMethod.
     */
    public void removeBgFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(bgonlinechooseFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Suit chosen in the suit module
        if (resultCode == RESULT_OK && requestCode == 555) {
            try {
                btnsuite.setImageBitmap(MyUtils.SuitBimap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            MyUtils.isSingleSuit = false;
        }
        // Backing out of the catalogue leaves change-suit mode too
        if (requestCode == 555) {
            MyUtils.isSingleSuit = false;
        }
        // Image edited in the eraser screen
        if (resultCode == RESULT_OK && requestCode == 222) {
            try {
                img.setImageBitmap(MyUtils.bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Photo picked from the gallery
        if (resultCode == RESULT_OK && requestCode == 233) {
            try {
                String extraKey = "SELECTED_PHOTOS";
                // With a null intent or a missing extra this line or Uri.parse throws, the catch
                // logs it and the current photo stays. On success the path is kept in
                // MyUtils.imguri and Glide loads it into img.
                String bp = data.getStringExtra(extraKey);
                MyUtils.imguri = Uri.parse(bp);
                Glide.with(PhotoSuitEditorActivity.this).load(bp).into(img);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The dialog cannot be cancelled, and its window background is made transparent so only the
     * inflated layout's own shape shows. Each Proceed press checks connectivity again before
     * starting the download. The dialog closes only in DownloadFile.onPostExecute after a
     * successful download.
     */
    public void showPermissionDialog() {
        View view = getLayoutInflater().inflate(R.layout.autocut_dialog, null);
        Button proceed = view.findViewById(R.id.txtdone);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setCancelable(false);
        modelDialog = builder.create();
        modelDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        modelDialog.show();
        proceed.setOnClickListener(v -> {
            boolean connected = isConnected(this);
            if (connected) {
                downloadAutoCutModel();
            } else {
                Toast.makeText(this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    public class DownloadFile extends AsyncTask<String, Integer, String> {

        /**
         * Kept as fields so the finally block in doInBackground can close whatever was opened
         * before a failure.
         */
        public HttpURLConnection connection;
        public OutputStream output;
        public InputStream input;
        private ProgressDialog dialog;

        @Override
        public String doInBackground(String... args) {
            try {
                URL url = new URL(data);

                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // Any status other than 200 returns a message string. onPostExecute treats that as
                // a failure, deletes the target file and shows the message.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // This is -1 when the server sends no length. Progress is then never published and
                // the dialog stays at 0 until it is dismissed.
                int fileLength = connection.getContentLength();

                input = connection.getInputStream();
                // Opened in overwrite mode, so a retry replaces any earlier file instead of
                // appending to it.
                output = new FileOutputStream(getFilesDir().getAbsolutePath() + "/Auto_bg_file/data_autocut_cute_wallpapers_studio.pb", false);

                byte data_stream[] = new byte[4096];

                long total = 0;

                int count;

                while ((count = input.read(data_stream)) != -1) {

                    // After a cancel the framework calls onCancelled instead of onPostExecute, so
                    // neither dialog is dismissed by this task.
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }

                    total += count;

                    if (fileLength > 0) {
                        // total is a long, so total * 100 cannot overflow for large files. For
                        // example, 2048 bytes read out of 8192 gives 2048 * 100 / 8192 = 25
                        // percent.
                        publishProgress((int) (total * 100 / fileLength));
                    }

                    output.write(data_stream, 0, count);

                }

            } catch (Exception e) {
                // Every failure, including a malformed or null address, becomes the result text
                // shown to the user.
                return e.toString();
            } finally {
                // The finally block runs on every return, including the early HTTP error and the
                // cancel path, which closes input a second time without harm.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }

            // A null result is how onPostExecute recognises a complete download.
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // ProgressDialog's default maximum is 100, which matches the percentage values sent
            // from doInBackground.
            dialog = new ProgressDialog(PhotoSuitEditorActivity.this);
            dialog.setMessage("Downloading, Please Wait...");
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            try {
                if (dialog != null && !dialog.isShowing())
                    dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // progress[0] is the single percentage passed to publishProgress.
            dialog.setProgress(progress[0]);
        }

        @Override
        public void onPostExecute(String result) {
            try {
                if (!PhotoSuitEditorActivity.this.isFinishing()) {
                    try {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } catch (Exception ignore) {
                    } finally {
                        dialog = null;
                    }
                    if (result != null) {
                        // A failed download keeps no part of the model and leaves the dialog for another try.
                        new File(getFilesDir().getAbsolutePath() + "/Auto_bg_file/data_autocut_cute_wallpapers_studio.pb").delete();
                        Toast.makeText(PhotoSuitEditorActivity.this, result, Toast.LENGTH_LONG).show();
                    } else if (!PhotoSuitEditorActivity.this.isFinishing()) {
                        if (modelDialog != null && modelDialog.isShowing()) {
                            modelDialog.dismiss();
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Mirrors the image left to right by scaling x by -1. createBitmap with the matrix returns a
     * new bitmap of the same size, and filtering is enabled. For example, in a 100-pixel-wide
     * image the column at x = 0 ends up at x = 99.
     */
    private Bitmap FlipImage(Bitmap bitmap) {
        Matrix matrix = new Matrix();

        matrix.preScale(-1.0f, 1.0f);

        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        return bitmap;
    }


    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        context = PhotoSuitEditorActivity.this;
        activity = PhotoSuitEditorActivity.this;
        main_rel = findViewById(R.id.main_rel);
        lay_size_seek = findViewById(R.id.lay_size_seek);
        final LinearLayout backFromEditorBtn = findViewById(R.id.back);
        final Button nextToFilterFromEditorBtn = findViewById(R.id.next);
        tbg_img = findViewById(R.id.tbg_img);
        btnsuite = findViewById(R.id.suitsimage);
        try {
            // Shows the suit stored statically in MyUtils. Any failure is ignored and leaves the
            // view's current image.
            btnsuite.setImageBitmap(MyUtils.StickerBimap);
        } catch (Exception ignored) {
        }
        try {
            // Whether the file exists is the only check. A failed download deletes the file, so
            // the dialog appears again on the next launch.
            String modelPath = getFilesDir().getAbsolutePath() + "/Auto_bg_file/data_autocut_cute_wallpapers_studio.pb";
            boolean modelExists = new File(modelPath).exists();
            if (!modelExists) {
                showPermissionDialog();
            }
        } catch (Exception ignored) {
        }

        prosuit = findViewById(R.id.prosuit);
        rlp = findViewById(R.id.main_rel_parent);
        RelativeLayout rel_bg = findViewById(R.id.bg_btn_lay);
        RelativeLayout eextra_relative = findViewById(R.id.extra_btn_rel);
        RelativeLayout gallery_rel = findViewById(R.id.gallery_btn_rel);
        RelativeLayout skintone_rel = findViewById(R.id.skintone_rel);

        RelativeLayout flip_rel = findViewById(R.id.flip_btn_rel);
        RelativeLayout hide_rel = findViewById(R.id.hides_btn_lay);
        RelativeLayout suit_rel = findViewById(R.id.suit_btn_rel);

        ImgBgButton = findViewById(R.id.background);
        btnextra = findViewById(R.id.btextra);
        btnflip = findViewById(R.id.btflip);
        btngallery = findViewById(R.id.btgallery);
        skintone = findViewById(R.id.btnskintone);
        hide = findViewById(R.id.hideimg);
        img = findViewById(R.id.image);
        colors = findViewById(R.id.colorpalette);
        tools = findViewById(R.id.tools);
        ImageView close = findViewById(R.id.close);


        // Clears any earlier scale or offset, so the container starts with no transform before the
        // touch listener takes over.
        main_rel.setScaleX(1f);
        main_rel.setScaleY(1f);
        main_rel.setTranslationX(0f);
        main_rel.setTranslationY(0f);
        // Empties the container. The delayed task below adds img back one second later, together
        // with the tiled backdrop.
        main_rel.removeAllViews();
        MultiTouchListener multiTouchListener = new MultiTouchListener();
        main_rel.setOnTouchListener(multiTouchListener);
        main_rel.setOnTouchListener(multiTouchListener.enableRotation(true));
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        width = metrics.widthPixels;
        // Height left for the canvas once 120 dp is reserved. It is used with width for the tiled
        // backdrop.
        height = screenHeight - (SystemUtil.dpToPx(this, 120));
        curBgType = 2;
        main_rel.postDelayed(() -> {
            tbg_img.setImageBitmap(MyPhotoUtils.getTiledBitmap(this, R.drawable.tbg1, width, height));
            bgCircleBit = MyPhotoUtils.getBgCircleBit(this, R.drawable.tbg1);
            main_rel.addView(img);
        }, 1000);

        HorizontalScrollView sv = findViewById(R.id.horizontalScrollView);
        // Started on the toolbar's scroll view 100 ms after init runs.
        Runnable r = new ScrollAnimationRunnable(sv);
        sv.postDelayed(r, 100);
        final RecyclerView colorPickerRecyclerView = findViewById(R.id.add_text_color_picker_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        colorPickerRecyclerView.setLayoutManager(layoutManager);
        colorPickerRecyclerView.setHasFixedSize(true);
        ColorSelectionAdapter colorPickerAdapter = new ColorSelectionAdapter(this);
        // The chosen colour is multiplied over img to tint the photo. With no photo loaded, the
        // user only sees a toast.
        colorPickerAdapter.setOnColorPickerClickListener(colorCode -> {
            if (img.getDrawable() == null) {
                Toast.makeText(PhotoSuitEditorActivity.this, "First Select Image from gallery.", Toast.LENGTH_SHORT).show();
            } else {
                img.setColorFilter(colorCode, PorterDuff.Mode.MULTIPLY);
            }
        });
        colorPickerRecyclerView.setAdapter(colorPickerAdapter);

        close.setOnClickListener(v -> {
            colors.setVisibility(View.GONE);
            tools.setVisibility(View.VISIBLE);
        });

        suit_rel.setOnClickListener(v -> {
            // Stays true while the suit catalogue is open. onActivityResult clears it for request
            // 555 whatever the result.
            MyUtils.isSingleSuit = true;

            prosuit.setImageResource(R.drawable.suit_pr);
            ImgBgButton.setImageResource(R.drawable.bg_unpresssss);
            btnextra.setImageResource(R.drawable.edit_unpress);
            btnflip.setImageResource(R.drawable.flip_unpress);
            btngallery.setImageResource(R.drawable.gallery_unpress);
            skintone.setImageResource(R.drawable.skin_tone_unpress);
            Intent intent = new Intent(PhotoSuitEditorActivity.this, SuitModule_MainActivity.class);
            startActivityForResult(intent, 555);
            lay_size_seek.setVisibility(View.VISIBLE);
        });
        skintone_rel.setOnClickListener(v -> {
            skintone.setImageResource(R.drawable.skin_tone_press);
            ImgBgButton.setImageResource(R.drawable.bg_unpresssss);
            btnextra.setImageResource(R.drawable.edit_unpress);
            btnflip.setImageResource(R.drawable.flip_unpress);
            btngallery.setImageResource(R.drawable.gallery_unpress);
            prosuit.setImageResource(R.drawable.suit_unpr);
            colors.setVisibility(View.VISIBLE);
            tools.setVisibility(View.GONE);
        });
        rel_bg.setOnClickListener(v -> {
            MyUtils.isCouple = false;
            lay_size_seek.setVisibility(View.GONE);
            ImgBgButton.setImageResource(R.drawable.bg_pressss);
            btnextra.setImageResource(R.drawable.edit_unpress);
            btnflip.setImageResource(R.drawable.flip_unpress);
            btngallery.setImageResource(R.drawable.gallery_unpress);
            skintone.setImageResource(R.drawable.skin_tone_unpress);
            prosuit.setImageResource(R.drawable.suit_unpr);
            BgSelectMethod();

        });
        eextra_relative.setOnClickListener(v -> {
            if (img.getDrawable() == null) {
                Toast.makeText(PhotoSuitEditorActivity.this, "First Select Image from Gallery.", Toast.LENGTH_SHORT).show();
            } else {
                // Copies the current suit and photo into MyUtils for the eraser screen. The edited
                // photo comes back in MyUtils.bitmap under request 222.
                MyUtils.Suit = ((BitmapDrawable) btnsuite.getDrawable()).getBitmap();
                MyUtils.bitmap = ((BitmapDrawable) img.getDrawable()).getBitmap();
                Intent intent = new Intent(PhotoSuitEditorActivity.this,
                        EraserBGActivity.class);
                startActivityForResult(intent, 222);
            }
            btnextra.setImageResource(R.drawable.edit_press);
            ImgBgButton.setImageResource(R.drawable.bg_unpresssss);
            btnflip.setImageResource(R.drawable.flip_unpress);
            btngallery.setImageResource(R.drawable.gallery_unpress);
            skintone.setImageResource(R.drawable.skin_tone_unpress);
            prosuit.setImageResource(R.drawable.suit_unpr);
        });
        gallery_rel.setOnClickListener(v -> {
            MyUtils.clickcount = 2;
            // Opens the picker for one photo with preview and without the camera option.
            PhotoPicker.builder()
                    .setPhotoCount(1)
                    .setPreviewEnabled(true)
                    .setShowCamera(false)
                    .start(PhotoSuitEditorActivity.this);
            btnextra.setImageResource(R.drawable.edit_unpress);
            ImgBgButton.setImageResource(R.drawable.bg_unpresssss);
            btnflip.setImageResource(R.drawable.flip_unpress);
            btngallery.setImageResource(R.drawable.gallery_press);
            skintone.setImageResource(R.drawable.skin_tone_unpress);
            prosuit.setImageResource(R.drawable.suit_unpr);
        });
        flip_rel.setOnClickListener(v -> {
            if (img.getDrawable() == null) {
                Toast.makeText(PhotoSuitEditorActivity.this, "First Select Image from Gallery.", Toast.LENGTH_SHORT).show();
            } else {
                img.setImageBitmap(FlipImage(((BitmapDrawable) img.getDrawable()).getBitmap()));
            }
            btnextra.setImageResource(R.drawable.edit_unpress);
            ImgBgButton.setImageResource(R.drawable.bg_unpresssss);
            btnflip.setImageResource(R.drawable.flip_press);
            btngallery.setImageResource(R.drawable.gallery_unpress);
            skintone.setImageResource(R.drawable.skin_tone_unpress);
            prosuit.setImageResource(R.drawable.suit_unpr);
        });
        hide_rel.setOnClickListener(v -> {
            // MyUtils.isclick records whether the suit is hidden. Because it is static, the state
            // outlives this screen. Hiding the suit also hides the size bar.
            if (MyUtils.isclick) {
                MyUtils.isclick = false;
                btnsuite.setVisibility(View.VISIBLE);
                hide.setImageResource(R.drawable.hide);
            } else {
                MyUtils.isclick = true;
                btnsuite.setVisibility(View.GONE);
                lay_size_seek.setVisibility(View.GONE);
                hide.setImageResource(R.drawable.show);
            }
        });
        nextToFilterFromEditorBtn.setOnClickListener(v -> {
            // The suit is made visible before the capture, so the saved image always includes it
            // even if the user hid it.
            btnsuite.setVisibility(View.VISIBLE);
            rlp.setDrawingCacheEnabled(true);
            // The cache bitmap is copied before caching is turned off, because turning it off
            // destroys the cached bitmap.
            MyUtils.bitmap = Bitmap.createBitmap(rlp.getDrawingCache());
            rlp.setDrawingCacheEnabled(false);
            startActivity(new Intent(this, FilterOfSuitsActivity.class));
        });

        backFromEditorBtn.setOnClickListener(new SuitEditorBackClickListener(PhotoSuitEditorActivity.this));

        SeekBar seekBar = findViewById(R.id.size_seekbar);
        // A maximum of 40 limits the suit scale, with the formula below.
        seekBar.setMax(40);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Scale the suit between 1.0 and 1.4
                float f = (float) (1.0 + ((float) progress) / 100);
                // For example, progress 25 gives 1.0 + 25 / 100 = 1.25 on both axes, applied about
                // the view's pivot.
                btnsuite.setScaleX(f);
                btnsuite.setScaleY(f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

    }

    /**
     * Uses the active network only. It returns false when there is none, and true when that
     * network is connected or still connecting.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Built once, so all fragment instances share it. When the fragment signals a choice, the
     * lambda calls removeBgFragment.
     */
    public BackgroundFragment.BGSelectListener BackgroundSelectListner() {
        if (BGSelectListener == null) {
            BGSelectListener = this::removeBgFragment;

        }
        return BGSelectListener;
    }

    @Override
    public void onBackPressed() {
        if (bgonlinechooseFragment != null && bgonlinechooseFragment.isVisible()) {
            bgonlinechooseFragment.backtrace();
        } else {
            Intent intent = new Intent(this, SuitModule_MainActivity.class);
            startActivityForResult(intent, 555);
            finish();
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eraser_photosuit);
        // Below API 26 the window is set not to resize or pan for the soft keyboard.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }

        // Removing the window background stops the system from drawing one underneath the
        // full-screen layout.
        getWindow().setBackgroundDrawable(null);


        init();

    }

    @Override
    public void ongetBGImage() {
        try {
            tbg_img.setImageBitmap(Utils.backgroundBitmap);
        } catch (Exception ignored) {
        }
    }
}
