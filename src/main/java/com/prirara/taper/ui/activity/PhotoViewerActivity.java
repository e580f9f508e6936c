/*
 * Full-screen viewer for a list of image URLs, launched through start with the list and a start
 * index as intent extras. shouldFinish reads those extras and closes the screen when the list is
 * missing or empty, so the rest of the class can assume at least one image. The pager's adapter,
 * built in onStatusBarChanged, creates a zoomable PhotoView per page; a tap closes the viewer and
 * a long press saves the image. A page indicator shows "n/total"; with more than one image it
 * hides 2 seconds after scrolling stops via hideIndicatorTask, which onPause cancels.
 */
package com.prirara.taper.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.luck.picture.lib.photoview.PhotoView;
import com.prirara.taper.R;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.overlay.PlaceholderDrawable;
import com.prirara.taper.ui.view.JViewPager;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewerActivity extends BaseActivity {

    @BindView(R.id.pager)
    JViewPager pager;
    @BindView(R.id.tvIndicator)
    TextView tvIndicator;

    private List<String> imageList;
    /**
     * Zero-based page shown first; 0 when the extra is absent.
     */
    private int startIndex;
    /**
     * Posted on the pager with a delay; it checks for finishing and a null view because it may run
     * after the activity is being torn down.
     */
    private Runnable hideIndicatorTask = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing() && tvIndicator != null) {
                tvIndicator.setVisibility(View.INVISIBLE);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_viewer;
    }

    @Override
    public int getPageType() {
        return 2;
    }

    @Override
    protected void initViews() {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pages are zero-based, so page 0 of 5 shows "1/5".
                tvIndicator.setText(String.format("%d/%d", position + 1, imageList.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // With a single image the indicator stays hidden, as loadData left it.
                if (imageList.size() <= 1) return;
                // Idle schedules the hide; any drag cancels a pending hide and shows the indicator
                // again.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    pager.postDelayed(hideIndicatorTask, 2000L);
                } else {
                    pager.removeCallbacks(hideIndicatorTask);
                    tvIndicator.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onViewClick(View view) {
    }

    @Override
    protected boolean shouldFinish() {
        Intent intent = getIntent();
        if (intent != null) {
            imageList = intent.getStringArrayListExtra("list");
            startIndex = intent.getIntExtra("index", 0);
        }
        return imageList == null || imageList.isEmpty();
    }

    @Override
    protected void loadData() {
        // Index 0 is already the pager's default page, so only other values need moving.
        if (startIndex != 0) {
            pager.setCurrentItem(startIndex);
        }
        tvIndicator.setVisibility(imageList.size() == 1 ? View.INVISIBLE : View.VISIBLE);
        tvIndicator.setText(String.format("%d/%d", startIndex + 1, imageList.size()));

        // Schedules the first hide only when the indicator was shown.
        if (imageList.size() > 1) {
            pager.postDelayed(hideIndicatorTask, 2000L);
        }
    }

    @Override
    protected void onPause() {
        // Cancels a pending hide so it does not fire while the screen is paused.
        pager.removeCallbacks(hideIndicatorTask);
        super.onPause();
    }

    public static void start(Context context, ArrayList<String> list, int startIndex) {
        Intent intent = new Intent(context, PhotoViewerActivity.class);
        intent.putExtra("list", list);
        intent.putExtra("index", startIndex);
        context.startActivity(intent);
    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Each page's object is its PhotoView, added in instantiateItem and removed in
        // destroyItem.
        pager.setAdapter(new PagerAdapter() {
            PlaceholderDrawable loadingPlaceholder
                    = new PlaceholderDrawable(getResources().getDrawable(R.mipmap.ic_loading), null);

            PlaceholderDrawable errorPlaceholder
                    = new PlaceholderDrawable(getResources().getDrawable(R.mipmap.ic_loading_error), null);

            private SparseArray<PhotoView> viewCache = new SparseArray<>();

            {
                // Black placeholders match the viewer's dark background.
                loadingPlaceholder.setBackgroundColor(Color.BLACK);
                errorPlaceholder.setBackgroundColor(Color.BLACK);
            }

            @Override
            public int getCount() {
                return imageList.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                PhotoView photoView = viewCache.get(position);
                String imgUrl = imageList.get(position);

                if (photoView == null) {
                    // For each new view, taps (filtered by ClickHelper at a 200 ms interval) close
                    // the viewer, and a long press saves the image from the full URL, query
                    // included.
                    photoView = new PhotoView(activity);
                    ClickHelper clickHelper = ClickHelper.ofViews(photoView);
                    clickHelper.setInterval(200L);
                    clickHelper.setClickCallback(v -> finish());
                    photoView.setOnLongClickListener(v -> {
                        ImageLoader.saveImage(activity, imgUrl);
                        return true;
                    });
                }
                // load the image without its query string
                int index = imgUrl.indexOf("?");
                // For example, "a.jpg?w=200" loads "a.jpg"; with no "?" the whole URL is used.
                String loadUrl = imgUrl.substring(0, (index == -1) ? imgUrl.length() : index);
                ImageLoader.loadForActivity(activity, loadUrl, 60, photoView,
                        loadingPlaceholder, errorPlaceholder, null);
                container.addView(photoView);
                // The returned view is the page key, which isViewFromObject compares by identity.
                return photoView;
            }
        });
    }
}
