/*
 * Membership screen: shows whether the user is a member, lists subscription goods from PayManager,
 * and starts a payment on the chosen channel. shouldFinish obtains PayManager. onStatusBarChanged
 * sizes the header and creates both adapters, so it must run before loadData and before any goods
 * arrive. initViews registers the goods listener. loadData fills the privilege grid and asks for
 * goods, and the answer comes back through that listener. A successful purchase marks the stored
 * user as a member and redraws the status.
 */
package com.prirara.taper.ui.activity;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.adapter.VipAmountAdapter;
import com.prirara.taper.adapter.VipIntroAdapter;
import com.prirara.taper.bean.Goods;
import com.prirara.taper.bean.User;
import com.prirara.taper.bean.VipIntro;
import com.prirara.taper.callback.GoodsListener;
import com.prirara.taper.manager.AnalyticsManager;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.pay.PayManager;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.view.scale.TouchScaleTextView;
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class VipActivity extends BaseActivity {
  @BindView(R.id.ivBack)
  ImageView ivBack;
  @BindView(R.id.layoutStatus)
  View      layoutStatus;
  @BindView(R.id.tvVipStatus)
  TextView  tvVipStatus;
  @BindView(R.id.tvVipDesc)
  TextView  tvVipDesc;
  @BindView(R.id.btnAction)
  TextView  btnAction;
  @BindView(R.id.vipItemList)
  RecyclerView vipItemList;
  @BindView(R.id.btnBuy)
  TouchScaleTextView btnBuy;
  @BindView(R.id.layoutInland)
  View layoutInland;
  @BindView(R.id.btnAlipay)
  TextView btnAlipay;
  @BindView(R.id.btnWechatPay)
  TextView btnWechatPay;
  @BindView(R.id.vipIPrivilegeList)
  RecyclerView vipIPrivilegeList;

  /**
   * Set once a purchase succeeds on this screen, so backing out afterwards does not report the
   * leave-without-buying events.
   */
  private boolean          purchased;
  private PayManager       payHelper;
  private VipAmountAdapter amountAdapter;
  private VipIntroAdapter  introAdapter;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_vip;
  }

  @Override
  protected boolean shouldFinish() {
    // The PayManager is obtained with a null listener. initViews installs the real one later.
    payHelper = PayManager.getInstance(activity, null);
    return false;
  }

  private void refreshVipStatus() {
    // Reads the user without a null check, so this screen assumes someone is signed in. A member
    // sees the buy button disabled and greyed.
    boolean isVip = UserManager.getInstance().getUser().getIsVip();
    tvVipStatus.setText(getString(isVip ? R.string.vip_got : R.string.vip_not_get));
    btnAction.setText(getString(isVip ? R.string.activated : R.string.nonactivated));
    btnBuy.setEnabled(!isVip);
    if (isVip) {
      btnBuy.setBackgroundResource(R.drawable.shape_gray_c4_solid_r25);
    }
  }

  @Override
  protected void initViews() {
    setClickListeners(ivBack, btnAction, btnBuy, btnAlipay, btnWechatPay);
    payHelper.setListener(new GoodsListener() {
      @Override
      public void onGoodsListChanged(List<Goods> inAppList, List<Goods> subscribeList) {
        // Dismisses the loading dialog as soon as a goods answer arrives, whether or not it holds
        // any goods.
        VipActivity.this.activity.dismissLoadingDialog();
        // Only subscription goods are listed, and inAppList is ignored. An empty or null
        // subscription list shows something_wrong and closes the screen.
        List<Goods> goodsList = new ArrayList<>();
        if (subscribeList != null) {
          goodsList.addAll(subscribeList);
        }
        if (goodsList.isEmpty()) {
          ToastUtils.showToast(VipActivity.this.activity.getString(R.string.something_wrong));
          finish();
        } else {
          amountAdapter.setData(goodsList);
        }
      }

      @Override
      public void onGoodsUpdate(Goods goods, String iapType) {
        AnalyticsManager.getInstance().reportEvent("myozkn");
        AnalyticsManager.getInstance().reportEvent("p7ga7b", true);
      }

      @Override
      public void onGoodsAction(Goods goods, String iapType) {
        ToastUtils.showToast(VipActivity.this.activity.getString(R.string.subscribe_success));
        // Marks the purchase for onBackPressed, saves the user as a member, and disables the buy
        // button through refreshVipStatus.
        purchased = true;
        AnalyticsManager.getInstance().reportEvent("s1weoi");
        AnalyticsManager.getInstance().reportEvent("w6anfi", true);
        User user = UserManager.getInstance().getUser();
        user.setIsVip(true);
        UserManager.getInstance().setUser(user);
        refreshVipStatus();
      }
    });
  }

  @Override
  protected void loadData() {
    List<VipIntro> vipIntros = new ArrayList<>();
    Resources resources = activity.getResources();
    String app = "Get Fun Touch";
    vipIntros.add(new VipIntro(R.mipmap.ic_vip_mark, app, resources.getString(R.string.vip_mark)));
    vipIntros.add(new VipIntro(R.mipmap.ic_vip_ad, app, resources.getString(R.string.remove_ad)));
    vipIntros.add(new VipIntro(R.mipmap.ic_vip_mod, app, resources.getString(R.string.game_mod)));
    introAdapter.setData(vipIntros);
    activity.showLoadingDialog(false);
    payHelper.fetchGoods();
  }

  @Override
  public int getPageType() {
    return 0;
  }

  @Override
  public void onBackPressed() {
    // Leaving as a non-member who bought nothing here reports the same two events that
    // onGoodsUpdate sends.
    if (!UserManager.getInstance().isVip() && !purchased) {
      AnalyticsManager.getInstance().reportEvent("myozkn");
      AnalyticsManager.getInstance().reportEvent("p7ga7b", true);
    }
    super.onBackPressed();
  }

  @Override
  protected void onDestroy() {
    // PayManager is reset before the activity itself is destroyed.
    payHelper.reset();
    super.onDestroy();
  }

  @Override
  protected void onViewClick(View v) {
    switch (v.getId()) {
      case R.id.ivBack:
        onBackPressed();
        break;
      case R.id.btnBuy:
        // All three buttons pay for the adapter's currently selected goods, and only the channel
        // differs. btnBuy is hidden in onStatusBarChanged, so only the two inland buttons can be
        // tapped.
        payHelper.paySubscription(PayManager.PayChannel.GooglePay, amountAdapter.getSelectedGoods());
        break;
      case R.id.btnAlipay:
        payHelper.paySubscription(PayManager.PayChannel.AliPay, amountAdapter.getSelectedGoods());
        break;
      case R.id.btnWechatPay:
        payHelper.paySubscription(PayManager.PayChannel.WechatPay, amountAdapter.getSelectedGoods());
        break;
    }
  }

  @Override
  protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
    int width = getResources().getDisplayMetrics().widthPixels - DisplayUtils.dpToPx(40);
    // The header is 0.4358209 of the screen width less 40 dp. On a 1080 px screen at density 3
    // that is (1080 − 120) × 0.4358209 ≈ 418 px.
    layoutStatus.getLayoutParams().height = (int) (width * 0.4358209F);
    LinearLayoutManager manager = new LinearLayoutManager(activity);
    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
    vipItemList.setLayoutManager(manager);

    // Each goods cell is a third of the screen width less 35 dp. At 1080 px and density 3 that is
    // (1080 − 105) / 3 = 325 px.
    int size = (getResources().getDisplayMetrics().widthPixels - DisplayUtils.dpToPx(35)) / 3;
    amountAdapter = new VipAmountAdapter(activity, size);
    vipItemList.setAdapter(amountAdapter);
    vipIPrivilegeList.setLayoutManager(new GridLayoutManager(activity, 3));
    introAdapter = new VipIntroAdapter(activity);
    vipIPrivilegeList.setAdapter(introAdapter);
    refreshVipStatus();
    layoutInland.setVisibility(View.VISIBLE);
    btnBuy.setVisibility(View.GONE);
    // Posted so the WeChat button's width is read after layout, when it is no longer 0. The Alipay
    // button is then given that same width.
    layoutInland.post(() -> {
      btnAlipay.setWidth(btnWechatPay.getWidth());
    });
  }
}
