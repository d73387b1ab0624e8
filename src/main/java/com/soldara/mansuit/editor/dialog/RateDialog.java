/*
 * Shows a five-star rating dialog over an Activity and routes the user by the chosen score. Star
 * taps store the score in star_number, and setStarBar redraws the stars, the submit label and the
 * Lottie animation from it. Submit sends scores of four or five to the app's store page, sends one
 * to three to Review_Activity, and does nothing at zero. "Later" either finishes the host Activity
 * or just dismisses, depending on the exit flag.
 */
package com.soldara.mansuit.editor.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.activities.Review_Activity;

public class RateDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept as an Activity, not a plain Context, so the "later" button can finish it when exit is
     * true.
     */
    private final Activity context;
    /**
     * Current rating: 0 until a star is tapped, otherwise 1 to 5.
     */
    private int star_number;
    private final boolean exit;
    private final ImageView[] imageViewStars = new ImageView[5];
    private TextView tvSubmit;
    private LottieAnimationView lottieAnimationView;

    public RateDialog(Activity context, boolean exit) {
        super(context);
        this.context = context;
        this.exit = exit;
        // The layout must be set before initView, since every findViewById there looks up views in
        // it.
        setContentView(R.layout.dialog_smart_rate);
        initView();
        getWindow().setBackgroundDrawable(null);
        star_number = 0;
    }

    private void initView() {
        findViewById(R.id.card_rate).setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        tvSubmit = findViewById(R.id.tv_submit);
        TextView tvLater = findViewById(R.id.tv_later);
        lottieAnimationView = findViewById(R.id.lottie);
        // The animation starts at its end frame (progress 1) before any star is picked; setStarBar
        // later moves it to star_number / 5.
        lottieAnimationView.setProgress(1);
        tvSubmit.setOnClickListener(this);
        tvLater.setOnClickListener(this);

        ImageView star1 = findViewById(R.id.star_1);
        ImageView star2 = findViewById(R.id.star_2);
        ImageView star3 = findViewById(R.id.star_3);
        ImageView star4 = findViewById(R.id.star_4);
        ImageView star5 = findViewById(R.id.star_5);


        star1.setOnClickListener(this);
        star2.setOnClickListener(this);
        star3.setOnClickListener(this);
        star4.setOnClickListener(this);
        star5.setOnClickListener(this);

        imageViewStars[0] = star1;
        imageViewStars[1] = star2;
        imageViewStars[2] = star3;
        imageViewStars[3] = star4;
        imageViewStars[4] = star5;
    }

    private void setStarBar() {
        for (int i = 0; i < imageViewStars.length; i++) {
            // Stars below star_number are filled and the rest blurred; for 3, indexes 0 to 2 get
            // ic_star and 3 to 4 get ic_star_blur.
            if (i < star_number) {
                imageViewStars[i].setImageResource(R.drawable.ic_star);
            } else {
                imageViewStars[i].setImageResource(R.drawable.ic_star_blur);
            }
        }
        // Below four the button shows the feedback title, matching the onClick branch that opens
        // Review_Activity for those scores.
        if (star_number < 4) {
            tvSubmit.setText(R.string.rating_dialog_feedback_title);
        } else {
            tvSubmit.setText(R.string.rating_dialog_submit);
        }
        // Maps the score onto the animation's 0 to 1 range, e.g. 2 stars gives 0.4 and 5 gives
        // 1.0.
        lottieAnimationView.setProgress(star_number / 5.0f);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.star_1:
                star_number = 1;
                setStarBar();
                break;

            case R.id.star_2:
                star_number = 2;
                setStarBar();
                break;

            case R.id.star_3:
                star_number = 3;
                setStarBar();
                break;

            case R.id.star_4:
                star_number = 4;
                setStarBar();
                break;

            case R.id.star_5:
                star_number = 5;
                setStarBar();
                break;

            case R.id.tv_submit:

                if (star_number >= 4) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));

                } else if (star_number > 0) {

                    Intent intent = new Intent(context, Review_Activity.class);
                    context.startActivity(intent);

                } else {
                    // With no star chosen, returning here skips dismiss, so the dialog stays open.
                    return;
                }
                dismiss();
                break;
            case R.id.tv_later:

                // When exit is true the host Activity is finished instead of the dialog being
                // dismissed.
                if (exit) {
                    context.finish();
                } else {
                    dismiss();
                }

        }
    }


}
