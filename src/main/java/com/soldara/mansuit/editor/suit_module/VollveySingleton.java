/*
 * Holds one process-wide Volley request queue and an ImageLoader backed by a small in-memory
 * bitmap cache. Callers get the instance through getInstance and queue requests under a tag, and
 * can later cancel every pending request that carries that same tag object.
 */
package com.soldara.mansuit.editor.suit_module;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class VollveySingleton {
    private static VollveySingleton vollveySingleton;

    private ImageLoader imageLoader;
    private Context context;
    private RequestQueue requestQueue;

    public <T>void addToRequestQueue(Request<T> request, String tag){
        request.setTag(tag);
        getRequestQueue().add(request);
    }

    public void cancelPendingRequests(Object tag){
        if(requestQueue!=null){
            if(tag==null){
                throw new IllegalArgumentException("Cannot cancelAll with a null tag");
            }
            // Tags are compared by identity, so the same object passed to addToRequestQueue must
            // be used to cancel.
            requestQueue.cancelAll(request -> {
                return request.getTag() == tag;
            });
        }
    }

    private VollveySingleton(Context context){
        this.context=context;
        this.requestQueue=getRequestQueue();
        this.imageLoader=new ImageLoader(requestQueue,new ImageLoader.ImageCache(){
            // LruCache counts each entry as 1 by default, so at most 20 bitmaps are kept, and the
            // least recently used one is evicted first.
            private final LruCache<String, Bitmap> cache=new LruCache<String, Bitmap>(20);
            public Bitmap getBitmap(String s) {
                return cache.get(s);
            }

            public void putBitmap(String s, Bitmap bitmap) {
                cache.put(s,bitmap);

            }
        });
    }
    /**
     * Only the context from the first call is kept, and later calls return the same instance
     * whatever context they pass.
     */
    public static synchronized VollveySingleton getInstance(Context context){
        if(vollveySingleton==null){
            vollveySingleton=new VollveySingleton(context);
        }
        return vollveySingleton;
    }

    public ImageLoader getImageLoader(){
        return imageLoader;
    }

    public RequestQueue getRequestQueue(){
        if(requestQueue==null){
            // The queue is built from the application context, so it is not tied to the lifetime
            // of the caller's activity.
            requestQueue=Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
