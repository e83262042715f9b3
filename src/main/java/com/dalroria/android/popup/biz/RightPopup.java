/*
 * Fetches a benefit offer, preloads its background image and shows it in a
 * ChildRightDialogFragment where the user can claim or close it. loadData stores the PopupCallback
 * and starts the rights query. The shared queryCallback turns the result into RightPopUpData,
 * which asks to be shown only when a RightDTO arrived and its image loaded. The same queryCallback
 * also gets the claim result started by receiveRight, reading the fragment and activity fields set
 * beforehand. Each ending path dismisses the fragment and reports onHide, and analytics are sent
 * on show, on button taps and on claim failure.
 */
package com.dalroria.android.popup.biz;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.taobao.phenix.intf.event.IPhenixListener;
import com.yc.buss.kidshome.NewHomeVideoKeys;
import com.yc.buss.kidshome.popup.base.BasePopup;
import com.yc.buss.kidshome.popup.base.PopupManager;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.business.common.dto.RightDTO;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.ChildUtils;
import com.dalroria.android.R;
import com.dalroria.android.playback.base.IQueryRightsStateCallback;
import com.dalroria.android.playback.util.RightsUtils;
import com.dalroria.android.right.ChildRightDialogFragment;

import java.util.HashMap;
import java.util.Map;

public class RightPopup extends BasePopup<RightPopup.RightPopUpData> {
  /**
   * Set by loadData and read later by queryCallback.onRightInfoGet. It is the only route by which
   * data reaches the popup manager.
   */
  private PopupManager.PopupCallback<RightPopUpData> callback;
  /**
   * The dialog on screen. show and receiveRight overwrite it, and the claim result, the hide paths
   * and getTrackInfo read its RightDTO.
   */
  private ChildRightDialogFragment fragment;
  private Activity mActivity;
  private String activityId;

  public RightPopup(int type) {
    super(type);
  }

  @Override
  public void show(final PopupManager.PopupManagerDelegate delegate, RightPopUpData data) {
    ChildRightDialogFragment fragment = ChildRightDialogFragment.newInstance();
    fragment.setRightDTO(data.rightDTO);
    bindCallback(fragment, delegate);

    this.fragment = fragment;
    FragmentTransaction transaction = delegate.getFragmentActivity().getSupportFragmentManager().beginTransaction();
    transaction.add(fragment, "showChildRight");
    // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
    // state, at the cost of the addition being lost if that state is later restored.
    transaction.commitAllowingStateLoss();
    // Both buttons get an exposure at show time. The spm prefix is pop_new_benefits for an
    // acquisition offer and pop_benefits otherwise, matching the click reports in bindCallback.
    if (RightsUtils.isAcquisition(fragment.getRightDTO())) {
      RightsUtils.reportRightShow("pop_new_benefits.receive", this.fragment.getRightDTO());
      RightsUtils.reportRightShow("pop_new_benefits.close", this.fragment.getRightDTO());
    } else {
      RightsUtils.reportRightShow("pop_benefits.receive", this.fragment.getRightDTO());
      RightsUtils.reportRightShow("pop_benefits.close", this.fragment.getRightDTO());
    }
    listener.onShow(this);
  }

  private void receiveRight(ChildRightDialogFragment fragment, Activity activity, AfterLoginCallback callback) {
    // A guest is only sent to login, so the receive button must be tapped again afterwards. For a
    // logged-in user the optional callback runs before any of the early returns below.
    if (SdkServiceLocator.isLogin()) {
      if (callback != null) {
        callback.afterLoginCallback();
      }

      // With no activity id there is nothing to claim, so the tap is ignored and the dialog stays
      // open.
      if (fragment == null || fragment.getRightDTO() == null || fragment.getRightDTO().activityId == null)
        return;
      if (!DeviceUtil.hasInternet()) {
        ChildUtils.showTips(activity.getString(R.string.play_no_net_error));

        return;
      }
      Logger2.e("RightPopup", "receiveRight:start ");
      this.fragment = fragment;
      this.mActivity = activity;

      // The claim result returns through queryCallback.onVipBenefitGet, which uses the fragment
      // and activity stored just above.
      RightsUtils.getPopBenefit(fragment.getRightDTO(), queryCallback, activity);
    } else {
      SdkServiceLocator.goLogin(activity);
    }
  }

  private IQueryRightsStateCallback queryCallback = new IQueryRightsStateCallback() {
    @Override
    public void onRightInfoGet(RightDTO rightDTO) {
      // A null result gives empty data, whose shouldShow is false. Otherwise the background URL is
      // loaded first, so the offer is delivered only after its image loads, and a failed load also
      // yields empty data.
      if (rightDTO != null) {
        activityId = rightDTO.activityId;
        com.taobao.phenix.intf.b_2.a().a_12(rightDTO.bgUrl).b(new IPhenixListener<com.taobao.phenix.intf.event.e_2>() {
          @Override
          public boolean onHappen(com.taobao.phenix.intf.event.e_2 successEvent) {
            // Data is delivered only when both checks on the event pass. If they do not, this
            // listener reports nothing.
            if (successEvent.a() != null && (!successEvent.iJ())) {
              successEvent.a();
              Logger2.e("RightPopup", "preload bg data success");
              callback.onData(new RightPopUpData(rightDTO));
            }
            return true;
          }
        }).a(new IPhenixListener<com.taobao.phenix.intf.event.a_2>() {
          @Override
          public boolean onHappen(com.taobao.phenix.intf.event.a_2 failEvent) {
            Logger2.e("RightPopup", "preload bg data fail");
            callback.onData(RightPopUpData.empty());
            return false;
          }
        }).a_6();
      } else {
        callback.onData(RightPopUpData.empty());
      }

    }

    @Override
    public void onVipBenefitGet(boolean success, MtopException mtopException) {
      if (success && RightPopup.this.fragment != null) {
        RightDTO rightDTO = RightPopup.this.fragment.getRightDTO();
        if (rightDTO != null) {
          if (!TextUtils.isEmpty(rightDTO.jumpUrl)) {
            // With a jump URL, the route opens first and the tip is posted 800 ms later on the
            // main thread. Without one, the tip shows at once.
            RouterUtils.openRoute(mActivity, rightDTO.jumpUrl);
            //delay 延迟一些吐司
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
              @Override
              public void run() {
                showSuccessTips(rightDTO.successText, mActivity);
              }
            }, 800);
          } else {
            showSuccessTips(rightDTO.successText, mActivity);
          }
        }
        dismissFragment(fragment);
        listener.onHide(RightPopup.this);
      } else {
        // The failure exposure depends on the error code: failureOlduserSpm, outOfStockSpm, or
        // failureOtherSpm for any other code or a missing exception. In every case the dialog is
        // then dismissed and the popup reported hidden.
        if (null != mtopException) {
          String errorCode = mtopException.getCode();
          if ("FAIL_BIZ_NOT_NEW_USER".equals(errorCode)) {//老用户
            sendExposure(NewHomeVideoKeys.failureOlduserSpm);
          } else if ("FAIL_BIZ_FAIL_NOT_ENOUGH_MRP".equals(errorCode)) {//券库存达到最大
            sendExposure(NewHomeVideoKeys.outOfStockSpm);
          } else {
            sendExposure(NewHomeVideoKeys.failureOtherSpm);
          }
        } else {
          sendExposure(NewHomeVideoKeys.failureOtherSpm);
        }
        dismissFragment(fragment);
        listener.onHide(RightPopup.this);
      }
    }

    @Override
    public void onHide() {
      dismissFragment(fragment);
      listener.onHide(RightPopup.this);
    }
  };

  private void dismissFragment(ChildRightDialogFragment fragment) {
    if (fragment != null) {
      fragment.dismiss();
    }

  }

  private void showSuccessTips(String successText, Activity activity) {
    // A null or empty success text falls back to the pick_up_success string.
    String successText1 = TextUtils.isEmpty(successText) ? activity.getString(R.string.pick_up_success) : successText;
    ChildUtils.showTips(successText1);

    HashMap<String, String> properties = new HashMap<>(); // properties 属性参数
    properties.put("spm", IUTBase.SITE + ".page_benefit_details.success.enter");
    ServiceManager.getService(IUTBase.class).utSendExposure("page_benefit_details", "showcontent", properties);
  }

  private void bindCallback(final ChildRightDialogFragment fragment, final PopupManager.PopupManagerDelegate delegate) {
    fragment.setRightDialogCallBack(new ChildRightDialogFragment.RightDialogCallBack() {
      @Override
      public void onRightButton() {
        if (RightsUtils.isAcquisition(fragment.getRightDTO())) {
          RightsUtils.reportRightClick("pop_new_benefits.receive", RightPopup.this.fragment.getRightDTO());
        } else {
          RightsUtils.reportRightClick("pop_benefits.receive", RightPopup.this.fragment.getRightDTO());
        }
          // 点击领取
          //  点击是否登录
        receiveRight(fragment, delegate.getActivity(), null);
      }

      @Override
      public void onClose() {
        if (RightsUtils.isAcquisition(fragment.getRightDTO())) {
          RightsUtils.reportRightClick("pop_new_benefits.close", RightPopup.this.fragment.getRightDTO());
        } else {
          RightsUtils.reportRightClick("pop_benefits.close", RightPopup.this.fragment.getRightDTO());
        }
        dismissFragment(fragment);
        listener.onHide(RightPopup.this);
      }
    });
  }

  @Override
  public boolean isDisabled() {
    return false;
  }

  @Override
  public void loadData(PopupManager.PopupCallback<RightPopUpData> callback) {
    Logger2.e("RightPopup", "showChildRight:start ");
    this.callback = callback;
    RightsUtils.requestRightsData(queryCallback);
  }

  public static class RightPopUpData implements PopupManager.IPopupData {
    private RightDTO rightDTO;

    public RightPopUpData(RightDTO rightDTO) {
      this.rightDTO = rightDTO;
    }

    @Override
    public boolean shouldShow() {
      // Empty data from a failed query or image load holds a null RightDTO, so it is never shown.
      return rightDTO != null;
    }

    public static RightPopUpData empty() {
      return new RightPopUpData(null);
    }
  }

  @Override
  public boolean isAutoShow() {
    return false;
  }

  public interface AfterLoginCallback {
    void afterLoginCallback();
  }

  private void sendExposure(String spm) {
    HashMap<String, String> propertiesMap = new HashMap<>();
    propertiesMap.put("spm", spm);
    propertiesMap.put("trackInfo", getTrackInfo());
    ServiceManager.getService(IUTBase.class).utSendExposure(NewHomeVideoKeys.PAGE_NAME, "showcontent", propertiesMap);
  }

  /**
   * Builds the trackInfo value from the current fragment's RightDTO as HashMap.toString output,
   * e.g. {benefitType=..., activityId=...} in no fixed key order, or {} when there is no fragment
   * or DTO.
   */
  private String getTrackInfo() {
    Map<String, String> trackInfos = new HashMap<>();
    if (fragment != null && fragment.getRightDTO() != null) {
      trackInfos.put("megaId", fragment.getRightDTO().megaId);
      trackInfos.put("benefitType", fragment.getRightDTO().benefitType);
      trackInfos.put("ruleType", fragment.getRightDTO().ruleType);
      trackInfos.put("liuliCode", fragment.getRightDTO().liuliCode);
      trackInfos.put("activityId", fragment.getRightDTO().activityId);
    }

    return trackInfos.toString();
  }
}
