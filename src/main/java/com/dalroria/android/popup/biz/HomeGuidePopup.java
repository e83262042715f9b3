/*
 * Shows a one-time user-center guide overlay on the home screen, decided only after the boot
 * "HOME_DATA_2" data arrives. loadData turns login state, play history and isDisabled into
 * HomeGuidePopupData. show attaches the guide view to the delegate's root view, pauses background
 * music and speaks a guide line. It also sets the preference that makes isDisabled true from then
 * on, and the hide callback undoes the view and music changes before reporting onHide.
 */
package com.dalroria.android.popup.biz;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.yc.buss.kidshome.NewHomeVideoKeys;
import com.yc.buss.kidshome.popup.base.BasePopup;
import com.yc.buss.kidshome.popup.base.PopupManager;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.ListUtil;
import com.yc.module.simplebase.speech.TtsManager;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.IAsycCallback;
import com.yc.sdk.business.common.dto.ChildHistoryDTO;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.business.AppPreferences;
import com.dalroria.android.R;
import com.dalroria.android.boot.DefaultDataCallback;
import com.dalroria.android.homeguite.IHideUserCenterGuideCallback;
import com.dalroria.android.homeguite.UserCenterGuide;
import com.dalroria.android.init.base.AppInitializer;

import java.util.HashMap;
import java.util.List;

public class HomeGuidePopup extends BasePopup<HomeGuidePopup.HomeGuidePopupData> {
  public HomeGuidePopup(int type) {
    super(type);
  }

  @Override
  public void show(final PopupManager.PopupManagerDelegate delegate, HomeGuidePopupData data) {
    UserCenterGuide userCenterGuide = new UserCenterGuide(delegate.getActivity(), new IHideUserCenterGuideCallback() {
      @Override
      public void onHide(View v) {
        // On hide, music resumes and the passed guide view is detached from the root view before
        // the listener hears onHide.
        delegate.startBgm();
        delegate.getRootView().removeView(v);
        listener.onHide(HomeGuidePopup.this);
      }
    }, delegate.getRootView(), 0f);

    delegate.getRootView().addView(userCenterGuide.getGuideView());
    HashMap<String, String> propertiesMap = new HashMap<>();
    propertiesMap.put("spm", NewHomeVideoKeys.userInstructionEnterSpm);
    ServiceManager.getService(IUTBase.class).utSendExposure(NewHomeVideoKeys.PAGE_NAME, "showcontent", propertiesMap);
    // Music stops before the spoken guide starts, and the hide callback restarts it.
    delegate.stopBgm();
    TtsManager.getInstance().playTTS(delegate.getActivity().getString(R.string.guide_info_text));
    // The flag is written on show rather than on hide, so isDisabled returns true even if the
    // guide is never closed normally.
    AppPreferences.setAlreadyUserCenterGuide(true);
    listener.onShow(this);
  }

  @Override
  public boolean isDisabled() {
    return AppPreferences.isAlreadyUserCenterGuide();
  }

  @Override
  public void loadData(final PopupManager.PopupCallback<HomeGuidePopupData> callback) {
    AppInitializer.getInstance().getBootDataManager().subscribe("HOME_DATA_2", new DefaultDataCallback() {
      @Override
      public void onData(Object data) {
        handleData((JSONObject) data);
      }

      public void handleData(JSONObject data) {
        // A logged-in user qualifies on the not-yet-shown check alone. A guest also needs play
        // history, which is fetched asynchronously, so callback.onData is reached from the history
        // callback instead.
        if (SdkServiceLocator.isLogin()){
          HomeGuidePopupData guidePopupData = new HomeGuidePopupData(!isDisabled());
          callback.onData(guidePopupData);
        }else {
          SdkServiceLocator.getShowPlayLogSimple(new IAsycCallback() {
            @Override
            public void finish(boolean success, Object extra, int errorCode, String message) {
               handleHistory(success,(List<ChildHistoryDTO>)extra,errorCode,message);
            }

            public void handleHistory(boolean success, List<ChildHistoryDTO> extra, int error, String message) {
              boolean hasHistory = true;
              // A null or empty history list makes hasHistory false, so a guest with no playback
              // gets data whose shouldShow is false. The success flag and error code are not
              // consulted.
              if (ListUtil.isNotEmpty(extra)) {
                hasHistory = true;
              } else {
                hasHistory = false;
              }
              HomeGuidePopupData guidePopupData = new HomeGuidePopupData(!isDisabled() && hasHistory);
              callback.onData(guidePopupData);
            }
          },1);
        }

      }

    });
  }

  @Override
  public boolean isAutoShow() {
    return true;
  }

  public static class HomeGuidePopupData implements PopupManager.IPopupData {
    private boolean visible;

    public HomeGuidePopupData(boolean visible) {
      this.visible = visible;
    }

    @Override
    public boolean shouldShow() {
      return visible;
    }
  }
}
