/*
 * Lists background images from a list of JSON entries and, when one is tapped, downloads that
 * image over HTTP and passes it on through a listener. Binding loads each entry's icon URL into
 * its cell with Glide. A tap records the position and URL in RegularFile's static fields and
 * starts a Downloader task. The task shows a progress dialog, decodes the HTTP response into a
 * Bitmap off the main thread, stores it in RegularFile.bitmap, closes the dialog and then calls
 * ongetBGImage so the listener can read the shared bitmap.
 */
package com.soldara.mansuit.editor.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.suit_module.MyJsonDataClass;
import com.soldara.mansuit.editor.suit_module.RegularFile;
import com.soldara.mansuit.editor.suit_module.onSetImageBackground;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class BackgroundOnlineAdapter extends RecyclerView.Adapter<BackgroundOnlineAdapter.MyVholder> {

    private Context context;
    public ArrayList<MyJsonDataClass> dataClassArrayList;
    public LayoutInflater inflater;
     public onSetImageBackground imageBackground;
    /**
     * Created anew by each Downloader in onPreExecute, so it refers to the dialog of the most
     * recently started download.
     */
    public ProgressDialog progressDialog;

    public BackgroundOnlineAdapter(Context context, onSetImageBackground imageBackground, ArrayList<MyJsonDataClass> arrayList) {
        this.context = context;
        this.dataClassArrayList=arrayList;
        this.imageBackground=imageBackground;
        this.inflater=LayoutInflater.from(context);
    }

    /**
     * The null check covers the case where no download has started yet, and isShowing avoids
     * dismissing a dialog that is already closed.
     */
    private void dismissProgressDialog() {
        if(this.progressDialog!=null&&this.progressDialog.isShowing()){
            this.progressDialog.dismiss();
        }
    }

    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows no items instead of failing.
        if(this.dataClassArrayList!=null)
            return this.dataClassArrayList.size();
        return 0;
    }

    public void onBindViewHolder(MyVholder myVholder, final int position) {
        // RegularFile.myJsonDataClass is overwritten on every bind, so afterwards it holds
        // whichever entry was bound last, not the tapped one.
        RegularFile.myJsonDataClass=dataClassArrayList.get(position);
        // thumbnail(0.1f) first shows a copy at 10% of the full size, and the launcher icon
        // appears while loading and after a failure.
        Glide.with(context)
                .load(RegularFile.myJsonDataClass.getIcon())
                .thumbnail(0.1f)
                .dontAnimate()
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(myVholder.img);

        myVholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegularFile.position=position;
                // The same icon URL used for the thumbnail is downloaded again here at full size.
                RegularFile.strbg= dataClassArrayList.get(position).getIcon();
                new Downloader().execute(RegularFile.strbg);

            }
        });

    }

    public MyVholder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed so the layout gets its layout params, and false leaves attaching to
        // the RecyclerView.
        return new MyVholder(this.inflater.inflate(R.layout.back_itemlayout, viewGroup, false));
    }

    @SuppressLint("StaticFieldLeak")
    public class Downloader extends AsyncTask<String, Void, Bitmap> {

        /**
         * Only strings[0] is read. If decoding fails, decodeStream returns null. An IOException
         * also returns null, so onPostExecute still runs and the listener is called with a null
         * RegularFile.bitmap.
         */
        public Bitmap doInBackground(String... strings) {
            URL url = null;
            try {
                url = new URL(strings[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.connect();
                InputStream input = conn.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                input.close();
                conn.disconnect();
                return bitmap;

            } catch (IOException e) {
                return null;
            }
        }

        public void onPostExecute( Bitmap bitmap) {
            super.onPostExecute(bitmap);



            // The bitmap must be stored before the callback, because ongetBGImage takes no
            // argument and reads it from RegularFile.
            RegularFile.bitmap = bitmap;
            dismissProgressDialog();
             imageBackground.ongetBGImage();

        }

        /**
         * Runs on the main thread before doInBackground, so the dialog exists when onPostExecute
         * dismisses it.
         */
        public void onPreExecute() {
            super.onPreExecute();
            BackgroundOnlineAdapter.this.progressDialog = new ProgressDialog(BackgroundOnlineAdapter.this.context);
            BackgroundOnlineAdapter.this.progressDialog.setTitle("Background Downloading...");
            BackgroundOnlineAdapter.this.progressDialog.setMessage("Please Wait...");
            BackgroundOnlineAdapter.this.progressDialog.setIndeterminate(false);
            BackgroundOnlineAdapter.this.progressDialog.show();
        }
    }

    public static class MyVholder extends RecyclerView.ViewHolder {
        public ImageView img;

        public MyVholder( View view) {
            super(view);
            StrictMode.setThreadPolicy( new StrictMode.ThreadPolicy.Builder().permitAll().build());
            // Each cell's layout must contain an ImageView with id customeimageview, which
            // receives the Glide load.
            this.img = (ImageView) view.findViewById(R.id.customeimageview);

        }
    }
}
