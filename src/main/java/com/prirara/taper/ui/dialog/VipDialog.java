/*
 * Purchase dialog for VIP goods or for unlocking one game, using PayManager for the goods list and
 * for payments. Construction builds the intro pages and registers a goods listener. show opens the
 * activity's loading dialog and fetches goods; the result fills the amount list or, if nothing
 * fits, closes the dialog with an error toast. A pay button buys the selected goods through its
 * channel, and a completed purchase marks the user VIP or the game subscribed, reports analytics
 * events and closes the dialog. Every dismissal resets the PayManager.
 */
package com.prirara.taper.ui.dialog;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.adapter.IndexVipIntroPagerAdapter;
import com.prirara.taper.adapter.VipAmountAdapter;
import com.prirara.taper.bean.Game;
import com.prirara.taper.bean.Goods;
import com.prirara.taper.bean.User;
import com.prirara.taper.bean.VipIntro;
import com.prirara.taper.callback.GoodsListener;
import com.prirara.taper.manager.AnalyticsManager;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.pay.PayManager;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.BaseDialog;
import com.prirara.taper.ui.activity.MainActivity;
import com.prirara.taper.ui.view.IndicatorView;
import com.prirara.taper.ui.view.JViewPager;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class VipDialog extends BaseDialog {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.icClose)
    ImageView icClose;
    @BindView(R.id.pager)
    JViewPager pager;
    @BindView(R.id.indicator)
    IndicatorView indicator;
    @BindView(R.id.arc)
    View arc;
    @BindView(R.id.vipList)
    RecyclerView vipList;
    @BindView(R.id.btnBuy)
    TextView btnBuy;
    @BindView(R.id.layoutInland)
    View layoutInland;
    @BindView(R.id.btnAlipay)
    TextView btnAlipay;
    @BindView(R.id.btnWechatPay)
    TextView btnWechatPay;
    private IndexVipIntroPagerAdapter introAdapter;
    private VipAmountAdapter amountAdapter;
    private PayManager payManager;
    private Game game;

    public VipDialog(@NonNull BaseActivity activity, Game game) {
        super(activity);
        // Back and outside touches cannot close it; the close icon is the only way out.
        setCancelable(false);
        this.game = game;
        List<VipIntro> vipIntros = new ArrayList<>();
        Resources res = getContext().getResources();
        // Without a game the intro pages are the VIP mark, ad removal and mod pages; with a game
        // the VIP mark page is left out.
        if (this.game == null) {
            vipIntros.add(new VipIntro(R.mipmap.ic_vip_mark, "Get Fun Touch", res.getString(R.string.vip_mark)));
            vipIntros.add(new VipIntro(R.mipmap.ic_vip_ad, "Get Fun Touch", res.getString(R.string.remove_ad)));
            vipIntros.add(new VipIntro(R.mipmap.ic_vip_mod, "Get Fun Touch", res.getString(R.string.game_mod)));
        } else {
            vipIntros.add(new VipIntro(R.mipmap.ic_vip_ad, "Get Fun Touch", res.getString(R.string.remove_ad)));
            vipIntros.add(new VipIntro(R.mipmap.ic_vip_mod, "Get Fun Touch", res.getString(R.string.game_mod)));
        }
        introAdapter.setVipIntros(vipIntros);

        payManager = PayManager.getInstance(this.activity, this.game);
        payManager.setListener(new GoodsListener() {
            @Override
            public void onGoodsListChanged(List<Goods> subscribeGoods, List<Goods> oneTimeGoods) {
                // Goods arriving ends the loading state that show() started.
                VipDialog.this.activity.dismissLoadingDialog();
                // With a game only its own goods while it is locked; without a game only the VIP goods
                List<Goods> goodsList = new ArrayList<>();
                // Example: with a game that is already subscribed, this check fails and the
                // one-time check fails too, so the list is empty and the dialog closes with the
                // error toast below.
                if (subscribeGoods != null && VipDialog.this.game != null && !VipDialog.this.game.isSubscribed()) {
                    goodsList.addAll(subscribeGoods);
                }
                if (oneTimeGoods != null && VipDialog.this.game == null) {
                    goodsList.addAll(oneTimeGoods);
                }
                // Null lists, or lists that are empty, also end here.
                if (goodsList.isEmpty()) {
                    ToastUtils.showToast(VipDialog.this.activity.getString(R.string.something_wrong));
                    dismiss();
                    return;
                }
                amountAdapter.setData(goodsList);
            }

            @Override
            public void onGoodsAction(Goods goods, String message) {
                // A subscription purchase sets the VIP flag on the cached user; any other purchase
                // marks this dialog's game as subscribed.
                if (goods.isSubscribe()) {
                    ToastUtils.showToast(VipDialog.this.activity.getString(R.string.subscribe_success));
                    User user = UserManager.getInstance().getUser();
                    // The cached user is changed and then written back through setUser so the
                    // stored copy carries the new flag.
                    user.setIsVip(true);
                    UserManager.getInstance().setUser(user);
                    AnalyticsManager.getInstance().reportEvent("s1weoi");
                    AnalyticsManager.getInstance().reportEvent("w6anfi", true);
                    // An extra event is reported only when the dialog belongs to MainActivity.
                    if (VipDialog.this.activity instanceof MainActivity) {
                        AnalyticsManager.getInstance().reportEvent("2n1pom", true);
                    }
                } else {
                    AnalyticsManager.getInstance().reportEvent("hdv5vv");
                    AnalyticsManager.getInstance().reportEvent("1waauc", true);
                    ToastUtils.showToast(VipDialog.this.activity.getString(R.string.success));
                    VipDialog.this.game.setSubscribed(true);
                }
                // Both branches close the dialog after a completed purchase.
                dismiss();
            }

            @Override
            public void onGoodsUpdate(Goods goods, String message) {
                // Update events are reported only for subscription goods; others are ignored.
                if (goods.isSubscribe()) {
                    AnalyticsManager.getInstance().reportEvent("myozkn");
                    AnalyticsManager.getInstance().reportEvent("p7ga7b", true);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_charge_vip;
    }

    @Override
    protected void initViews() {
        ClickHelper helper = ClickHelper.ofViews(icClose, btnBuy, btnAlipay, btnWechatPay);
        helper.setInterval(200);
        helper.setClickCallback(v -> {
            Goods goods = amountAdapter.getSelectedGoods();
            // GooglePay is only a starting value: each pay button sets its own channel, and the
            // close icon returns before any purchase.
            PayManager.PayChannel channel = PayManager.PayChannel.GooglePay;
            switch (v.getId()) {
                case R.id.btnBuy:
                    channel = PayManager.PayChannel.GooglePay;
                    break;
                case R.id.btnWechatPay:
                    channel = PayManager.PayChannel.WechatPay;
                    break;
                case R.id.btnAlipay:
                    channel = PayManager.PayChannel.AliPay;
                    break;
                case R.id.icClose:
                    // Closing reports a different pair of events with and without a game.
                    if (game == null) {
                        AnalyticsManager.getInstance().reportEvent("myozkn");
                        AnalyticsManager.getInstance().reportEvent("p7ga7b", true);
                    } else {
                        AnalyticsManager.getInstance().reportEvent("xse1aq");
                        AnalyticsManager.getInstance().reportEvent("fn97xn", true);
                    }
                    dismiss();
                    return;
            }
            // The purchase kind follows the selected goods, not the button, so one channel serves
            // both subscriptions and one-time purchases.
            if (goods.isSubscribe()) {
                payManager.paySubscription(channel, goods);
            } else {
                payManager.payOnce(channel, goods);
            }
        });
        // Any dismissal, including after a purchase or after a fetch with nothing to show, resets
        // the PayManager.
        setOnDismissListener(dialog -> payManager.reset());
    }

    @Override
    public void show() {
        super.show();
        // Loading stays visible until onGoodsListChanged dismisses it.
        activity.showLoadingDialog(false);
        payManager.fetchGoods();
    }

    @Override
    protected void initListeners() {
        // The Alipay/WeChat row is shown and the separate buy button hidden.
        layoutInland.setVisibility(View.VISIBLE);
        btnBuy.setVisibility(View.GONE);
        // Arc height scales with the dialog width; for example, a width of 1000 px gives (int)
        // 64.1 = 64 px.
        arc.getLayoutParams().height = (int) (width * 0.06410257F);
        introAdapter = new IndexVipIntroPagerAdapter(activity);
        pager.setAdapter(introAdapter);
        indicator.attachTo(pager);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        vipList.setLayoutManager(manager);
        // Three amount items share the width left after the margins
        amountAdapter = new VipAmountAdapter(activity, (width - DisplayUtils.dpToPx(35.0F)) / 3);
        vipList.setAdapter(amountAdapter);
    }

    @Override
    protected void initData() {

    }
}
