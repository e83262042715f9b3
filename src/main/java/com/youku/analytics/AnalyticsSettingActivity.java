/*
 * Shows one switch that mirrors a stored YES/NO debug setting and writes the setting back whenever
 * the switch is toggled.
 */
package com.youku.analytics;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.youku.analytics.utils.AnalyticsParams;
import com.youku.analytics.utils.SettingsStore;
import com.dalroria.android.R;

public class AnalyticsSettingActivity extends Activity {

	Switch debugSwitch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.settings_layout);
		debugSwitch = (Switch) this.findViewById(R.id.switch_debug_key);
		// The match ignores case, so any stored value other than YES, including NO, leaves the
		// switch off. getValue must not return null here, because equalsIgnoreCase is called on
		// its result.
		String utdid_debug_state = SettingsStore
				.getValue(this, "key_setting_utdid_debug_state");
		if (utdid_debug_state.equalsIgnoreCase("YES")) {
			debugSwitch.setChecked(true);
		} else {
			debugSwitch.setChecked(false);
		}
		// The listener is attached after the initial setChecked, so restoring the stored state
		// neither writes it back nor runs onDebugEnabled.
		debugSwitch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						SettingsStore.putValue(getApplicationContext(),
								"key_setting_utdid_debug_state", isChecked ? "YES" : "NO");
						// Only switching on calls onDebugEnabled; switching off just stores NO.
						if (isChecked) {
							AnalyticsParams.onDebugEnabled(getApplicationContext());
						}
					}

				});
	}

}
