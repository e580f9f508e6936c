/*
 * A panel that shows one of two states depending on VIP status. Non-VIP users see a swipeable
 * pager of five VIP benefits with an indicator, and a button that reports two analytics events and
 * opens VipActivity. VIP users instead see ivVip, which shows one of three benefit icons with its
 * text and moves to the next one every 3000 ms with a scale animation. Each constructor builds the
 * same three-entry list and the same self-reposting runnable; refresh cancels any pending step,
 * chooses the state and restarts the cycle only for VIPs.
 */
package com.prirara.taper.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.taper.App;
import com.prirara.taper.R;
import com.prirara.taper.adapter.VipIntroPagerAdapter;
import com.prirara.taper.bean.VipIntro;
import com.prirara.taper.manager.AnalyticsManager;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.activity.VipActivity;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.util.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

public class LayoutMinePartOverseas extends FrameLayout implements Refreshable {

    @BindView(R.id.ivVip)
    TextView ivVip;
    @BindView(R.id.pager)
    JViewPager pager;
    @BindView(R.id.indicator)
    IndicatorView indicator;
    @BindView(R.id.btnVip)
    TextView btnVip;
    @BindView(R.id.vipLayout)
    View vipLayout;

    private VipIntroPagerAdapter mVipAdapter;
    private BaseActivity mActivity;
    /**
     * The three entries for the VIP cycle. The five-entry list built in init is a separate local
     * variable that hides this field.
     */
    List<VipIntro> list = new ArrayList<>();
    private Runnable mRunnable;

    public LayoutMinePartOverseas(@NonNull Context context) {
        super(context);
        Resources res = App.instance.getResources();
        list.add(new VipIntro(R.mipmap.ic_vip_mark, "Get Fun Touch", res.getString(R.string.vip_mark)));
        list.add(new VipIntro(R.mipmap.ic_vip_ad, "Get Fun Touch", res.getString(R.string.remove_ad)));
        list.add(new VipIntro(R.mipmap.ic_vip_mod, "Get Fun Touch", res.getString(R.string.game_mod)));
        mRunnable = new Runnable() {

            // Starts at 1, so the first run takes item 2 and the next runs take items 0, 1, 2 and
            // so on; refresh does not reset it, so the cycle continues where it stopped.
            int index = 1;

            @Override
            public void run() {
                VipIntro intro = list.get(++index % list.size());
                // setCompoundDrawables uses the drawable's bounds as they are, so the bounds are
                // set here to a square 66 dp on each side.
                Drawable d = getResources().getDrawable(intro.getIconRes());
                d.setBounds(0, 0, DisplayUtils.dpToPx(66), DisplayUtils.dpToPx(66));
                ivVip.setCompoundDrawables(null, d, null, null);
                ivVip.setText(intro.getDesc());
                ivVip.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.scale_show));

                // Posting itself again keeps the cycle running until refresh removes the callback
                // from ivVip.
                ivVip.postDelayed(mRunnable, 3000);
            }
        };
    }

    /**
     * Builds the same list and cycling runnable as the one-argument constructor.
     */
    public LayoutMinePartOverseas(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Resources res = App.instance.getResources();
        list.add(new VipIntro(R.mipmap.ic_vip_mark, "Get Fun Touch", res.getString(R.string.vip_mark)));
        list.add(new VipIntro(R.mipmap.ic_vip_ad, "Get Fun Touch", res.getString(R.string.remove_ad)));
        list.add(new VipIntro(R.mipmap.ic_vip_mod, "Get Fun Touch", res.getString(R.string.game_mod)));
        mRunnable = new Runnable() {

            int index = 1;

            @Override
            public void run() {
                VipIntro intro = list.get(++index % list.size());
                Drawable d = getResources().getDrawable(intro.getIconRes());
                d.setBounds(0, 0, DisplayUtils.dpToPx(66), DisplayUtils.dpToPx(66));
                ivVip.setCompoundDrawables(null, d, null, null);
                ivVip.setText(intro.getDesc());
                ivVip.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.scale_show));

                ivVip.postDelayed(mRunnable, 3000);
            }
        };
    }

    /**
     * Builds the same list and cycling runnable as the other constructors.
     */
    public LayoutMinePartOverseas(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources res = App.instance.getResources();
        list.add(new VipIntro(R.mipmap.ic_vip_mark, "Get Fun Touch", res.getString(R.string.vip_mark)));
        list.add(new VipIntro(R.mipmap.ic_vip_ad, "Get Fun Touch", res.getString(R.string.remove_ad)));
        list.add(new VipIntro(R.mipmap.ic_vip_mod, "Get Fun Touch", res.getString(R.string.game_mod)));
        mRunnable = new Runnable() {

            int index = 1;

            @Override
            public void run() {
                VipIntro intro = list.get(++index % list.size());
                Drawable d = getResources().getDrawable(intro.getIconRes());
                d.setBounds(0, 0, DisplayUtils.dpToPx(66), DisplayUtils.dpToPx(66));
                ivVip.setCompoundDrawables(null, d, null, null);
                ivVip.setText(intro.getDesc());
                ivVip.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.scale_show));

                ivVip.postDelayed(mRunnable, 3000);
            }
        };
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The cast requires the host activity to be a BaseActivity, which init uses to build the
        // adapter and open VipActivity.
        mActivity = (BaseActivity) TimeFormatter.getActivity(getContext());
        ButterKnife.bind(this);
        init();
    }

    private void init() {

        mVipAdapter = new VipIntroPagerAdapter(mActivity);
        List<VipIntro> list = new ArrayList<>();
        list.add(new VipIntro(R.mipmap.ic_vip, "Fun Touch VIP", getResources().getString(R.string.vip_mark)));
        list.add(new VipIntro(R.mipmap.ic_vip, "Fun Touch VIP", getResources().getString(R.string.remove_ad)));
        list.add(new VipIntro(R.mipmap.ic_vip, "Fun Touch VIP", getResources().getString(R.string.unlimited_collection)));
        list.add(new VipIntro(R.mipmap.ic_vip, "Fun Touch VIP", getResources().getString(R.string.game_mod)));
        list.add(new VipIntro(R.mipmap.ic_vip, "Fun Touch VIP", getResources().getString(R.string.unlimited_history)));

        // The adapter is set on the pager before it gets its intros, and the indicator is attached
        // last, once the pager has its content.
        pager.setAdapter(mVipAdapter);
        mVipAdapter.setVipIntros(list);
        indicator.attachTo(pager);

        ClickHelper helper = ClickHelper.ofViews(btnVip, ivVip);
        helper.setInterval(200);
        helper.setClickCallback(v -> {
            // Both event ids are passed as written to AnalyticsManager on every click of either
            // view.
            AnalyticsManager.getInstance().reportEvent("11osua");
            AnalyticsManager.getInstance().reportEvent("33ybds", true);

            mActivity.openActivity(VipActivity.class);
        });
    }

    @Override
    public void refresh() {
        // Removing the callback first means repeated refreshes leave at most one cycle step
        // pending.
        ivVip.removeCallbacks(mRunnable);
        boolean isVip = UserManager.getInstance().isVip();
        // The two views swap: VIP users see only ivVip, and everyone else sees only the pager
        // layout.
        vipLayout.setVisibility(isVip ? GONE : VISIBLE);
        ivVip.setVisibility(isVip ? VISIBLE : GONE);
        if (isVip) {
            // Item 0 is shown at once; the first scheduled step then moves on according to the
            // runnable's own index.
            VipIntro intro = list.get(0);
            Drawable d = mActivity.getResources().getDrawable(intro.getIconRes());
            d.setBounds(0, 0, DisplayUtils.dpToPx(66), DisplayUtils.dpToPx(66));
            ivVip.setCompoundDrawables(null, d, null, null);
            ivVip.setText(intro.getDesc());

            // Non-VIP users get no post, so ivVip stays hidden and idle.
            ivVip.postDelayed(mRunnable, 3000);
        }
    }
}
