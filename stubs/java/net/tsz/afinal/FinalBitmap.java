// Stand-in for afinal's FinalBitmap, written from the app's calls: loads an image URL in the
// background and shows it on a view; a recycled view shows only the image of its latest URL.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {

    private static final int TIMEOUT_MS = 10000;
    private static FinalBitmap instance;

    private final ExecutorService executor = Executors.newFixedThreadPool(3, r -> {
        Thread thread = new Thread(r, "FinalBitmap");
        thread.setDaemon(true);
        return thread;
    });
    /** The URL each view was last asked to show (touched on the main thread only). */
    private final Map<View, String> viewUrls = new WeakHashMap<View, String>();
    private int loadfailImage;

    private FinalBitmap() {
    }

    public static synchronized FinalBitmap create(Context context) {
        if (instance == null) {
            instance = new FinalBitmap();
        }
        return instance;
    }

    /** The drawable shown when the URL is empty or the image cannot be loaded. */
    public FinalBitmap configLoadfailImage(int resId) {
        loadfailImage = resId;
        return this;
    }

    public void display(final View view, final String uri) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (Looper.myLooper() != Looper.getMainLooper()) {
            main.post(() -> display(view, uri));
            return;
        }
        String previous = viewUrls.put(view, uri);
        if (uri == null || uri.length() == 0) {
            showFailImage(view);
            return;
        }
        if (uri.equals(previous)) {
            return; // already shown or on its way
        }
        if (previous != null) {
            setImage(view, null); // a reused view must not keep the last row's image
        }
        final int maxSize = Math.max(view.getResources().getDisplayMetrics().widthPixels,
                view.getResources().getDisplayMetrics().heightPixels);
        executor.execute(() -> {
            final Bitmap bitmap = load(uri, maxSize);
            main.post(() -> {
                if (!uri.equals(viewUrls.get(view))) {
                    return; // the view has been given another URL meanwhile
                }
                if (bitmap != null) {
                    setImage(view, bitmap);
                } else {
                    showFailImage(view);
                }
            });
        });
    }

    private void showFailImage(View view) {
        if (loadfailImage == 0) {
            return;
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(loadfailImage);
        } else {
            view.setBackgroundResource(loadfailImage);
        }
    }

    private static void setImage(View view, Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(bitmap == null ? null : new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    /** Fetches and decodes the image, scaled down by powers of two to about maxSize; null on failure. */
    private static Bitmap load(String uri, int maxSize) {
        try {
            URLConnection conn = new URL(uri).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            byte[] data;
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                data = bytes.toByteArray();
            } finally {
                in.close();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            while (maxSize > 0 && Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSize) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
