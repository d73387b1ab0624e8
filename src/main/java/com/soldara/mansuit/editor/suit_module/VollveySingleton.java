package com.soldara.mansuit.editor.suit_module;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import b.p.c0.a_2;

import c.c.b.o;
import c.c.b.p;
import c.c.b.x.g_2;

public class VollveySingleton {
    private static VollveySingleton vollveySingleton;

    private g_2 imageLoader;
    private Context context;
    private p requestQueue;

    /**
     * The tag is set before queueing, so cancelPendingRequests can find the request later.
     */
    public <T>void addToRequestQueue(o<T> request, String tag){
        request.w=tag;
        getRequestQueue().a(request);
    }

    public void cancelPendingRequests(Object tag){
        if(requestQueue!=null){
            // Thrown only when a queue exists. With no queue, even a null tag does nothing.
            if(tag==null){
                throw new IllegalArgumentException("Cannot cancelAll with a null tag");
            }
            synchronized (requestQueue.b){
                for(o request : requestQueue.b){
                    // Matches by reference, so only the same tag object matches, not an equal
                    // string.
                    if(request.w==tag){
                        request.b();
                    }
                }
            }
        }
    }

    private VollveySingleton(Context context){
        this.context=context;
        this.requestQueue=getRequestQueue();
        this.imageLoader=new g_2(requestQueue,new g_2.a_2(){
            // Without a sizeOf override, LruCache counts entries. At most 20 bitmaps are kept, and
            // the least recently used is evicted first.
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
     * Synchronized so concurrent callers get one instance. Later calls ignore their context
     * argument.
     */
    public static synchronized VollveySingleton getInstance(Context context){
        if(vollveySingleton==null){
            vollveySingleton=new VollveySingleton(context);
        }
        return vollveySingleton;
    }

    public g_2 getImageLoader(){
        return imageLoader;
    }

    public p getRequestQueue(){
        if(requestQueue==null){
            // Built lazily from the application context, not the context that was passed in.
            requestQueue=a_2.D(context.getApplicationContext());
        }
        return requestQueue;
    }
}
