/*
 * Collects a feedback message with optional pictures and sends it through TaperApi. It reuses the
 * moment-posting layout, hides the location, topic and anonymous buttons, and enables the post
 * button whenever there is text or at least one picture. Posting uploads pictures one at a time:
 * each upload success calls submitFeedback again, which rebuilds the URL list from pathToUrlMap
 * and starts the next missing upload. Once every picture has a URL, the feedback is sent. Leaving
 * while the post button is enabled asks for confirmation first.
 */
package com.prirara.taper.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.prirara.taper.App;
import com.prirara.taper.R;
import com.prirara.taper.adapter.social.PostMomentPicAdapter;
import com.prirara.taper.api.Callback;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.Location;
import com.prirara.taper.bean.Topic;
import com.prirara.taper.bean.Upload;
import com.prirara.taper.manager.ImagePicker;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.activity.social.LocationActivity;
import com.prirara.taper.ui.activity.social.SelectTopicActivity;
import com.prirara.taper.ui.view.DragSortRecyclerView;
import com.prirara.taper.ui.view.TagGroup;
import com.prirara.taper.ui.view.scale.TouchScaleImageView;
import com.prirara.taper.util.DialogUtils;
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.btnAnonymous)
    View btnAnonymous;
    @BindView(R.id.cbAnonymous)
    CheckBox cbAnonymous;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.btnLocation)
    View btnLocation;
    @BindView(R.id.tvLocation)
    TextView tvLocation;
    @BindView(R.id.btnTopic)
    View btnTopic;
    @BindView(R.id.topicGroup)
    TagGroup topicGroup;
    @BindView(R.id.tvSortTip)
    TextView tvSortTip;
    @BindView(R.id.recyclerView)
    DragSortRecyclerView recyclerView;
    @BindView(R.id.ivClose)
    TouchScaleImageView ivClose;
    @BindView(R.id.ivPost)
    TouchScaleImageView ivPost;
    private Location location;
    private PostMomentPicAdapter picAdapter;
    /**
     * Caches upload results by local file path, so a repeated post does not upload the same
     * picture again.
     */
    private Map<String, String> pathToUrlMap = new HashMap<>();
    /**
     * URLs in current picture order, rebuilt on each submitFeedback; comparing its size with the
     * picture count shows whether uploads are still pending.
     */
    private List<String> uploadedUrls = new ArrayList<>();
    /**
     * Stays null unless a topic extra arrives or the topic picker returns a list.
     */
    private List<Topic> selectedTopics;

    @Override
    protected boolean shouldFinish() {
        // Reads an optional "topic" extra into the selection here, and always returns false.
        Intent intent = getIntent();
        if (intent != null) {
            Topic topic = intent.getParcelableExtra("topic");
            if (topic != null) {
                selectedTopics = new ArrayList<>();
                selectedTopics.add(topic);
            }
        }
        return false;
    }

    private void refreshTopicTags() {
        if (selectedTopics == null || selectedTopics.isEmpty()) {
            return;
        }
        // getCount reads selectedTopics live, and a remove tap drops both the chip view and its
        // topic, so the list matches what is shown.
        topicGroup.setTagAdapter(new TagGroup.TagAdapter() {
            @Override
            public int getCount() {
                return selectedTopics.size();
            }

            @Override
            public View getTag(String tag, int index) {
                Topic data = selectedTopics.get(index);
                View tagView = View.inflate(activity, R.layout.item_selected_topic, null);
                TextView tvTopic = tagView.findViewById(R.id.tvTopic);
                ImageView ivRemove = tagView.findViewById(R.id.ivRemove);
                tvTopic.setText(data.getName());
                ivRemove.setOnClickListener(v -> {
                    topicGroup.removeView(tagView);
                    selectedTopics.remove(data);
                });
                return tagView;
            }
        });
    }

    @Override
    protected void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.ivClose) {
            onBackPressed();
        } else if (id == R.id.ivPost) {
            submitFeedback();
        } else if (id == R.id.btnLocation) {
            // The location picker opens only when the permission check reports granted; otherwise
            // a toast is shown.
            checkPermissions(granted -> {
                if (granted) {
                    LocationActivity.start(activity, location, data -> {
                        location = data;
                        refreshLocation();
                    });
                } else {
                    ToastUtils.showToast(getString(R.string.no_location_permission));
                }
            }, new String[]{
                    "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_LOCATION_EXTRA_COMMANDS"
            });
        } else if (id == R.id.btnTopic) {
            // The picker receives the current selection, and its result replaces that selection
            // wholesale before the chips are rebuilt.
            SelectTopicActivity.start(activity, selectedTopics, data -> {
                selectedTopics = data;
                refreshTopicTags();
            });
        }
    }

    @Override
    protected void initViews() {
        setClickListeners(ivClose, ivPost, btnLocation, btnTopic);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Post stays enabled while there is text or a picture; clearing the text falls
                // back to the picture count.
                if (editable.length() == 0) {
                    ivPost.setEnabled(picAdapter.getItems().size() > 0);
                } else {
                    ivPost.setEnabled(true);
                }
            }
        });

        picAdapter.setOnPicChangeListener(new PostMomentPicAdapter.OnPicChangeListener() {
            @Override
            public void onAddClick() {
                pickImages();
            }

            @Override
            public void onCountChange(int size) {
                if (size == 0) {
                    ivPost.setEnabled(etContent.getText().length() > 0);
                } else {
                    ivPost.setEnabled(true);
                }
                // The sort tip and dragging need at least two pictures: one picture hides the tip
                // and locks dragging, two shows the tip.
                tvSortTip.setVisibility(size >= 2 ? View.VISIBLE : View.GONE);
                recyclerView.setDragAble(size >= 2);
            }
        });

        recyclerView.setOnDragListener(new DragSortRecyclerView.OnDragListener() {
            @Override
            public boolean canDrag(View v, int adapterPosition) {
                // Views tagged "Choose" cannot be dragged; every other cell can.
                return !"Choose".equals(v.getTag());
            }

            @Override
            public void onDone() {
                // Reordering changes the picture order, so the URL list is emptied; submitFeedback
                // rebuilds it in any case.
                uploadedUrls.clear();
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_moment;
    }

    public void pickImages() {
        // The current pictures are passed in so the picker starts from them, and the list it
        // returns replaces the adapter data.
        ImagePicker.getInstance().pickImages(activity, picAdapter.getItems(), true, list -> {
            Iterator<ImagePicker.SelectedMedia> iterator = list.iterator();
            while (iterator.hasNext()) {
                ImagePicker.SelectedMedia media = iterator.next();
                String path = media.getPath();
                // A path containing ".gif" over 5,000,000 bytes is dropped with a toast: a
                // 6,000,000-byte file is removed and a 4,000,000-byte one is kept. Removal goes
                // through the iterator to avoid a ConcurrentModificationException.
                if (path.contains(".gif")) {
                    File file = new File(path);
                    if (file.length() > 5000000) {
                        String limit = getString(R.string.gif_size_limit);
                        ToastUtils.showToast(limit + Formatter.formatFileSize(App.instance, 5000000));
                        iterator.remove();
                    }
                }
            }
            picAdapter.setData(list);
        });
    }

    @Override
    public void onBackPressed() {
        // An enabled post button means unsent text or pictures, so a confirmation dialog appears,
        // and confirming it finishes the screen directly.
        if (ivPost.isEnabled()) {
            DialogUtils.showConfirmDialog(activity,
                    getString(R.string.give_up_post_tip), (dialog, which) -> finish());
            return;
        }
        super.onBackPressed();
    }

    @Override
    public int getPageType() {
        return 0;
    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
        btnLocation.setVisibility(View.GONE);
        btnTopic.setVisibility(View.GONE);
        btnAnonymous.setVisibility(View.GONE);
        int realWidth = getResources().getDisplayMetrics().widthPixels;
        // Cell size for three columns: on a 1080 px screen spaceBetween is 216; if dpToPx(24)
        // gives 72 and dpToPx(120) gives 360, a column is (1080 − 72 − 216) / 3 = 264, and
        // min(360, 264) = 264 px.
        int spaceBetween = realWidth / 5;
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        int column3Width = (realWidth - DisplayUtils.dpToPx(24) - spaceBetween) / 3;
        int adapterItemSize = Math.min(DisplayUtils.dpToPx(120), column3Width);
        picAdapter = new PostMomentPicAdapter(this, adapterItemSize);
        recyclerView.setAdapter(picAdapter);
        // Starts disabled because the form is empty.
        ivPost.setEnabled(false);
        etContent.setHint(R.string.feedback);
        // Shows a topic passed in through the intent, if any.
        refreshTopicTags();
    }

    private void ensureImagesUploaded(List<ImagePicker.SelectedMedia> dataList) {
        // Stops at the first picture without a URL and starts its upload. Earlier pictures have
        // already added their URLs, so the caller sees fewer URLs than pictures and waits. A URL
        // already in the list is not added twice.
        for (ImagePicker.SelectedMedia data : dataList) {
            String path = data.getPath();
            String url = pathToUrlMap.get(path);
            if (TextUtils.isEmpty(url)) {
                uploadImage(path);
                return;
            }
            if (!uploadedUrls.contains(url)) {
                uploadedUrls.add(url);
            }
        }
    }

    private void uploadImage(String imgPath) {
        // The upload reports back through its callback; every failure path dismisses the loading
        // dialog and shows a toast, and pending pictures stay unsent until the user posts again.
        TaperApi.getInstance().uploadImage(activity, new File(imgPath), null, new Callback<Upload>() {
            @Override
            public void onError(int code, String message) {
                ToastUtils.showToast(message + ": " + imgPath);
                activity.dismissLoadingDialog();
            }

            @Override
            public void onSuccess(Upload data) {
                String imgUrl = data.getUrl();
                if (data.getCode() != 0) {
                    activity.dismissLoadingDialog();
                    ToastUtils.showToast(data.getMessage());
                    return;
                }
                // After caching, submitFeedback runs again from the start; for example, with three
                // new pictures it uploads #1, then #2, then #3, and the fourth pass finds three
                // URLs and sends.
                pathToUrlMap.put(imgPath, imgUrl);
                uploadedUrls.add(imgUrl);
                submitFeedback();
            }
        });
    }


    private void submitFeedback() {
        // The loading dialog is shown on every pass, including the repeat calls after each upload.
        showLoadingDialog(false);
        List<ImagePicker.SelectedMedia> dataList = picAdapter.getItems();
        uploadedUrls.clear();
        if (!dataList.isEmpty()) {
            // The URLs are rebuilt from the current pictures; an upload is started while some
            // picture still has no URL.
            ensureImagesUploaded(dataList);
            // Uploads are still pending, so sending waits until the upload callback calls back in.
            if (uploadedUrls.size() < dataList.size()) {
                return;
            }
        }
        TaperApi.getInstance().sendFeedback(activity, etContent.getText().toString(), uploadedUrls, new ResponseCallback() {
            @Override
            public void onFailure(int code, String message) {
                dismissLoadingDialog();
                ToastUtils.showToast(message);
            }

            @Override
            public void onSuccess(HttpResponse response) {
                dismissLoadingDialog();
                if (response.isSuccess()) {
                    finish();
                } else {
                    // A non-success response goes through onFailure, which dismisses the dialog
                    // and shows the server message.
                    onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    private void refreshLocation() {
        // The selected state and the label follow whether a location is set; the label shows
        // province and city separated by a space.
        btnLocation.setSelected(location != null);
        if (location == null) {
            tvLocation.setText(R.string.location);
        } else {
            tvLocation.setText(location.getProvince() + " " + location.getCity());
        }
    }
}
