/*
 * A settings dialog that edits the protocol flags and UPS settings held in the shared
 * NetworkConfig instance. onCreate calls initData before initView: initData copies the current
 * config into fields, and initView builds the widgets from those fields and attaches listeners
 * that write each toggle back into its field as the user changes it. Nothing reaches the config
 * until the set area is tapped. saveSettings then copies the fields and both text inputs into
 * NetworkConfig, persists them with saveConfig, and passes the three protocol flags to separate
 * static calls. The cancel area dismisses without saving, so any edits are discarded.
 */
package com.yc.module.debug.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.base.NetworkConfig;
import com.dalroria.android.R;

public class NetworkSettingDialog extends Dialog implements View.OnClickListener {

    /**
     * Every method, including those of the anonymous listeners, first asks the runtime whether its
     * id is supported; if so, it forwards the call here and skips its body.
     */
    private static transient IpChange $ipChange;

    private View cancelLayout = null;
    private View setLayout = null;

    private CheckBox spdyCheck = null;

    private CheckBox sslCheck = null;
    private CheckBox httpsValidationCheck = null;

    private RadioGroup upsGroup = null;
    private RadioButton upsDefaultRadio = null;
    private RadioButton upsHttpRadio = null;
    private RadioButton upsMtopRadio = null;

    /**
     * The three protocol defaults of true are overwritten by initData before any widget reads
     * them.
     */
    private boolean isSpdy = true;

    private boolean sslEnabled = true;
    private boolean httpsValidationEnabled = true;

    /**
     * Holds NetworkConfig.upsModeDefault, upsModeAlt or upsModeFallback once a radio button is
     * chosen. A loaded value that matches none of them leaves the radios untouched and is saved
     * back unchanged.
     */
    private int upsMode;

    private String upsHost;
    private String upsIp;

    /**
     * Only seeds the switch's initial state. saveSettings reads upsSwitch directly, so toggling
     * the switch never updates this field.
     */
    private boolean upsEnabled;

    private EditText upsIpInput;

    private EditText upsHostInput;

    private CheckBox upsSwitch;

    public NetworkSettingDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1239")) {
            ipChange.ipc$dispatch("1239", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.network_dialog_view);
        // initData must run first, because initView reads the fields it fills to set the
        // checkboxes, radio buttons and text inputs.
        initData();
        initView();
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1230")) {
            ipChange.ipc$dispatch("1230", new Object[]{this});
            return;
        }
        cancelLayout = this.findViewById(R.id.layout_egg_dialog_cancel);
        setLayout = this.findViewById(R.id.layout_egg_dialog_set);

        cancelLayout.setOnClickListener(this);
        setLayout.setOnClickListener(this);

        // 初始化各组件
        spdyCheck = (CheckBox) findViewById(R.id.chk_egg_dialog_spdy);
        // The listener is attached before setChecked, so the initial setChecked call may fire it;
        // that call only writes the same value back.
        spdyCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "1124")) {
                    ipChange.ipc$dispatch("1124", new Object[]{this, button, Boolean.valueOf(isChecked)});
                    return;
                }

                isSpdy = isChecked;
            }

        });
        spdyCheck.setChecked(isSpdy);


        sslCheck = (CheckBox) findViewById(R.id.chk_egg_dialog_ssl);
        sslCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "1132")) {
                    ipChange.ipc$dispatch("1132", new Object[]{this, button, Boolean.valueOf(isChecked)});
                    return;
                }

                sslEnabled = isChecked;
            }

        });
        sslCheck.setChecked(sslEnabled);

        httpsValidationCheck = (CheckBox) findViewById(R.id.chk_egg_dialog_httpsValidation);
        httpsValidationCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "1171")) {
                    ipChange.ipc$dispatch("1171", new Object[]{this, button, Boolean.valueOf(isChecked)});
                    return;
                }

                httpsValidationEnabled = isChecked;
            }

        });
        httpsValidationCheck.setChecked(httpsValidationEnabled);

        upsGroup = (RadioGroup) findViewById(R.id.chk_egg_network_dialog_ups);
        // The listener is attached before the radio buttons are checked below, so checking the one
        // that matches upsMode may fire it, which maps the same id back to the same mode.
        upsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onCheckedChanged(RadioGroup group, int radioId) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "1204")) {
                    ipChange.ipc$dispatch("1204", new Object[]{this, group, Integer.valueOf(radioId)});
                    return;
                }

                // Any radio id outside these three leaves upsMode unchanged, such as the -1 that a
                // RadioGroup reports when its selection is cleared.
                if (radioId == R.id.chk_egg_network_dialog_ups_default) {
                    upsMode = NetworkConfig.upsModeDefault;
                } else if (radioId == R.id.chk_egg_network_dialog_ups_http) {
                    upsMode = NetworkConfig.upsModeAlt;
                } else if (radioId == R.id.chk_egg_network_dialog_ups_mtop) {
                    upsMode = NetworkConfig.upsModeFallback;
                }
            }

        });

        upsDefaultRadio = (RadioButton) findViewById(R.id.chk_egg_network_dialog_ups_default);
        upsHttpRadio = (RadioButton) findViewById(R.id.chk_egg_network_dialog_ups_http);
        upsMtopRadio = (RadioButton) findViewById(R.id.chk_egg_network_dialog_ups_mtop);
        // Each branch sets all three buttons explicitly, so exactly one button is checked for the
        // loaded mode.
        if (NetworkConfig.upsModeDefault == upsMode) { // default
            upsDefaultRadio.setChecked(true);
            upsHttpRadio.setChecked(false);
            upsMtopRadio.setChecked(false);
        } else if (NetworkConfig.upsModeAlt == upsMode) { // http
            upsDefaultRadio.setChecked(false);
            upsHttpRadio.setChecked(true);
            upsMtopRadio.setChecked(false);
        } else if (NetworkConfig.upsModeFallback == upsMode) { // mtop
            upsDefaultRadio.setChecked(false);
            upsHttpRadio.setChecked(false);
            upsMtopRadio.setChecked(true);
        }

        upsIpInput = (EditText) findViewById(R.id.ups_ip);
        upsIpInput.setHint("预发线UPS IP");
        // An empty or null stored IP falls back to a built-in address in the field. Saving without
        // edits therefore stores that address instead of an empty value.
        if (!TextUtils.isEmpty(upsIp)) {
            upsIpInput.setText(upsIp);
        } else {
            upsIpInput.setText("203.0.113.10");
        }

        upsHostInput = (EditText) findViewById(R.id.ups_host);
        upsHostInput.setHint("预发线UPS HOST");
        if (!TextUtils.isEmpty(upsHost)) {
            if (upsHost.startsWith("http://")) {
                upsHost = upsHost.replace("http://", "");
            }

            upsHostInput.setText(upsHost);
        } else {
            upsHostInput.setText("ups-pre.example");
        }

        upsSwitch = (CheckBox) findViewById(R.id.ups_switch);
        upsSwitch.setChecked(upsEnabled);
    }

    private void initData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1227")) {
            ipChange.ipc$dispatch("1227", new Object[]{this});
            return;
        }

        NetworkConfig config = NetworkConfig.getInstance();
        // These are plain reads from the shared instance, so changes made to the config while the
        // dialog is open are not reflected here.
        isSpdy = config.protocolConfig.isSpdy;

        sslEnabled = config.protocolConfig.sslEnabled;
        httpsValidationEnabled = config.protocolConfig.httpsValidationEnabled;

        upsMode = config.upsConfig.upsMtopMode;
        upsHost = config.upsConfig.upsHost;
        upsIp = config.upsConfig.upsIp;

        upsEnabled = config.upsConfig.upsCheckEnabled;
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1235")) {
            ipChange.ipc$dispatch("1235", new Object[]{this, v});
            return;
        }

        if (v.getId() == R.id.layout_egg_dialog_cancel) {
            // Cancel only dismisses, and any toggles already written to this dialog's fields are
            // discarded with it.
            this.dismiss();
        } else if (v.getId() == R.id.layout_egg_dialog_set) {
            // The save happens before dismiss. Either way the dialog closes, because no validation
            // step can keep it open.
            saveSettings();
            this.dismiss();
        }
    }

    private void saveSettings() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1223")) {
            ipChange.ipc$dispatch("1223", new Object[]{this});
            return;
        }

        // Host and IP are taken from the text inputs at save time, not from the fields used to
        // fill them in initView.
        upsHost = upsHostInput.getText().toString();
        upsIp = upsIpInput.getText().toString();
        // The pair is all or nothing: if either input is empty, both are cleared. For example, a
        // host with an empty IP stores two empty strings.
        if (TextUtils.isEmpty(upsHost) || TextUtils.isEmpty(upsIp)) {
            upsHost = "";
            upsIp = "";
        }

        NetworkConfig config = NetworkConfig.getInstance();
        config.protocolConfig.isSpdy = isSpdy;

        config.protocolConfig.sslEnabled = sslEnabled;
        config.protocolConfig.httpsValidationEnabled = httpsValidationEnabled;

        config.upsConfig.upsHost = upsHost;
        config.upsConfig.upsIp = upsIp;
        config.upsConfig.upsMtopMode = upsMode;
        config.upsConfig.upsCheckEnabled = upsSwitch.isChecked();

        // Every config field is assigned before saveConfig, so one call persists all edits from
        // this dialog.
        config.saveConfig();

        // After the config is persisted, the same three protocol flags are also passed, in this
        // order, to these static calls. The UPS settings are not passed.
        anetwork.channel.config.a_2.U(isSpdy);
        anetwork.channel.config.a_2.T(sslEnabled);
        anetwork.channel.config.a_2.V(httpsValidationEnabled);
    }
}
