/*
 * Debug screen for switching the back-end setup. onCreate finds the views, attaches listeners and
 * then fills them from saved settings, in that order, since each step uses what the previous one
 * set. Three controls each change one preference and then relaunch the app and kill the current
 * process: a button that inverts "is_debug", a button that inverts "debug_for_mtop_switch", and a
 * spinner that stores the chosen mtop environment under "mtop_environment". A fourth button opens
 * the scan-code screen.
 */
package com.dalroria.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.AndroidRuntimeException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.draralor.storage.DefaultSharedPreference;
import com.draralor.utils.Profile;
import com.dalroria.android.scan.ChildCustomScanActivity;

import mtopsdk.mtop.domain.EnvModeEnum;

public class DebugActivity extends Activity implements View.OnClickListener {
    Button scanCodeButton;
    Button envButton;
    Button mtopDebugButton;
    TextView hintView;
    Spinner envSpinner;

    /**
     * Rebuilt on every refreshViews call over envNames, so spinner position n stands for
     * envNames[n]: 0 ONLINE, 1 PREPARE, 2 TEST, 3 TEST_SANDBOX.
     */
    ArrayAdapter<String> envAdapter;
    /**
     * just for dev
     */
    String[] envNames = {EnvModeEnum.ONLINE.name(), EnvModeEnum.PREPARE.name(),
            EnvModeEnum.TEST.name(), EnvModeEnum.TEST_SANDBOX.name()};

    /**
     * 之前选择的环境id
     */
    private int selectedEnv = 0;
    /**
     * Value of "debug_for_mtop_switch" as last read by refreshViews; toggleMtop writes its
     * inverse, so refreshViews must have run first.
     */
    private boolean grayMtopEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);

        findViews();
        bindListeners();
        refreshViews();
    }

    public void findViews() {
        scanCodeButton = (Button)findViewById(R.id.scanCode);
        envButton = (Button)findViewById(R.id.environment);
        mtopDebugButton = (Button)findViewById(R.id.mtop_debug);
        hintView = (TextView)findViewById(R.id.hint);
        envSpinner = (Spinner)findViewById(R.id.mtop_environment_spinner);
    }

    public void bindListeners() {
        scanCodeButton.setOnClickListener(this);
        envButton.setOnClickListener(this);
        mtopDebugButton.setOnClickListener(this);
        envSpinner.setOnItemSelectedListener(new SpinnerItemSelect());
    }

    /**
     * The hint names the current environment from Profile.isTestEnvironment and the environment
     * button offers the other one; in the test environment, for example, the button text is
     * formatted with the online label.
     */
    public void refreshViews() {
        String environment = "";
        String anotherEnvironment = "";
        if (Profile.isTestEnvironment()) {
            environment = getResources().getString(R.string.debug_env_test);
            anotherEnvironment = getResources().getString(R.string.debug_env_online);
        } else {
            environment = getResources().getString(R.string.debug_env_online);
            anotherEnvironment = getResources().getString(R.string.debug_env_test);
        }

        grayMtopEnabled = DefaultSharedPreference.getInstance(this).getBoolean("debug_for_mtop_switch", false);
        if (grayMtopEnabled) {
            mtopDebugButton.setText(getResources().getString(R.string.debug_turn_off_gray_mtop));
        } else {
            mtopDebugButton.setText(getResources().getString(R.string.debug_turn_on_gray_mtop));
        }

        hintView.setText(String.format(getResources().getString(R.string.debug_env_now), environment));
        envButton.setText(String.format(getResources().getString(R.string.debug_env_change), anotherEnvironment));

        envAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, envNames);
        envAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The stored "mtop_environment" value, default 0, is used directly as the spinner position
        // and as the baseline for SpinnerItemSelect.
        selectedEnv = DalroRiaApplication.getIntPreference("mtop_environment", 0);
        envSpinner.setAdapter(envAdapter);
        // Setting the selection can make the spinner report it to SpinnerItemSelect; the
        // selectedEnv check there keeps that report from restarting the app.
        envSpinner.setSelection(selectedEnv);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.scanCode:
                openScanCode();
                break;
            case R.id.environment:
                toggleDebug();
                break;
            case R.id.mtop_debug:
                toggleMtop();
                break;
        }
    }

    private void openScanCode() {
        DalroRiaApplication.launchActivity(this, new Intent(this, ChildCustomScanActivity.class));
    }

    private void toggleDebug() {
        // Reads the current "is_debug" flag, stores its inverse, then restarts into a fresh
        // process.
        DalroRiaApplication.savePreference("is_debug", Boolean.valueOf(!DalroRiaApplication.getBooleanPreference("is_debug")));
        restartApp();
    }

    private void toggleMtop() {
        DefaultSharedPreference.getInstance(this).putBoolean2("debug_for_mtop_switch", !grayMtopEnabled);
        restartApp();
    }

    /**
     * Starts the launcher activity in a cleared new task, then kills this process. If
     * startActivity throws an AndroidRuntimeException, the stack trace is printed and the process
     * keeps running.
     */
    private void restartApp() {
        try {
            Intent intent = getPackageManager().getLaunchIntentForPackage(
                    getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (AndroidRuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the env mode of the chosen EnvModeEnum and restarts, only when the position differs
     * from selectedEnv; since envNames holds exactly the four names tested, each position maps to
     * one branch.
     */
    class SpinnerItemSelect implements android.widget.AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            if (selectedEnv != position) {
                //更改环境
                String value = envNames[position];
                if (value.equals(EnvModeEnum.ONLINE.name())) {
                    DalroRiaApplication.savePreference("mtop_environment", EnvModeEnum.ONLINE.getEnvMode());
                } else if (value.equals(EnvModeEnum.PREPARE.name())) {
                    DalroRiaApplication.savePreference("mtop_environment", EnvModeEnum.PREPARE.getEnvMode());
                } else if (value.equals(EnvModeEnum.TEST.name())) {
                    DalroRiaApplication.savePreference("mtop_environment", EnvModeEnum.TEST.getEnvMode());
                } else if (value.equals(EnvModeEnum.TEST_SANDBOX.name())) {
                    DalroRiaApplication.savePreference("mtop_environment", EnvModeEnum.TEST_SANDBOX.getEnvMode());
                }
                restartApp();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }
}
