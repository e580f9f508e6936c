/*
 * Composes a moment from text, pictures, an optional location, optional topics and an anonymity
 * flag, and posts it. start stores the caller's callback in a shared registry before opening the
 * page, and the page reads its starting topic from the intent. After a successful post it builds a
 * local Moment and hands it to that callback. Posting first uploads pictures one at a time, with
 * each finished upload re-entering submitPost; uploaded URLs are cached by file path, so a reorder
 * or a second attempt does not upload the same file again. The post button is enabled only while
 * there is text or at least one picture.
 */
package com.prirara.taper.ui.activity.social;

import android.Manifest;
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
import com.prirara.taper.bean.Moment;
import com.prirara.taper.bean.Topic;
import com.prirara.taper.bean.Upload;
import com.prirara.taper.callback.MomentCallback;
import com.prirara.taper.manager.AnalyticsManager;
import com.prirara.taper.manager.AppDataManager;
import com.prirara.taper.manager.CallbackRegistry;
import com.prirara.taper.manager.ImagePicker;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.util.DialogUtils;
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.util.TimeFormatter;
import com.prirara.taper.util.ToastUtils;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.view.DragSortRecyclerView;
import com.prirara.taper.ui.view.TagGroup;
import com.prirara.taper.ui.view.scale.TouchScaleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PostMomentActivity extends BaseActivity {

    @BindView(R.id.btnLocation)
    View btnLocation;
    @BindView(R.id.btnTopic)
    View btnTopic;
    @BindView(R.id.cbAnonymous)
    CheckBox cbAnonymous;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.ivClose)
    TouchScaleImageView ivClose;
    @BindView(R.id.ivPost)
    TouchScaleImageView ivPost;
    @BindView(R.id.recyclerView)
    DragSortRecyclerView recyclerView;
    @BindView(R.id.topicGroup)
    TagGroup topicGroup;
    /**
     * Chosen location; null means none, which shows the default location label.
     */
    private Location location;
    @BindView(R.id.tvLocation)
    TextView tvLocation;
    @BindView(R.id.tvSortTip)
    TextView tvSortTip;
    /**
     * Set whenever a topic came in the intent, even one whose name is excluded from topics. It
     * only adds the extra analytics events after a post.
     */
    private boolean fromTopic;
    /**
     * Topics to attach; null or empty means none. The tag remove buttons edit this list, and the
     * topic picker replaces it.
     */
    private List<Topic> topics;
    private PostMomentPicAdapter picAdapter;
    /**
     * URLs of the current pictures in picture order, rebuilt from uploadedUrls on every submitPost
     * pass.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Maps a local file path to its uploaded URL for the life of the page, so each file is
     * uploaded once even across several submit attempts.
     */
    private Map<String, String> uploadedUrls = new HashMap<>();

    public static void start(BaseActivity activity, Topic topic, MomentCallback callback) {
        // The callback goes through the registry rather than the intent, and onDestroy clears it.
        CallbackRegistry.getInstance().setMomentCallback(callback);
        Intent intent = new Intent(activity, PostMomentActivity.class);
        intent.putExtra("topic", topic);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_moment;
    }

    @Override
    protected boolean shouldFinish() {
        Intent intent = getIntent();
        if (intent != null) {
            // A topic whose name AppDataManager excludes still sets fromTopic, but it is not
            // preselected.
            Topic topic = intent.getParcelableExtra("topic");
            if (topic != null) {
                fromTopic = true;
                if (!AppDataManager.getInstance().isExcludedName(topic.getName())) {
                    topics = new ArrayList<>();
                    topics.add(topic);
                }
            }
        }
        return false;
    }

    @Override
    protected void initViews() {
        setClickListeners(ivClose, ivPost, btnLocation, btnTopic);

        etContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With empty text, posting stays enabled only if pictures exist; the picture
                // listener below applies the same rule from the other side.
                if (s.length() == 0) {
                    ivPost.setEnabled(picAdapter.getItems().size() > 0);
                } else {
                    ivPost.setEnabled(true);
                }
            }
        });

        picAdapter.setOnPicChangeListener(new PostMomentPicAdapter.OnPicChangeListener() {
            @Override
            public void onCountChange(int count) {
                if (count == 0) {
                    ivPost.setEnabled(etContent.getText().length() > 0);
                } else {
                    ivPost.setEnabled(true);
                }
                // Sorting needs at least two pictures, so below two the tip is hidden and dragging
                // is off.
                tvSortTip.setVisibility(count < 2 ? View.GONE : View.VISIBLE);
                recyclerView.setDragAble(count >= 2);
            }

            @Override
            public void onAddClick() {
                pickImages();
            }
        });
        recyclerView.setOnDragListener(new DragSortRecyclerView.OnDragListener() {
            @Override
            public boolean canDrag(View v, int position) {
                // The tile tagged Choose cannot be dragged.
                return !"Choose".equals(v.getTag());
            }

            @Override
            public void onDone() {
                // The order has changed, so the URL list is stale; submitPost rebuilds it from
                // uploadedUrls in the new order.
                imageUrls.clear();
            }
        });
    }

    @Override
    protected void loadData() {
        AppDataManager.getInstance().fetchTopics();
    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
        btnLocation.setVisibility(View.VISIBLE);

        // Tile size for the 3-column grid is the width minus 24dp and a gap of a fifth of the
        // width, split in three and capped at 120dp. For example, 1080px wide at 3px per dp gives
        // (1080 - 72 - 216) / 3 = 264, which is below the 360px cap, so tiles are 264px.
        int size = getResources().getDisplayMetrics().widthPixels;
        int minGap = size / 5;
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        int dimension = Math.min(DisplayUtils.dpToPx(120.0F), (size - DisplayUtils.dpToPx(24.0F) - minGap) / 3);
        picAdapter = new PostMomentPicAdapter(this, dimension);
        recyclerView.setAdapter(picAdapter);

        // There is nothing to post yet; the text and picture listeners enable the button later.
        ivPost.setEnabled(false);

        setupTopicGroup();
    }

    private void updateLocationView() {
        btnLocation.setSelected(location != null);
        if (location == null) {
            tvLocation.setText(R.string.location);
        } else {
            tvLocation.setText(location.getProvince() + " " + location.getCity());
        }
    }

    public void pickImages() {
        // The picker starts from the current pictures, and setData replaces them with its result.
        ImagePicker.getInstance().pickImages(activity, picAdapter.getItems(), false, items -> {
            Iterator<ImagePicker.SelectedMedia> iterator = items.iterator();
            while (iterator.hasNext()) {
                String filePath = iterator.next().getPath();
                // Any path containing .gif whose file is over 5,000,000 bytes is dropped with a
                // toast. Removal goes through the iterator so the loop can keep walking the same
                // list.
                if (filePath.contains(".gif") && new File(filePath).length() > 5000_000L) {
                    ToastUtils.showToast(getString(R.string.gif_size_limit) + Formatter.formatFileSize(App.instance, 5000_000L));
                    iterator.remove();
                }
            }
            picAdapter.setData(items);
        });
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btnLocation:
                // Location is picked only after the location permissions are granted, and the
                // picked result replaces the current location and label.
                checkPermissions(granted -> {
                    if (granted) {
                        LocationActivity.start(activity, location, location -> {
                            this.location = location;
                            updateLocationView();
                        });
                    } else {
                        ToastUtils.showToast(getString(R.string.no_location_permission));
                    }
                }, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS});
                break;
            case R.id.btnTopic:
                // The picker receives the current topics, and its result replaces them before the
                // tags are rebuilt.
                SelectTopicActivity.start(activity, topics, topics -> {
                    this.topics = topics;
                    setupTopicGroup();
                });
                break;
            case R.id.ivClose:
                onBackPressed();
                break;
            case R.id.ivPost:
                submitPost();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // An enabled post button means unsent text or pictures, so leaving asks for confirmation
        // first.
        if (ivPost.isEnabled()) {
            DialogUtils.showConfirmDialog(activity, getString(R.string.give_up_post_tip),
                    (dialog, which) -> finish());
        } else {
            super.onBackPressed();
        }
    }

    private List<String> getTopicNames() {
        if (topics == null || topics.isEmpty()) {
            // When no topics are attached, the post request receives null rather than an empty
            // list.
            return null;
        }
        List<String> names = new ArrayList<>();
        for (Topic topic : topics) {
            names.add(topic.getName());
        }
        return names;
    }

    private void setupTopicGroup() {
        // With no topics, the tag group is left as it is.
        if (topics == null || topics.isEmpty()) {
            return;
        }
        topicGroup.setTagAdapter(new TagGroup.TagAdapter() {
            @Override
            public int getCount() {
                return topics.size();
            }

            @Override
            public View getTag(String tag, int position) {
                Topic topic = topics.get(position);
                View view = View.inflate(activity, R.layout.item_selected_topic, null);
                TextView textView = view.findViewById(R.id.tvTopic);
                ImageView ivRemove = view.findViewById(R.id.ivRemove);
                textView.setText(topic.getName());
                // Removing a tag also removes its topic from topics, the list that gets posted.
                ivRemove.setOnClickListener(v -> {
                    topicGroup.removeView(view);
                    topics.remove(topic);
                });
                return view;
            }
        });
    }

    private void submitPost() {
        // The loading dialog stays up across upload rounds; only upload failures or the post reply
        // dismiss it.
        showLoadingDialog(false);
        List<ImagePicker.SelectedMedia> images = picAdapter.getItems();
        // Rebuild the URLs from the current pictures and upload the remaining images first; each
        // finished upload calls back into this method
        imageUrls.clear();
        uploadMissingImages(images);
        // Example with three new pictures: the first pass starts uploading picture 1 and returns.
        // Its callback re-enters here, finds picture 1 cached and starts picture 2, and so on, so
        // the fourth pass has three URLs and posts. With no pictures it posts straight away.
        if (!images.isEmpty() && imageUrls.size() < images.size()) {
            return;
        }
        String content = etContent.getText().toString();
        boolean anonymous = cbAnonymous.isChecked();
        List<String> topicNames = getTopicNames();
        TaperApi.getInstance().postTopicContent(activity, content, anonymous, imageUrls, topicNames, location, new ResponseCallback() {
            @Override
            public void onFailure(int code, String msg) {
                dismissLoadingDialog();
                ToastUtils.showToast(msg);
            }

            @Override
            public void onSuccess(HttpResponse response) {
                dismissLoadingDialog();
                // A reply can arrive without being a success, and that case goes to onFailure with
                // the reply's own code and message.
                if (response.isSuccess()) {
                    // Reports fixed analytics event pairs: one pair for every post, and one more
                    // each when opened from a topic, when topics are attached and when the post is
                    // anonymous.
                    AnalyticsManager.getInstance().reportEvent("m74fs8");
                    AnalyticsManager.getInstance().reportEvent("6idojq", true);
                    if (fromTopic) {
                        AnalyticsManager.getInstance().reportEvent("rfzsvh");
                        AnalyticsManager.getInstance().reportEvent("848fip", true);
                    }
                    if (topicNames != null && !topicNames.isEmpty()) {
                        AnalyticsManager.getInstance().reportEvent("t42j7f");
                        AnalyticsManager.getInstance().reportEvent("4o07nr", true);
                    }
                    if (anonymous) {
                        AnalyticsManager.getInstance().reportEvent("m7zn8s");
                        AnalyticsManager.getInstance().reportEvent("k0sk2o", true);
                    }
                    // The caller gets a moment built locally from the returned id and the sent
                    // values. With no callback registered, the page just closes.
                    MomentCallback callback = CallbackRegistry.getInstance().getMomentCallback();
                    if (callback != null) {
                        int id = response.getInt("id");
                        Moment moment = new Moment();
                        moment.setId(id);
                        moment.setCommonCount(0);
                        moment.setContent(content);
                        moment.setTopicList(topics);
                        // Anonymity is stored as the string true or false.
                        moment.setIsAnonymous(String.valueOf(anonymous));
                        moment.setUser(UserManager.getInstance().getUser());
                        moment.setTime(TimeFormatter.getCurrentTime());
                        moment.setLocal(true);
                        moment.setImgList(imageUrls);
                        callback.onMomentPosted(moment);
                    }
                    finish();
                } else {
                    onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    private void uploadMissingImages(List<ImagePicker.SelectedMedia> images) {
        // Walks the pictures in order, collecting cached URLs, and stops at the first one not yet
        // uploaded after starting its upload. So at most one upload starts per pass, and imageUrls
        // keeps picture order.
        for (ImagePicker.SelectedMedia media : images) {
            String path = media.getPath();
            String url = uploadedUrls.get(path);
            if (TextUtils.isEmpty(url)) {
                uploadImage(path);
                break;
            }
            // A URL already in the list is not added a second time.
            if (!imageUrls.contains(url)) {
                imageUrls.add(url);
            }
        }
    }

    private void uploadImage(String path) {
        File file = new File(path);
        TaperApi.getInstance().uploadImage(activity, file, null, new Callback<Upload>() {
            @Override
            public void onSuccess(Upload upload) {
                String url = upload.getUrl();
                // A nonzero code means the upload failed: the dialog is dropped and nothing is
                // cached, so the next submit tries this file again.
                if (upload.getCode() != 0) {
                    activity.dismissLoadingDialog();
                    ToastUtils.showToast(upload.getMessage());
                    return;
                }
                uploadedUrls.put(path, url);
                // submitPost clears the list, so this entry is discarded; the cache entry is what
                // carries the URL into the next pass.
                imageUrls.add(url);
                submitPost();
            }

            @Override
            public void onError(int code, String msg) {
                // The toast names the failed file, and nothing is retried until the user posts
                // again.
                ToastUtils.showToast(msg + ": " + path);
                activity.dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The callback belongs to the page that opened this one; a later post must not fire it.
        CallbackRegistry.getInstance().setMomentCallback(null);
        super.onDestroy();
    }

    @Override
    public int getPageType() {
        return 2;
    }
}
