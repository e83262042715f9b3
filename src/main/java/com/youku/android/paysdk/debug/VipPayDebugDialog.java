/*
 * Shows a debug dialog with two checkboxes whose states are loaded from and saved to the
 * shared-preferences file "pay_dialog". initView attaches the listeners first and then checks the
 * boxes from the stored flags, so the two fields mirror what was saved. The set button writes both
 * fields back through saveFlag and closes the dialog, while cancel closes it without saving. The
 * static loadFlag and saveFlag can be used without showing the dialog.
 */
package com.youku.android.paysdk.debug;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.draralor.utils.UIUtils2;
import com.dalroria.android.R;

public class VipPayDebugDialog extends Dialog {

  /**
   * These hold the current checkbox states and reach preferences only when the set button calls
   * saveSettings.
   */
  private boolean paypageTestEnabled;
  private boolean paymentActivityTestEnabled;

  public VipPayDebugDialog(@NonNull Context context) {
    super(context, R.style.EggDialog);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.vippay_config);

    initView();
  }

  private void initView() {
    final CheckBox paypage = (CheckBox) findViewById(R.id.pay_daogou_paypage);
    final CheckBox paymentActivityPremium = (CheckBox) findViewById(R.id.pay_payment_activity);
    paypage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        paypageTestEnabled = isChecked;
      }
    });
    paymentActivityPremium.setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            paymentActivityTestEnabled = isChecked;
          }
        });

    // The listeners are already attached, so setChecked copies the stored value into the fields.
    // When the stored value is false, the box stays unchecked and no callback fires, but the field
    // already defaults to false.
    paypage.setChecked(loadFlag(getContext(), "key_open_papage_test"));
    paymentActivityPremium.setChecked(
        loadFlag(getContext(), "key_payment_activity_test"));

    findViewById(R.id.layout_egg_dialog_cancel).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dismiss();
      }
    });

    findViewById(R.id.layout_egg_dialog_set).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        saveSettings();
        dismiss();
      }
    });
  }

  /**
   * Both keys must match the ones read in initView, or the boxes would not reflect what was saved.
   */
  private void saveSettings() {
    saveFlag(getContext(), "key_open_papage_test", paypageTestEnabled);
    saveFlag(getContext(), "key_payment_activity_test", paymentActivityTestEnabled);
  }

  /**
   * A null context writes nothing. commit writes synchronously, and the file mode depends on
   * UIUtils2.isGingerbreadOrLater.
   */
  public static void saveFlag(Context context, String key, boolean flag) {
    if (context != null) {
      context.getSharedPreferences("pay_dialog",
          UIUtils2.isGingerbreadOrLater() ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE)
          .edit()
          .putBoolean(key, flag)
          .commit();
    }
  }

  /**
   * Returns false for a null context and for a key that was never saved, so both flags start off.
   */
  public static boolean loadFlag(Context context, String key) {
    if (context != null) {
      return context.getSharedPreferences("pay_dialog",
          UIUtils2.isGingerbreadOrLater() ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE)
          .getBoolean(key, false);
    } else {
      return false;
    }
  }
}
