/*
 * Loads images into views through Glide with preset placeholders, error images, rounded-corner or
 * circle transforms and disk-cache strategies, and saves a remote image to shared storage. Several
 * entry points keep per-key loading and error drawables in two small LRU caches, so repeated calls
 * with the same key reuse the same PlaceholderDrawable objects. The load, loadWithListener and
 * loadWithCache chain ends in loadWithPlaceholders, which builds the request; the other methods
 * build their own. Most methods show a placeholder for an empty or null URL without starting
 * Glide, but loadAvatar, loadWithDrawables and loadWithDefaultPlaceholder pass any URL to Glide.
 */
package com.prirara.taper.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.prirara.taper.R;
import com.prirara.taper.http.BitmapDownloadTask;
import com.prirara.taper.http.FileDownloadTask;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.overlay.PlaceholderDrawable;

public class ImageLoader {

    // Cache key used when loading without an explicit key
    private static final String TAG = "s";
    /**
     * Shown instead of an image when the URL is empty, and used as the loading placeholder by the
     * rounded-corner loaders.
     */
    private static int placeholderRes = R.drawable.img_holder;
    /**
     * Each cache holds at most 20 entries, counted per entry because sizeOf is not overridden.
     * Both are shared by all callers and indexed by the caller's key, and an evicted drawable is
     * rebuilt on the next miss.
     */
    private static LruCache<String, Drawable> drawableCache = new LruCache<>(20);
    private static LruCache<String, Drawable> errorDrawableCache = new LruCache<>(20);

    public static void load(Context context, String key, String url, ImageView target) {
        loadWithListener(context, key, url, target, null);
    }

    public static void loadRounded(Context context, String key, String url, ImageView target, int radius) {
        loadRoundedWithListener(context, key, url, target, radius, null);
    }

    public static void loadWithListener(Context context, String key, String url, ImageView target, RequestListener<Drawable> listener) {
        loadWithCache(context, key, url, target, 0, listener);
    }

    /**
     * Unlike loadRoundedCorners, this passes radius to RoundedCorners without dp conversion, so it
     * is in pixels. The per-key drawables are created and cached here, while the request shows
     * placeholderRes during loading.
     */
    public static void loadRoundedWithListener(Context context, String key, String url, ImageView target, int radius, RequestListener<Drawable> listener) {
        if (TextUtils.isEmpty(url)) {
            target.setImageResource(placeholderRes);
            return;
        }
        Drawable placeholderDrawable = drawableCache.get(key);
        if (placeholderDrawable == null) {
            placeholderDrawable = new PlaceholderDrawable(context.getResources().getDrawable(R.mipmap.ic_loading), null);
            drawableCache.put(key, placeholderDrawable);
        }
        Drawable errorDrawable = errorDrawableCache.get(key);
        if (errorDrawable == null) {
            errorDrawable = new PlaceholderDrawable(context.getResources().getDrawable(R.mipmap.ic_loading_error), null);
            errorDrawableCache.put(key, errorDrawable);
        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .transform(new com.bumptech.glide.load.Transformation[]{new com.bumptech.glide.load.resource.bitmap.RoundedCorners(radius)})
                .placeholder(placeholderRes);

        RequestBuilder<Drawable> request = Glide.with(context)
                .load(url);

        request.listener(listener);
        request.apply(options)
                .into(target);
    }

    /**
     * Fills both caches for key before checking the URL, so even an empty URL leaves cached
     * drawables behind. It then hands the drawables to loadWithPlaceholders, which repeats the
     * empty check and builds the request.
     */
    public static void loadWithCache(Context context, String key, String url,
                                     ImageView target, int roundRadius, RequestListener<Drawable> listener) {
        Drawable placeholderDrawable = drawableCache.get(key);
        if (placeholderDrawable == null) {
            placeholderDrawable = new PlaceholderDrawable(context.getResources().getDrawable(R.mipmap.ic_loading), null);
            drawableCache.put(key, placeholderDrawable);
        }
        Drawable errorDrawable = errorDrawableCache.get(key);
        if (errorDrawable == null) {
            errorDrawable = new PlaceholderDrawable(context.getResources().getDrawable(R.mipmap.ic_loading_error), null);
            errorDrawableCache.put(key, errorDrawable);
        }
        if (TextUtils.isEmpty(url)) {
            target.setImageResource(placeholderRes);
            return;
        }
        loadWithPlaceholders(context, url, target, roundRadius, placeholderDrawable, errorDrawable, listener);
    }

    public static void loadWithPlaceholders(Context context, String url,
                                            ImageView target, int roundRadius, Drawable placeholder, Drawable errorPlaceholder, RequestListener<Drawable> listener) {
        if (TextUtils.isEmpty(url)) {
            target.setImageResource(placeholderRes);
            return;
        }

        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(errorPlaceholder);

        // A radius of 0 keeps square corners; any other value is treated as dp and converted, so 8
        // at density 2.0 becomes 16 px.
        if (roundRadius != 0) {
            options = options.transform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(DisplayUtils.dpToPx(roundRadius)));
        }
        RequestBuilder request = Glide.with(context)
                .load(url)
                .apply(options);

        request.listener(listener);
        request.into(target);
    }

    /**
     * Circle-crops the avatar and shows the default avatar both while loading and on failure;
     * RESOURCE caching stores the transformed result on disk rather than the source data.
     */
    public static void loadAvatar(Context context, String url, ImageView target) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                .placeholder(R.mipmap.ic_def_avatar)
                .error(R.mipmap.ic_def_avatar)
                .transform(new CircleCrop());

        // View.setForeground is only available from API 23, so older devices show the avatar
        // without the overlay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            target.setForeground(context.getResources().getDrawable(R.drawable.fg_avatar));
        }
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(target);

    }

    /**
     * The URL is passed to Glide without an emptiness check, so an empty or null URL is left to
     * Glide's handling with the given drawables.
     */
    public static void loadWithDrawables(Context context, String url, ImageView target,
                                         Drawable placeholder, Drawable errorDrawable) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                .placeholder(placeholder)
                .error(errorDrawable);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(target);
    }

    public static void loadWithDefaultPlaceholder(Context context, String url, ImageView target, RequestListener<Drawable> listener) {
        RequestBuilder request = Glide.with(context)
                .load(url)
                .placeholder(placeholderRes);
        request.listener(listener);
        request.into(target);
    }

    /**
     * The placeholderRes parameter hides the static field of that name and serves only as Glide's
     * fallback image; an empty URL shows placeholderDrawable directly instead.
     */
    public static void loadForActivity(Activity activity, String url, int placeholderRes, ImageView target,
                                       Drawable placeholderDrawable, Drawable errorDrawable, RequestListener<Drawable> listener) {
        if (TextUtils.isEmpty(url)) {
            target.setImageDrawable(placeholderDrawable);
            return;
        }
        // Wrapping the string in GlideUrl makes Glide load it as a network URL model.
        GlideUrl urlModel = new GlideUrl(url);
        // Integer.MIN_VALUE is passed to override() as given.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .override(Integer.MIN_VALUE)
                .fallback(placeholderRes)
                .placeholder(placeholderDrawable)
                .error(errorDrawable);
        RequestBuilder request = Glide.with(activity)
                .load(urlModel)
                .apply(options);
        request.listener(listener);
        request.into(target);
    }


    /**
     * Always uses TAG as the cache key, so every call made through here shares one pair of cached
     * drawables.
     */
    public static void loadInActivity(Activity activity, String url, ImageView target, int roundedCorner) {
        loadRoundedCorners(activity, TAG, url, target, roundedCorner);
    }

    /**
     * Converts roundedCorner from dp to pixels before rounding; as in loadRoundedWithListener, the
     * per-key drawables are prepared but the request shows placeholderRes during loading.
     */
    public static void loadRoundedCorners(Context context, String key, String url, ImageView target, int roundedCorner) {
        if (TextUtils.isEmpty(url)) {
            target.setImageResource(placeholderRes);
            return;
        }
        Drawable placeholderDrawable = drawableCache.get(key);
        if (placeholderDrawable == null) {
            placeholderDrawable = new PlaceholderDrawable(context.getResources().getDrawable(R.mipmap.ic_loading), null);
            drawableCache.put(key, placeholderDrawable);
        }
        Drawable errorDrawable = errorDrawableCache.get(key);
        if (errorDrawable == null) {
            errorDrawable = new PlaceholderDrawable(context.getResources().getDrawable(R.mipmap.ic_loading_error), null);
            errorDrawableCache.put(key, errorDrawable);
        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .transform(new com.bumptech.glide.load.Transformation[]{new com.bumptech.glide.load.resource.bitmap.RoundedCorners(DisplayUtils.dpToPx(roundedCorner))})
                .placeholder(placeholderRes);

        Glide.with(context)
                .load(url)
                .apply(options)
                .into(target);
    }

    /**
     * Runs in this order: a confirm dialog, then a WRITE_EXTERNAL_STORAGE permission check, then a
     * download task chosen by API level; each outcome is reported by a toast.
     */
    public static void saveImage(final BaseActivity activity, final String imageUrl) {
        DialogUtils.showConfirmDialog(activity, activity.getString(R.string.save_image), (dialog, which) -> {
            activity.checkPermissions(granted -> {
                if (granted) {
                    final int queryStart = imageUrl.indexOf("?");
                    // Strips the query string, so "a/b.png?w=200" becomes "a/b.png"; the result is
                    // both the download URL and the basis of the file name.
                    final String path = imageUrl.substring(0, queryStart == -1 ? imageUrl.length() : queryStart);
                    // The extension is taken from the full URL, query included, through
                    // getImageExtension; the file goes into a FunTouch folder under the public
                    // Pictures directory.
                    final String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                            + "/FunTouch/" + UrlUtil.getFileName(path) + getImageExtension(imageUrl);
                    ToastUtils.showToast(activity.getString(R.string.saving_image));
                    // From Android 10, BitmapDownloadTask gets only the URL; on earlier versions
                    // FileDownloadTask writes to filePath.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        new BitmapDownloadTask(path, new ResponseCallback() {
                            @Override
                            public void onFailure(int code, String message) {
                                ToastUtils.showToast(activity.getString(R.string.save_failed));
                            }

                            @Override
                            public void onSuccess(String response) {
                                ToastUtils.showToast(activity.getString(R.string.image_saved));
                            }
                        }).start();
                    } else {
                        new FileDownloadTask(path, filePath,
                                new ResponseCallback() {
                                    @Override
                                    public void onFailure(int code, String message) {
                                        ToastUtils.showToast(activity.getString(R.string.save_failed));
                                    }

                                    @Override
                                    public void onSuccess(String response) {
                                        ToastUtils.showToast(activity.getString(R.string.image_saved));
                                        // A media-scanner broadcast for the new file lets gallery
                                        // apps index it; this is needed in this branch because the
                                        // image is written to a plain file path.
                                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
                                    }
                                }).start();
                    }
                } else {
                    ToastUtils.showToast(activity.getString(R.string.no_permission_to_save_image));
                }
            }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        });
    }

    /**
     * Matches a substring anywhere in the URL and checks .png before .gif, so "x.gif?fmt=.png"
     * yields ".png"; anything else, including .jpeg or .webp, falls back to ".jpg".
     */
    private static String getImageExtension(String url) {
        if (url.contains(".png")) {
            return ".png";
        } else if (url.contains(".gif")) {
            return ".gif";
        }
        return ".jpg";
    }
}
