/*
 * Shows a small guide bubble anchored below the home screen's mode-switch control, naming the two
 * modes the child can switch between. show inflates a tablet or phone layout, swaps the switch
 * container to a highlight background and shows a PopupWindow under it. Any dismissal restores the
 * background and reports onHide. Tapping the close icon also stores a flag in ChildSettingsStore,
 * which both isDisabled and show's own guard read, so the guide stops appearing. loadData has
 * nothing to fetch and always supplies data that asks to be shown.
 */
package com.dalroria.android.popup.biz;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yc.buss.kidshome.popup.base.BasePopup;
import com.yc.buss.kidshome.popup.base.PopupManager;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.ScreenUtils;
import com.dalroria.android.R;
import com.dalroria.android.utils.ChildSettingsStore;
import com.dalroria.android.utils.ClickThrottleUtils;

public class ModeSwitchGuidePopup extends BasePopup<ModeSwitchGuidePopup.ModeSwitchGuidePopupData> {

  private PopupWindow popupWindow;

  public ModeSwitchGuidePopup(int type) {
    super(type);
  }

  @Override
  public void show(final PopupManager.PopupManagerDelegate delegate, ModeSwitchGuidePopupData data) {
    Activity activity = delegate.getActivity();

    // Skips showing when the activity is gone or closing. isDestroyed exists only from API 17, so
    // older devices rely on isFinishing alone.
    if (activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
      return;
    }

    // A second show call while the window is up does nothing instead of stacking another window.
    if (popupWindow != null && popupWindow.isShowing()) {
      return;
    }

    if (ChildSettingsStore.isShareGuideClicked()) {
      return;
    }

    View contentView = null;
    if (DeviceUtil.isTablet()) {
      contentView = LayoutInflater.from(activity).inflate(R.layout.pop_window_guide_pad, null);
    } else {
      contentView = LayoutInflater.from(activity).inflate(R.layout.pop_window_guide, null);
    }
    final View modeSwitchContainer = delegate.getActivity().findViewById(R.id.mode_switch_container);
    modeSwitchContainer.setBackgroundResource(R.drawable.home_right_icon_guide_bg);

    // 设置 popWindow 的 宽、高、外边距
    int popWidth = ScreenUtils.dip2px(200f);
    int popHeight = ScreenUtils.dip2px(145f);
    // showAsDropDown aligns the bubble's left edge with the container's left edge, and passing
    // -offsetX moves it 80dp further left.
    int offsetX = ScreenUtils.dip2px(80f);

    contentView.setLayoutParams(new WindowManager.LayoutParams(popWidth, popHeight)); // 设置宽、高
    popupWindow = new PopupWindow(contentView, popWidth, popHeight);

    popupWindow.setTouchable(true);// 设置 popWindow 是否响应触摸事件
    popupWindow.setOutsideTouchable(false);// 设置 popWindow 是否响应外部触摸事件


    final View guideClose = contentView.findViewById(R.id.guide_close);
    final TextView guideText = contentView.findViewById(R.id.guide_text);
    String modeName = ClickThrottleUtils.getLearningModeName();
    // The learning mode's name comes from ClickThrottleUtils and is spliced into HTML, so
    // Html.fromHtml gives both mode names the font color.
    String guideTextString = "小朋友，我们可以切换<font color='#3D96FE'>动画模式</font>和<font color='#3D96FE'>" + modeName + "</font>，观看不同类型节目啦~";
    guideText.setText(Html.fromHtml(guideTextString));
    guideClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        popupWindow.dismiss();
        // Only the close icon sets this flag. A dismiss by any other means restores the background
        // but leaves the guide eligible to show again.
        ChildSettingsStore.markShareGuideClicked();
      }
    });

    popupWindow.showAsDropDown(modeSwitchContainer, -offsetX, 0);
    //弹窗关闭时恢复背景并通知隐藏
    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        modeSwitchContainer.setBackgroundResource(R.drawable.home_right_icon_bg);
        listener.onHide(ModeSwitchGuidePopup.this);
      }
    });
    listener.onShow(this);
  }

  @Override
  public boolean isDisabled() {
    return ChildSettingsStore.isShareGuideClicked();
  }

  @Override
  public void loadData(PopupManager.PopupCallback callback) {
    callback.onData(new ModeSwitchGuidePopupData());
  }

  @Override
  public boolean isAutoShow() {
    return false;
  }

  /**
   * shouldShow is always true, so whether the guide appears rests on isDisabled and the guards in
   * show.
   */
  public static class ModeSwitchGuidePopupData implements PopupManager.IPopupData {

    @Override
    public boolean shouldShow() {
      return true;
    }
  }
}
