/*
 * Hosts a fingerprint dialog fragment over an otherwise empty compat activity, and finishes the
 * activity when a login listener reports failure or cancellation. onCreate may first rewrite the
 * resource configuration to portrait. Once the passport manager is initialised, it hides the
 * action bar, shows the dialog using the launching intent's extras, and registers the activity as
 * a login listener with the passport service. onDestroy unregisters that listener and clears the
 * static set callback, so a caller must assign that callback before starting the activity for the
 * set-lead variant to be chosen.
 */
package com.youku.usercenter.passport.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ali.user.mobile.model.CommonCallback;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportService;
import com.youku.usercenter.passport.fragment.CustomFingerPrintFragment;
import com.youku.usercenter.passport.orange.RollBackSwitch;
import com.youku.usercenter.passport.util.MiscUtil;

public class MiscCompatActivity extends AppCompatActivity implements PassportService.TaobaoLoginListener {

    public static final String TAG = "YKLogin.MiscCompat";
    protected FragmentManager mFragmentManager;
    /**
     * Tag under which the dialog is shown and later looked up, so a repeated open finds the
     * earlier instance.
     */
    public String flag="finger";
    /**
     * Read from the finger_type extra, defaulting to 0; a value of 0 together with a non-null
     * mSetCallback selects the set-lead dialog.
     */
    public int mType;
    public String mFragment;
    /**
     * Static, so it is shared by every instance and stays set until onDestroy assigns null.
     */
    public static CommonCallback mSetCallback;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 屏幕高大于宽但配置不是竖屏时，强制按竖屏配置
        if(PassportManager.getInstance().isInit()
            && !RollBackSwitch.willRollBack("rollback_pip")
            && Build.VERSION.SDK_INT >= 26){
            // Only a display reported taller than wide whose configuration is not portrait gets
            // rewritten.
            Display display = getWindowManager().getDefaultDisplay();
            int height = display.getHeight();
            int width = display.getWidth();
            Log.e(TAG, "height="+height+",width="+width);

            if (height > width){
                WindowManager wm =(WindowManager) getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics metrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(metrics);
                int realWidth = metrics.widthPixels;
                int realHeight = metrics.heightPixels;
                Log.e(TAG, "height="+realHeight+",width="+realWidth);

                float density = metrics.density;
                // Pixels become dp by dividing by density and truncating: 1080 x 2340 px at
                // density 2.75 gives 392 x 850 dp.
                int realWidthInDp = (int)(realWidth / density);
                int realHeightInDp = (int)(realHeight / density);
                Log.e(TAG, "dp width="+realWidthInDp+",height="+realHeightInDp);

                Configuration configuration = getResources().getConfiguration();
                if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT){
                    Log.e(TAG, "force portrait");
                    // The configuration object from the resources is edited in place and handed to
                    // onConfigurationChanged, all before super.onCreate runs.
                    configuration.orientation = Configuration.ORIENTATION_PORTRAIT;
                    configuration.screenHeightDp=realHeightInDp;
                    configuration.screenWidthDp=realWidthInDp;
                    onConfigurationChanged(configuration);
                }
            }
        }

        super.onCreate(savedInstanceState);
        // Without an initialised passport manager the activity closes at once, so no dialog is
        // shown and no listener is registered.
        if(!PassportManager.getInstance().isInit()){
            finish();
            return ;
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        mFragmentManager = getSupportFragmentManager();
        openFragmentByConfig(getIntent());

        PassportService passportService = PassportManager.getInstance().getService();
        if(passportService!=null){
            passportService.registerTaobaoLoginListener(this);
        }
    }

    private void openFragmentByConfig(Intent intent) {
        try{
            // Extras come from getIntent() rather than the parameter; a failure is only printed,
            // leaving the previous field values.
            mFragment = getIntent().getStringExtra("fragment");
            mType = getIntent().getIntExtra("finger_type", 0);
        }catch (Throwable e){
            e.printStackTrace();
        }


        // 已显示的同标签页面先隐藏
        Fragment fragment = mFragmentManager.findFragmentByTag(flag);
        if (fragment != null && fragment.isVisible()){
            mFragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
        try{

            final CustomFingerPrintFragment dialogFragment;
            if(mType == 0&&mSetCallback != null){
                dialogFragment =  CustomFingerPrintFragment.newSetLead(mSetCallback);
                dialogFragment.setCancelButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            // Cancel dismisses the dialog and still reports success to the set
                            // callback.
                            dialogFragment.dismissAllowingStateLoss();
                            mSetCallback.onSuccess();
                    }
                });
            }else{
                // Any other case builds a plain instance by reflection; an exception here or in
                // show is caught and printed, so no dialog appears.
                dialogFragment = CustomFingerPrintFragment.class.newInstance();
            }
            if(intent!=null){
                // All launch extras, including fragment and finger_type, become the dialog's
                // arguments.
                dialogFragment.setArguments(intent.getExtras());
            }
            dialogFragment.show(mFragmentManager, flag);
        }catch (Throwable e){
            e.printStackTrace();
        }

    }

    @Override
    public void onProcessTaobaoLoginResult(HistoryAccount account) {

    }

    @Override
    public void onLoginSuccess(boolean isNewAccount) {
        // Success is passed on to MiscUtil.handleSuccess, while failure and cancel simply finish
        // the activity.
        MiscUtil.handleSuccess(this, isNewAccount, false);
    }

    @Override
    public void onLoginFail() {
        finish();
    }

    @Override
    public void onLoginCancel(int reason) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        PassportService passportService = PassportManager.getInstance().getService();
        if(passportService!=null){
            passportService.unregisterTaobaoLoginListener(this);
        }
        // Clearing the static callback here means a later launch uses the set-lead dialog only if
        // the caller assigns the callback again.
        mSetCallback = null;
    }
}
