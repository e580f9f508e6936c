/*
 * Lets a pending, not yet registered user pick up to five game types, then completes registration
 * with them. shouldFinish reads the pending user and any cached type list, and reports true when
 * there is no pending user. loadData fetches the types only when the cache is missing or empty,
 * and showGameTypes renders them as selectable tags. Tag clicks update selectedTypeIds and the
 * done button. The done button calls submitGameTypes, which registers, stores the returned user
 * and closes the screen.
 */
package com.prirara.taper.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.prirara.taper.R;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.GameHistory;
import com.prirara.taper.bean.IdTitle;
import com.prirara.taper.bean.User;
import com.prirara.taper.manager.AnalyticsManager;
import com.prirara.taper.manager.AppDataManager;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.view.TagGroup;
import com.prirara.taper.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseGameTypeActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;

    @BindView(R.id.tagGroup)
    TagGroup tagGroup;

    @BindView(R.id.btnDone)
    TextView btnDone;

    /**
     * Pending user from UserManager; shouldFinish reports true when it is null.
     */
    private User user;
    /**
     * Types shown as tags, taken from the cache or from the fetch in loadData.
     */
    private List<IdTitle> gameTypes;
    /**
     * Ids of the chosen tags in click order, capped at five by the tag handler and sent unchanged
     * to register.
     */
    private List<String> selectedTypeIds = new ArrayList<>();

    /**
     * Fills the tag group with game types. It does nothing when the
     * list is null or empty.
     */
    private void showGameTypes() {
        if (gameTypes == null || gameTypes.isEmpty()) {
            return;
        }

        // The adapter reads gameTypes on every call, so it reflects the list as it stands when
        // TagGroup asks for the count and the tags.
        tagGroup.setTagAdapter(new TagGroup.TagAdapter() {
            @Override
            public int getCount() {
                return gameTypes.size();
            }

            @Override
            public View getTag(String tag, int position) {
                // Each tag is a fresh TextView; its selected state is the only record on the view
                // side of whether it is chosen.
                TextView tvType = (TextView) View.inflate(activity, R.layout.item_game_type, null);
                tvType.setText(gameTypes.get(position).getTitle());
                tvType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The view's current state decides the action: a selected tag's click
                        // removes its id, and an unselected tag's click adds one.
                        boolean isSelected = tvType.isSelected();
                        if (isSelected) {
                            selectedTypeIds.remove(gameTypes.get(position).getId());
                        } else {
                            // With five already chosen, a sixth pick shows a tip formatted with 5
                            // and returns before the view is toggled, so that tag stays
                            // unselected.
                            if (selectedTypeIds.size() >= 5) {
                                String text = String.format(getString(R.string.max_game_type_tip).toString(), 5);
                                ToastUtils.showToast(text);
                                return;
                            }

                            selectedTypeIds.add(gameTypes.get(position).getId());
                        }

                        // Toggled only after the list change went through, which keeps the view
                        // state and selectedTypeIds in step.
                        tvType.setSelected(!isSelected);
                        // Done is usable only while at least one type is chosen; dropping back to
                        // 0 disables it.
                        btnDone.setEnabled(selectedTypeIds.size() > 0);
                    }
                });
                return tvType;
            }
        });
    }

    private void submitGameTypes() {
        showLoadingDialog(false);
        // The verification code is read from the AppDataManager extras under verify_code and cast
        // to String. register sends it together with the pending user and the chosen ids.
        TaperApi.getInstance().register(activity, user, (String) AppDataManager.getInstance().getExtra("verify_code"), selectedTypeIds, new ResponseCallback() {
            @Override
            public void onFailure(int errorCode, String reason) {
                dismissLoadingDialog();
                ToastUtils.showToast(reason);
            }

            @Override
            public void onSuccess(HttpResponse response) {
                dismissLoadingDialog();
                if (!response.isSuccess()) {
                    onFailure(response.getCode(), response.getMessage());
                    return;
                }

                // A successful response with no parsable user is treated as a failure, shown with
                // the register_failure text.
                User user = response.parseAs(User.class);
                if (user == null) {
                    onFailure(-1, getString(R.string.register_failure));
                    return;
                }
                // Game history is cleared before the new user is stored, so none carries over from
                // an earlier user.
                GameHistory.clear();
                UserManager.getInstance().setUser(user);
                AppDataManager.getInstance().setUserChanged(true);

                AnalyticsManager.getInstance().onUserLogin(user);
                AnalyticsManager.getInstance().reportEvent("hw8ld5");
                // One of two event codes is reported depending on SettingsPrefs.startedToday. A
                // further code is added when a scheme game id is set.
                if (SettingsPrefs.getInstance().startedToday) {
                    AnalyticsManager.getInstance().reportEvent("zcgzo1", true);
                } else {
                    AnalyticsManager.getInstance().reportEvent("bjp8f6", true);
                }
                AnalyticsManager.getInstance().reportEvent("kcxyub", true);
                if (!TextUtils.isEmpty(SettingsPrefs.getInstance().getSchemeGameId())) {
                    AnalyticsManager.getInstance().reportEvent("5yqw37", true);
                }
                finish();
            }
        });
    }

    @Override
    protected void initViews() {
        setClickListeners(new View[]{ivBack, btnDone});
        showGameTypes();
    }

    @Override
    protected boolean shouldFinish() {
        // The pending user and cached types are read here, before the views are set up. A null
        // cached list is fetched in loadData.
        user = UserManager.getInstance().getPendingUser();
        gameTypes = AppDataManager.getInstance().getIdTitles();
        return user == null;
    }

    @Override
    protected void loadData() {
        // The fetch runs only when shouldFinish found no cached types; with a cache, initViews has
        // already drawn them.
        if (gameTypes == null || gameTypes.isEmpty()) {
            showLoadingDialog(false);
            // A failed fetch finishes the screen, since no types are left to choose from.
            TaperApi.getInstance().fetchGameTypes(null, new ResponseCallback() {
                @Override
                public void onFailure(int errorCode, String reason) {
                    dismissLoadingDialog();
                    ToastUtils.showToast(reason);
                    finish();
                }

                @Override
                public void onSuccess(HttpResponse response) {
                    if (response.isSuccess()) {
                        gameTypes = response.parseList(new TypeToken<List<IdTitle>>() {
                        }.getType());
                        dismissLoadingDialog();
                        // An empty or unparsable list also ends the screen. Otherwise the tags are
                        // drawn now, because showGameTypes returned early in initViews.
                        if (gameTypes == null || gameTypes.isEmpty()) {
                            finish();
                        } else {
                            showGameTypes();
                        }
                    } else {
                        onFailure(response.getCode(), response.getMessage());
                    }
                }
            });
        }
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.btnDone:
                submitGameTypes();
                break;
        }
    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_game_type;
    }

    @Override
    public int getPageType() {
        return 0;
    }
}
