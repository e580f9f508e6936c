/*
 * Shares a game through the API client with a user message, optionally adding an uploaded image of
 * a score card. initListeners creates the pager adapter, so setGame and setGameWithScore must be
 * called after it. They fill the pager with a game card and, for a nonzero score, a score card
 * placed first. On send, the page shown picks the path: the score card is saved as a JPEG,
 * uploaded, and its URL plus the score are sent. Any other page sends the message and game with no
 * image. imageUrl keeps the upload, so a retry after a failed share skips the upload.
 */
package com.prirara.taper.ui.dialog;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.adapter.CommonViewPagerAdapter;
import com.prirara.taper.api.Callback;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.Game;
import com.prirara.taper.bean.Upload;
import com.prirara.taper.bean.User;
import com.prirara.taper.manager.AnalyticsManager;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.BaseDialog;
import com.prirara.taper.ui.activity.LoginActivity;
import com.prirara.taper.ui.transformer.ZoomOutSlideTransformer;
import com.prirara.taper.ui.view.ItemGameScore;
import com.prirara.taper.ui.view.ItemShareGame;
import com.prirara.taper.ui.view.JViewPager;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.util.ImageLoader;
import com.prirara.taper.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class ShareGameDialog extends BaseDialog {

    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.pager)
    JViewPager pager;

    @BindView(R.id.btnCancel)
    TextView btnCancel;
    @BindView(R.id.btnSend)
    TextView btnSend;

    private User user;
    private CommonViewPagerAdapter adapter;
    private ItemShareGame shareGameView;
    private ItemGameScore gameScoreView;

    private Game game;
    private String gameScore, imageUrl;
    private ShareSuccessListener shareListener;
    /**
     * Holds "game_score" only when a nonzero score was given, and is null otherwise. Only a
     * score-image share sends it.
     */
    private Map<String, Object> extraParams;

    public ShareGameDialog(@NonNull BaseActivity activity) {
        super(activity);

        // Back and outside touches don't close the dialog; it closes only through the dismiss
        // calls below.
        setCancelable(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share_game;
    }

    @Override
    protected void initViews() {
        ClickHelper clickHelper = ClickHelper.ofViews(btnCancel, btnSend);
        clickHelper.setInterval(200L);
        clickHelper.setClickCallback(v -> {
            if (v == btnCancel) {
                AnalyticsManager.getInstance().reportEvent("ck5pvi");
                AnalyticsManager.getInstance().reportEvent("tqudgf", true);
                dismiss();
            } else {
                // A guest is sent to login while the dialog stays open, so the share can be
                // retried after signing in.
                if (!UserManager.getInstance().hasUser()) {
                    ToastUtils.showToast(activity.getResources().getString(R.string.login_first));
                    activity.openActivity(LoginActivity.class);

                    return;
                }

                // A single page means no score card was added, so only the plain game share is
                // possible.
                if (adapter.getCount() == 1) {
                    imageUrl = null;
                    sendShare(null);
                } else {
                    // Page 0 is the score card, because setGameWithScore inserts it at index 0.
                    if (pager.getCurrentItem() == 0) {
                        // If the card reports not ready, its content is set again and the user is
                        // asked to wait; nothing is sent.
                        if (gameScoreView.isReady()) {
                            uploadAndShare();
                        } else {
                            gameScoreView.setGameScore(game, gameScore);
                            ToastUtils.showToast(activity.getResources().getString(R.string.wait_please));
                        }
                    } else {
                        // Clearing imageUrl keeps a score image uploaded earlier out of a plain
                        // share.
                        imageUrl = null;
                        sendShare(null);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        user = UserManager.getInstance().getUser();
        if (user == null) {
            // Without a signed-in user the dialog closes at once, before the avatar is loaded.
            dismiss();
            return;
        }

        ImageLoader.loadAvatar(activity, user.getAvatar(), ivAvatar);
    }

    @Override
    protected void initListeners() {
        adapter = new CommonViewPagerAdapter();
        // With a limit of 5, every page this dialog adds stays attached to the pager while not
        // shown.
        pager.setOffscreenPageLimit(5);
        pager.setAdapter(adapter);
        pager.setPageTransformer(true, new ZoomOutSlideTransformer());
    }

    public void setShareListener(ShareSuccessListener listener) {
        this.shareListener = listener;
    }

    public void setCancelButton(int color, String text, View.OnClickListener listener) {
        btnCancel.setText(text);
        btnCancel.setTextColor(color);
        btnCancel.setOnClickListener(listener);
    }

    public void setGame(Game game) {
        this.game = game;

        // The card view is inflated once and reused on later calls.
        if (shareGameView == null) {
            shareGameView = (ItemShareGame) View.inflate(getContext(), R.layout.item_share_game, null);
        }

        shareGameView.setGame(game);

        // Clearing first leaves only the game card after each call; setGameWithScore adds the
        // score card afterwards.
        adapter.clear();
        adapter.addView(shareGameView);
    }

    public void setGameWithScore(Game game, String score) {
        // A new score makes any image uploaded for the previous score stale.
        imageUrl = null;

        this.gameScore = score;
        setGame(game);

        // A null, empty or "0" score counts as no score: the pager shrinks to 126 dp and only the
        // game card remains.
        if (TextUtils.isEmpty(score) || "0".equals(score)) {
            extraParams = null;

            pager.getLayoutParams().height = DisplayUtils.dpToPx(126.0F);
            pager.requestLayout();
        } else {
            extraParams = new HashMap<>();
            extraParams.put("game_score", score);

            if (gameScoreView == null) {
                gameScoreView = (ItemGameScore) View.inflate(getContext(), R.layout.item_share_game_score, null);
                // Posted so the pager has a laid-out width. For example, a 1080 px pager gets
                // height 1080 × 0.5866307 = 633 px, and the card is sized to match. This runs only
                // on first inflation; later calls reuse the sized view.
                pager.post(() -> {
                    int h = (int) (pager.getWidth() * 0.5866307F);
                    pager.getLayoutParams().height = h;
                    gameScoreView.fixSize(h);
                    pager.requestLayout();
                });
            }

            gameScoreView.setGameScore(game, score);
            // Drops the cached bitmap so the next saved image shows the new score.
            gameScoreView.destroyDrawingCache();
            adapter.addViewAt(gameScoreView, 0);
        }
    }

    private void uploadAndShare() {
        // An image already uploaded for this score is reused, going straight to the share.
        if (!TextUtils.isEmpty(imageUrl)) {
            sendShare(extraParams);
            return;
        }

        File image = saveScoreImage();
        if (image == null) {
            ToastUtils.showToast(activity.getResources().getString(R.string.something_wrong));
            return;
        }

        // The loading dialog stays up through upload and share, and sendShare's callbacks hide it.
        activity.showLoadingDialog(false);

        TaperApi.getInstance().uploadImage(activity, image, null, new Callback<Upload>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtils.showToast(errorMsg);

                imageUrl = null;
                activity.dismissLoadingDialog();
            }

            @Override
            public void onSuccess(Upload upload) {
                String url = upload.getUrl();
                // Code 0 is the only success. Only then is the local file deleted and the URL kept
                // for retries; other codes clear the URL and toast the returned message.
                if (upload.getCode() == 0) {
                    image.delete();

                    imageUrl = url;
                    sendShare(extraParams);
                } else {
                    imageUrl = null;
                    activity.dismissLoadingDialog();

                    ToastUtils.showToast(upload.getMessage());
                }
            }
        });
    }

    /**
     * Writes the score card's drawing cache as a JPEG at quality 100 under a fixed name in app
     * files, overwriting the previous one. Returns null when there is no bitmap, compression fails
     * or writing throws.
     */
    private File saveScoreImage() {
        gameScoreView.setDrawingCacheEnabled(true);
        Bitmap bitmap = gameScoreView.getDrawingCache();
        if (bitmap == null) return null;

        try {
            String f = activity.getFilesDir().getAbsolutePath() + "/game_score.jpg";
            try (FileOutputStream out = new FileOutputStream(f)) {
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    return new File(f);
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Sends the message text, game, current imageUrl and ext. A response that isn't a success goes
     * through onFailure, so both kinds of failure hide the loading dialog and toast the message.
     * On success the dialog closes before the listener is told.
     */
    private void sendShare(Map<String, Object> ext) {
        activity.showLoadingDialog(false);
        TaperApi.getInstance().shareGame(activity, etContent.getText().toString(), game, imageUrl, ext, new ResponseCallback() {
            @Override
            public void onFailure(int code, String msg) {
                activity.dismissLoadingDialog();
                ToastUtils.showToast(msg);
            }

            @Override
            public void onSuccess(HttpResponse response) {
                activity.dismissLoadingDialog();
                if (response.isSuccess()) {
                    AnalyticsManager.getInstance().reportEvent("3q8meu");
                    AnalyticsManager.getInstance().reportEvent("qpydpp", true);
                    dismiss();

                    if (shareListener != null) {
                        shareListener.onShared();
                    }
                } else {
                    onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    public interface ShareSuccessListener {

        void onShared();
    }
}
