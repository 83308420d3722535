/*
 * Caches decoded images in three maps, keyed by resource id, file path and asset path, and hands
 * back the cached object on later calls. One shared instance comes from getInstance.
 * setActive(false) makes every getter return null. setMetrics sets the density scaling used for
 * resource and asset decodes; cached images are not decoded again when the metrics change, so it
 * must run before those images are first requested.
 */
package com.apps.managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class BitmapManager {

    private String TAG = BitmapManager.class.getSimpleName();

    /**
     * The holder class is initialised on the first getInstance call, which creates the shared
     * instance once and lazily; the public constructor still allows separate instances with their
     * own caches.
     */
    private static class BitmapHelperHolder {
        private static final BitmapManager INSTANCE = new BitmapManager();
    }

    private boolean mActive = true;
    private HashMap<Integer, Bitmap> mBitmaps;
    private HashMap<String, Bitmap> sBitmaps;
    private HashMap<String, Drawable> drawables;
    DisplayMetrics metrics;

    public Bitmap getBitmap(String key, Context context){
        if (!mActive)
            return null;

        if (!sBitmaps.containsKey(key) || (sBitmaps.get(key) != null && sBitmaps.get(key).isRecycled())) {
            // Decoded without mOptions, so file images get none of the density scaling set by
            // setMetrics.
            Bitmap bitmap = BitmapFactory.decodeFile(key);
            if (bitmap == null)
                return null;
            sBitmaps.put(key, bitmap);
        }
        return sBitmaps.get(key);
    }
    public Drawable getDrawable(String key,Context context){
        if (!mActive)
            return null;

        // Unlike the two bitmap caches, a cached drawable is returned without checking whether its
        // bitmap was recycled.
        if (!drawables.containsKey(key)) {
            Bitmap bitmap = null;
            try (InputStream stream = context.getAssets()
                        .open(key)) {
                bitmap = BitmapFactory.decodeStream(stream,
                        null, mOptions);
                // Only a decoded bitmap is cached; a stream that decodes to null leaves no entry,
                // so a later call tries the asset again.
                BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(),bitmap);
                if (bitmap != null) drawables.put(key,bitmapDrawable);
            }catch(IOException e){
                e.printStackTrace();
            }
            if (bitmap == null)
                return null;
        }
        return drawables.get(key);
    }
    private BitmapFactory.Options mOptions;

    public BitmapManager() {
        mBitmaps = new HashMap<Integer, Bitmap>();
        sBitmaps = new HashMap<String,Bitmap>();
        drawables = new HashMap<String,Drawable>();
        mOptions = new BitmapFactory.Options();
        mOptions.inPurgeable = true;

    }

    public static BitmapManager getInstance() {
        return BitmapHelperHolder.INSTANCE;
    }

    public Bitmap getBitmap(int id, Context ctx) {
        if (!mActive)
            return null;

        if (!mBitmaps.containsKey(id) || (mBitmaps.get(id) != null && mBitmaps.get(id).isRecycled())) {
            Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), id, mOptions);
            if (bitmap == null)
                return null;
            mBitmaps.put(id, bitmap);
        }
        return mBitmaps.get(id);
    }

    public boolean isActive() {
        return mActive;
    }

    /**
     * Empties only the id-keyed cache; path bitmaps and drawables stay cached.
     */
    public void recycleBitmaps() {
        for (Map.Entry<Integer, Bitmap> entity : mBitmaps.entrySet()) {
        }
            mBitmaps.clear();
    }

    public BitmapManager setActive(boolean active) {
        mActive = active;
        return this;
    }

    public void setMetrics(DisplayMetrics metrics){
        this.metrics = metrics;
        // Target and screen density become the device dpi and the source density becomes 160, so
        // decodes through mOptions scale by densityDpi/160: at 480 dpi a 100-pixel-wide image
        // decodes 300 pixels wide, while at 160 dpi nothing is scaled; metrics must not be null.
        mOptions.inTargetDensity = mOptions.inScreenDensity = metrics.densityDpi;
        mOptions.inDensity = DisplayMetrics.DENSITY_DEFAULT;
    }

}
