/*
 * Checks for a connection once in onCreate, then asks the server for the suit list through
 * Retrofit and puts that list in a three-column grid backed by SuitsAdapter. The spinner shows
 * until one of two endings: the adapter is set, or showMessage hides the spinner and shows text in
 * its place. On Android, Retrofit delivers the callback on the main thread, so the callback
 * touches views directly.
 */
package com.soldara.mansuit.editor.suit_module;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldara.mansuit.editor.Base_url;
import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.Suit_Model;
import com.soldara.mansuit.editor.activities.PhotoSuitEditorActivity;
import com.soldara.mansuit.editor.adapter.SuitsAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Suit catalogue: the suits listed by the server in a grid. A downloaded suit opens the suit
 * editor, or in change-suit mode (MyUtils.isSingleSuit) goes back to it as the result.
 */
public class SuitModule_MainActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suit_module);
        recyclerView = findViewById(R.id.suit_recycler);
        progressBar = findViewById(R.id.suit_progress);
        message = findViewById(R.id.suit_message);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        findViewById(R.id.suit_back).setOnClickListener(v -> onBackPressed());
        // With no connection, no request is made at all. The message is shown, and the grid stays
        // empty until the screen is opened again.
        if (PhotoSuitEditorActivity.isConnected(this)) {
            loadSuits();
        } else {
            showMessage("Please Check Internet Connection");
        }
    }

    private void loadSuits() {
        // A new Retrofit instance is built on every load. The Gson converter maps the JSON body
        // onto Suit_Model.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://backend.example/api/autocut/")
                .addConverterFactory(GsonConverterFactory.create()).build();
        retrofit.create(Base_url.class).getsuits().enqueue(new Callback<Suit_Model>() {
            @Override
            public void onResponse(@NonNull Call<Suit_Model> call, @NonNull Response<Suit_Model> response) {
                Suit_Model body = response.body();
                // Every link is checked before getDatas() is passed on. A missing body, a false
                // status, missing data or a missing list all give the same message instead of a
                // null pointer.
                if (body == null || !body.isStatus() || body.getData() == null || body.getData().getDatas() == null) {
                    showMessage("No suits found");
                    return;
                }
                // Only the success path hides the spinner here, and the message view stays hidden.
                progressBar.setVisibility(View.GONE);
                recyclerView.setAdapter(new SuitsAdapter(SuitModule_MainActivity.this, body.getData().getDatas()));
            }

            @Override
            public void onFailure(@NonNull Call<Suit_Model> call, @NonNull Throwable t) {
                // Both network errors and body-conversion errors arrive here. The text shows on
                // the screen and also as a toast.
                showMessage("Please Check Your Internet");
                Toast.makeText(SuitModule_MainActivity.this, "Please Check Your Internet", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The shared end state for every failure path: the spinner is hidden and the text replaces the
     * grid.
     */
    private void showMessage(String text) {
        progressBar.setVisibility(View.GONE);
        message.setText(text);
        message.setVisibility(View.VISIBLE);
    }
}
