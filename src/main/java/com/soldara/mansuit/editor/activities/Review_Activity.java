/*
 * Collects a feedback title and description and posts them, with app and device details, through a
 * Retrofit interface. onCreate binds the views, sets the send handler and keeps the keyboard
 * hidden. The send handler requires both fields to be non-empty. It then gathers the version name,
 * app name, SDK level, model and package name and calls PostFeedback. PostFeedback shows a
 * non-cancelable progress dialog and uses isFatching to ignore further sends until a callback
 * arrives.
 */
package com.soldara.mansuit.editor.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.editor.listeners.ReviewBackClickListener;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.feedbackapi.APIClient;
import com.soldara.mansuit.editor.feedbackapi.APIInterface;
import com.soldara.mansuit.editor.feedbackapi.Feedback_model;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Review_Activity extends AppCompatActivity {

    public EditText TextTitle;
    public EditText TextDescription;
    public TextView SendEmail;
    public ImageView imageViewBack;
    /**
     * True from the start of a request until onResponse or onFailure runs.
     */
    public boolean isFatching = false;
    public ProgressDialog progressDialog;

    public static class ToastMessage {
        public static final String TITLE_TEXT_SET_PRE_CONDITION = "Please enter a title.";
        public static final String DESCRIPTION_TEXT_SET_PRE_CONDITION = "Please enter a description.";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        getWindow().setBackgroundDrawable(null);

        initUI();
        clickListener();
        removeFocus();
        closeKeyboard();
    }

    private void removeFocus() {
        // SOFT_INPUT_STATE_ALWAYS_HIDDEN stops the keyboard from opening by itself when the window
        // gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void closeKeyboard() {
        try {
            // During onCreate there may be no focused view yet, and then nothing is hidden.
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initUI() {
        TextTitle = findViewById(R.id.TextTitle);
        TextDescription = findViewById(R.id.TextDescription);
        SendEmail = findViewById(R.id.SendEmail);
        imageViewBack = findViewById(R.id.backfeedback);

        imageViewBack.setOnClickListener(new ReviewBackClickListener(this));
    }

    private void clickListener() {
        SendEmail.setOnClickListener(view -> {
            // equalsIgnoreCase("") is an exact empty check, so a title made only of spaces passes.
            // The title is checked first, so each tap shows at most one toast.
            if (TextTitle.getText().toString().equalsIgnoreCase("")) {
                Toast.makeText(Review_Activity.this, ToastMessage.TITLE_TEXT_SET_PRE_CONDITION, Toast.LENGTH_SHORT).show();
            }

            else if (TextDescription.getText().toString().equalsIgnoreCase("")) {
                Toast.makeText(Review_Activity.this, ToastMessage.DESCRIPTION_TEXT_SET_PRE_CONDITION, Toast.LENGTH_SHORT).show();

            }

            else {
                PackageInfo pInfo = null;
                try {
                    // Flags 0 request only the basic package info, which is enough to read
                    // versionName.
                    pInfo = Review_Activity.this.getPackageManager().getPackageInfo(Review_Activity.this.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String version = pInfo.versionName;
                String AppName = getResources().getString(R.string.app_name);
                int SDK_INT = Build.VERSION.SDK_INT;
                String MODEL = Build.MODEL;
                String PackageName = Review_Activity.this.getPackageName();
                // PostFeedback receives the values in this order and passes them to sendfeedback
                // in a different order.
                PostFeedback(version,AppName,String.valueOf(SDK_INT),MODEL,PackageName,TextTitle.getText().toString(),TextDescription.getText().toString());

            }

        });
    }

    private void PostFeedback(String versionName, String appName, String sdkVersion, String model, String packageName, String title, String description) {
        // A second tap while a request is running does nothing.
        if (!isFatching) {
            progressDialog = new ProgressDialog(Review_Activity.this);
            progressDialog.setMessage("Send Feedback...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            isFatching = true;
            // A new interface proxy is created for each send. enqueue runs the call in the
            // background, and Retrofit on Android delivers the callbacks on the main thread.
            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
            Call<Feedback_model> call = apiInterface.sendfeedback(appName, packageName, title, description, model, sdkVersion, versionName);
            call.enqueue(new Callback<Feedback_model>() {
                @Override
                public void onResponse(Call<Feedback_model> call, Response<Feedback_model> response) {

                    // The fields are cleared and the server message is shown only for HTTP 200
                    // with a true status; any other response just closes the dialog with no
                    // message.
                    if (response.code() == 200) {
                        isFatching = false;
                        if (response.body().getStatus()) {
                            Toast.makeText(Review_Activity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            TextDescription.setText("");
                            TextTitle.setText("");
                            progressDialog.dismiss();
                        }
                    }
                    // The request is over whatever the server answered
                    isFatching = false;
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<Feedback_model> call, Throwable t) {
                    // Runs for network errors and for responses that could not be converted,
                    // resetting the guard so the user can try again.
                    isFatching = false;
                    progressDialog.dismiss();
                    Toast.makeText(Review_Activity.this, "Please send feedback in playstore", Toast.LENGTH_SHORT).show();

                }
            });
        }

    }
}
