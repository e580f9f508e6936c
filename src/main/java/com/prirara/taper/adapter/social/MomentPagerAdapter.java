/*
 * Pages through one moment's images in a ViewPager, keeping up to nine page views in an LRU cache
 * keyed by position. Each page loads its URL, marks GIFs and opens the photo viewer on tap. A long
 * press saves the image. setMoment or setImageUrls replaces the URL list.
 */
package com.prirara.taper.adapter.social;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;
import androidx.viewpager.widget.PagerAdapter;

import com.prirara.taper.R;
import com.prirara.taper.bean.Moment;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.activity.PhotoViewerActivity;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MomentPagerAdapter extends PagerAdapter {

    private static final String TAG = "MomentPagerAdapter";
    private BaseActivity activity;
    private List<String> imageUrls;
    /**
     * Page views keyed by the page position as a string. At most nine are held, and the least
     * recently used entry is evicted first.
     */
    private LruCache<String , View> viewCache;

    public MomentPagerAdapter(BaseActivity activity) {
        this.activity = activity;
        this.imageUrls = new ArrayList<>();
        viewCache = new LruCache<>(9);
    }

    public void setMoment(Moment moment) {
        setImageUrls(moment.getImgList());
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only a view still in the cache is removed. A view already evicted from the cache stays
        // in the container.
        String key = String.valueOf(position);
        View view = viewCache.get(key);
        if (view != null)
            container.removeView(view);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        String key = String.valueOf(position);
        // A cached view for this position is reused, and a new one is inflated only on a cache
        // miss.
        View view = viewCache.get(key);
        if (view == null) {
            view = View.inflate(activity, R.layout.item_moment_image, null);
            viewCache.put(key , view);
        }
        ImageView ivImage = view.findViewById(R.id.ivImage);
        ImageView ivGif = view.findViewById(R.id.ivGif);
        final String url = imageUrls.get(position);
        // Any URL containing ".gif" anywhere shows the GIF marker. Other pages keep its space but
        // hide it.
        ivGif.setVisibility(url.contains(".gif") ? View.VISIBLE : View.INVISIBLE);
        // The tag starts equal to url, which the tap handler below uses to detect the first tap.
        view.setTag(url);
        container.addView(view);
        ImageLoader.load(activity, TAG, url , ivImage);
        ClickHelper clickHelper = ClickHelper.ofViews(view);
        clickHelper.setInterval(200L);
        clickHelper.setClickCallback(v -> {
            // The first tap on a GIF with a query string reloads it from the URL without it; e.g.
            // "a.gif?w=200" becomes "a.gif". The tag then no longer equals url, so later taps open
            // the viewer.
            if (url.contains(".gif") && url.contains("?") && v.getTag().equals(url)) {
                int gifNameEnd = url.indexOf("?");
                if (gifNameEnd == -1)
                    gifNameEnd = url.length();
                String strippedUrl = url.substring(0 , gifNameEnd);

                // Replaces this page's entry in the shared list, so the viewer later receives the
                // URL without the query.
                imageUrls.remove(position);
                imageUrls.add(position , strippedUrl);
                v.setTag(strippedUrl);
                ImageLoader.load(activity, TAG , strippedUrl , ivImage);
                return;
            }

            // The cast holds because imageUrls is always the ArrayList created in the constructor.
            PhotoViewerActivity.start(activity, (ArrayList<String>) imageUrls , position);
        });

        // The long press saves the URL captured when this page was instantiated.
        view.setOnLongClickListener(v -> {
            ImageLoader.saveImage(activity , url);
            return true;
        });

        return view;
    }

    public void setImageUrls(List<String> imageUrls) {
        // The list is copied into the existing one, and null leaves it empty, giving zero pages.
        this.imageUrls.clear();
        if (imageUrls != null)
            this.imageUrls.addAll(imageUrls);
    }
}
