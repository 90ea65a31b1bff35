/*
 * Loads remote images into ImageViews off the main thread. It tries a process-wide memory cache
 * keyed by url first, then a disk copy from FileCache, and then an HTTP download that is saved to
 * disk as JPEG. Each request puts an AsyncDrawable placeholder on the view, and that placeholder
 * weakly holds its BitmapWorkerTask. A request for another id cancels the view's old task, and a
 * finished task sets its bitmap only if the view still carries its placeholder. The imageViews map
 * records the last id requested for each view, and instances come from getImageLoader, which keeps
 * one shared loader.
 */
package com.melnenia.lib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

    /**
     * Static, so every loader shares it; getImageLoader replaces it with a fresh cache when it
     * first creates the instance.
     */
    private static MemoryCache memoryCache = new MemoryCache();
    private FileCache fileCache;
    /**
     * Holds the last id requested for each view; weak keys let collected views drop out, and the
     * synchronized wrapper guards each single call.
     */
    private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    public ExecutorService executorService;
    Handler handler = new Handler();
    private static ImageLoader mInstance;

    /**
     * Returns true when the view has no recorded id or a different one, meaning a load for url
     * should start; once a view is recorded with an id, later calls with that same id start
     * nothing, even after that load has finished.
     */
    boolean imageViewReused(String url, ImageView imageView) {
        String tag = imageViews.get(imageView);
        if (tag == null || !tag.equals(url))
            return true;
        return false;
    }

    static class AsyncDrawable extends BitmapDrawable {
        /**
         * The reference is weak, so the placeholder does not keep a finished or cancelled task
         * reachable.
         */
        private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

        public AsyncDrawable(Resources res, Bitmap bitmap,
                             BitmapWorkerTask bitmapWorkerTask) {
            super(res, bitmap);
            bitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
        }

        public BitmapWorkerTask getBitmapWorkerTask() {
            return bitmapWorkerTaskReference.get();
        }
    }

    public void loadBitmap(String imageId, ImageView imageView, int size, boolean round) {
        // A null task means the view is null or already bound to this id, so nothing runs.
        BitmapWorkerTask task = getTask(null, imageId, imageView, null);
        if (task != null){
            if (round) {
                // Any second argument makes doInBackground round the bitmap; the value 1 itself is
                // not read.
                task.execute(size, 1);
            } else {
                task.execute(size);
            }
        }
    }

    public void loadBitmap(String imageId, ImageView imageView, int size) {
        loadBitmap(imageId, imageView, size, true);
    }

    private BitmapWorkerTask getTask(Resources res, String imageId, ImageView imageView, Context con){
        // Order matters: the old task is found through the view's current drawable, so
        // cancellation must run before the new placeholder replaces it.
        if (imageView != null && imageViewReused(imageId, imageView) && cancelPotentialWork(imageId, imageView)) {
            final BitmapWorkerTask task = new BitmapWorkerTask(imageView, res, con, imageId);
            // The placeholder has no bitmap, so the view shows nothing until the task delivers
            // one; resources and context are passed as null.
            AsyncDrawable asyncDrawable = new AsyncDrawable(res, null, task);
            imageView.setImageDrawable(asyncDrawable);
            imageViews.put(imageView, imageId);

            return task;
        } else return null;
    }

    public static boolean cancelPotentialWork(String id, ImageView imageView) {
        BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

        if (bitmapWorkerTask != null) {
            String taskId = bitmapWorkerTask.mId;
            // Null and the initial "0" count as no real id; a missing or different id cancels the
            // old task, while a match returns false and keeps the running one.
            if ((taskId == null) || (taskId.equals("0"))
                    || (!taskId.equals(id))) {
                bitmapWorkerTask.cancel(true);
            } else {
                // The same work is already in progress.
                return false;
            }
        }
        // No task associated with the ImageView, or an existing task was
        // cancelled.
        return true;
    }

    private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getBitmapWorkerTask();
            }
        }
        return null;
    }

    class BitmapWorkerTask extends AsyncTask<Integer, Void, Bitmap> {
        public String mId = "0";
        private final WeakReference<ImageView> imageViewReference;
        private Resources mResources;
        private Context mContext;

        public BitmapWorkerTask(ImageView imageView, Resources res,
                                Context con, String id) {
            mId = id;
            mResources = res;
            mContext = con;
            imageViewReference = new WeakReference<>(imageView);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            // a second parameter requests a rounded bitmap
            if (params.length > 1) {
                return getBitmapFromNet(mId, params[0], true);
            } else {
                return getBitmapFromNet(mId, params[0], false);
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A cancelled task drops its result, so it cannot overwrite a newer image.
            if (isCancelled()) {
                bitmap = null;
            }

            if (imageViewReference != null && bitmap != null) {
                final ImageView imageView = imageViewReference.get();
                final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
                // The bitmap is set only while the view is alive and its drawable still points at
                // this task, so a view rebound to another id keeps its newer request.
                if (this == bitmapWorkerTask && imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }

    public static ImageLoader getImageLoader(Context context) {
        // Created lazily; only the first caller's context is used, and FileCache receives its
        // application context.
        if (mInstance == null) {
            mInstance = new ImageLoader(context);
            memoryCache = new MemoryCache();
        }
        return mInstance;
    }

    private ImageLoader(Context context) {
        fileCache = new FileCache(context.getApplicationContext());
        executorService = Executors.newFixedThreadPool(5);
    }

    /**
     * Sums the system navigation bar height and status bar height in pixels; each part stays 0
     * when its dimension identifier is not found.
     */
    protected int topBottomBarSize(Resources res) {

        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        int navigationBarHeight = 0;
        if (resourceId > 0) {
            navigationBarHeight = res.getDimensionPixelSize(resourceId);
        }

        resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = res.getDimensionPixelSize(resourceId);
        }

        return navigationBarHeight + statusBarHeight;
    }

    public Bitmap getBitmap(String url, int size, boolean rounded) {
        // The disk file is looked up by url, so a decodable cached copy returns before any network
        // use.
        File f = fileCache.getFile(url);
        // from SD cache
        Bitmap b = rounded ? ImageHelper.getRoundedCornerBitmap(ImageHelper.decodeFileSimple(f)) : ImageHelper.decodeFileSimple(f);
        if (b != null)
            return b;
        // from web
        try {
            URL imageUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
            // Waits at most 5 s to connect and 20 s for each read.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(20000);
            conn.setInstanceFollowRedirects(true);
            InputStream is = conn.getInputStream();
            OutputStream os = new FileOutputStream(f);
            // The disk copy is re-encoded from this decoded bitmap as JPEG at quality 70, not
            // written from the raw download.
            Bitmap bitmap = ImageHelper.decodeStream(is, size);
            is.close();
            conn.disconnect();
            // If decoding gave null, this call throws and the catch returns null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, os);
            os.close();
            return rounded ? ImageHelper.getRoundedCornerBitmap(bitmap) : bitmap;
        } catch (Throwable ex) {
            ex.printStackTrace();
            // An OutOfMemoryError also clears the disk cache; every failure returns null.
            if (ex instanceof OutOfMemoryError)
                fileCache.clear();
            return null;
        }
    }

    private Bitmap getStoredBitmap(String url, boolean rounded) {
        // Keyed by url alone, so a later request with another size gets the stored bitmap.
        // Rounding is applied on top of what was stored.
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            return rounded ? ImageHelper.getRoundedCornerBitmap(bitmap) : bitmap;
        }

        return bitmap;
    }

    private Bitmap getBitmapFromNet(String url, int imageSize, boolean rounded) {

        Bitmap bmp = getStoredBitmap(url, rounded);
        if (bmp == null && url != null) {
            // Fetched unrounded so the memory copy matches the disk copy; a failed fetch is not
            // cached and returns null.
            bmp = getBitmap(url, imageSize, false);
            if (bmp == null)
                return bmp;

            // The stored bitmap is unrounded, like the disk copy; rounding is applied on each read.
            memoryCache.put(url, bmp);
            return rounded ? ImageHelper.getRoundedCornerBitmap(bmp) : bmp;
        }

        return bmp;
    }

    public void clearCache() {
        // Clears only the memory cache; files kept by FileCache remain.
        memoryCache.clear();
    }

}
