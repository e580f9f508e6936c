/*
 * Wraps the PictureSelector gallery to pick images, with or without cropping, and returns the
 * results as SelectedMedia. Each pick call builds a selector with a PictureImageEngine, which
 * sends every thumbnail and preview load through ImageLoader. Earlier choices are preselected by
 * turning SelectedMedia back into their LocalMedia. On a result, each LocalMedia becomes a
 * SelectedMedia whose path depends on whether cropping was on and on the Android version.
 * Cancelling does nothing, and the callback is not called.
 */
package com.prirara.taper.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.prirara.taper.util.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 图片选择器
 */
public class ImagePicker
{
    /**
     * Pairs the library's LocalMedia with the resolved file path. Only toSelectedMedia sets these
     * private fields, so a SelectedMedia created any other way has null media and is dropped when
     * preselecting.
     */
    public static class SelectedMedia
    {
        private LocalMedia media;
        private String path;

        public String getPath()
        {
            return path;
        }
    }

    public interface ResultCallback
    {
        void onSelected(List<SelectedMedia> list);
    }

    static class PictureImageEngine implements ImageEngine
    {
        /**
         * The same tag goes to ImageLoader for every load this engine makes.
         */
        private static final String tag = "m" + '$' + "c";

        @Override
        public void loadAsGifImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView)
        {
            com.prirara.taper.util.ImageLoader.load(context, PictureImageEngine.tag, url, imageView);
        }

        @Override
        public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView)
        {
            com.prirara.taper.util.ImageLoader.load(context, tag, url, imageView);
        }

        @Override
        public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView)
        {
            com.prirara.taper.util.ImageLoader.load(context, tag, url, imageView);
            com.prirara.taper.util.ImageLoader.load(context, tag, url, imageView);
        }

        @Override
        public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView)
        {
            com.prirara.taper.util.ImageLoader.load(context, tag, url, imageView);
        }

        /**
         * Long images are loaded into the plain ImageView too; longImageView and callback are not
         * used here.
         */
        @Override
        public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback)
        {
            com.prirara.taper.util.ImageLoader.load(context, tag, url, imageView);
        }

        @Override
        public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, SubsamplingScaleImageView longImageView)
        {
            com.prirara.taper.util.ImageLoader.load(context, tag, url, imageView);
        }
    }

    private static final ImagePicker instance = new ImagePicker();

    private ImagePicker()
    {
    }

    public static ImagePicker getInstance()
    {
        return instance;
    }

    /**
     * Opens the gallery for up to 9 images. allowGif decides whether GIFs are offered, and a
     * non-null list preselects the images from an earlier pick.
     */
    public void pickImages(Activity activity, List<SelectedMedia> list, boolean allowGif, ResultCallback resultCallback)
    {
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage()).maxSelectNum(9).isGif(allowGif).selectionData(toLocalMedia(list)).imageEngine(new PictureImageEngine()).forResult(new OnResultCallbackListener<LocalMedia>()
        {
            public void onCancel()
            {
            }

            public void onResult(List<LocalMedia> list)
            {
                if (resultCallback == null)
                {
                    return;
                }
                // false means each path comes from the picked file itself, not from crop output.
                resultCallback.onSelected(toSelectedMedia(list, false));
            }
        });
    }

    public void pickSquareImage(Activity activity, ResultCallback resultCallback)
    {
        // A single 720 by 720 crop, so the crop box is square (1:1).
        pickCroppedImages(activity, 1, 720, 720, resultCallback);
    }

    public void pickCroppedImage(Activity activity, int cropWidth, int cropHeight, ResultCallback resultCallback)
    {
        pickCroppedImages(activity, 1, cropWidth, cropHeight, resultCallback);
    }

    public void pickCroppedImages(Activity activity, int maxCount, int cropWidth, int cropHeight, ResultCallback resultCallback)
    {
        pickCroppedImages(activity, maxCount, cropWidth, cropHeight, null, resultCallback);
    }

    /**
     * Crop size and aspect ratio both come from cropWidth by cropHeight, so a 1280 by 720 request
     * gives a 16:9 crop box; maxCount caps how many images can be picked.
     */
    public void pickCroppedImages(Activity activity, int maxCount, int cropWidth, int cropHeight, List<SelectedMedia> list, ResultCallback resultCallback)
    {
        // A null list becomes an empty one before selectionData, whereas pickImages passes the
        // null from toLocalMedia straight through.
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage()).maxSelectNum(maxCount).enableCrop(true).cropImageWideHigh(cropWidth, cropHeight).withAspectRatio(cropWidth, cropHeight).selectionData(list == null ? new ArrayList<LocalMedia>() : toLocalMedia(list)).imageEngine(new PictureImageEngine()).forResult(new OnResultCallbackListener<LocalMedia>()
        {
            public void onCancel()
            {
            }

            public void onResult(List<LocalMedia> list)
            {
                if (resultCallback == null)
                {
                    return;
                }
                resultCallback.onSelected(toSelectedMedia(list, true));
            }
        });
    }

    /**
     * Returns null for a null list. Entries without a LocalMedia are skipped, so the result can be
     * shorter than the input.
     */
    private List<LocalMedia> toLocalMedia(List<SelectedMedia> list)
    {
        if (list == null)
        {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (true)
        {
            if (!it.hasNext())
            {
                return arrayList;
            }
            SelectedMedia selectedMedia = (SelectedMedia) it.next();
            if (selectedMedia.media != null)
            {
                arrayList.add(selectedMedia.media);
            }
        }
    }

    /**
     * Returns null, not an empty list, when nothing was picked, so onSelected implementations must
     * handle null.
     */
    private List<SelectedMedia> toSelectedMedia(List<LocalMedia> list, boolean cropped)
    {
        if (list == null || list.isEmpty())
        {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        Iterator<LocalMedia> it = list.iterator();
        while (true)
        {
            if (!it.hasNext())
            {
                return arrayList;
            }
            LocalMedia next = it.next();
            SelectedMedia selectedMedia = new SelectedMedia();
            selectedMedia.media = next;
            // Cropped picks take the crop output path. Otherwise Android 10 (API 29) and later
            // take getAndroidQToPath, and older versions take getPath.
            if (cropped)
            {
                selectedMedia.path = next.getCutPath();
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            {
                selectedMedia.path = next.getAndroidQToPath();
            }
            else
            {
                selectedMedia.path = next.getPath();
            }
            arrayList.add(selectedMedia);
        }
    }
}
