/*
 * Asks the download manager to refresh, then hosts a CacheHomeFragment with no title bar. Back
 * turns off the download manager's select mode and finishes. A new intent with
 * "isFromNotification" set makes the download manager handle the notification.
 */
package com.dalroria.android.Donwload.Page;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.Window;

import com.dalroria.android.Base.DalroRiaBaseActivity;
import com.dalroria.android.R;
import com.dalroria.android.DalroRiaApplication;

public class CacheHomeActivity extends DalroRiaBaseActivity {

    private final String tag = "CacheHomeActivity";
    private FragmentManager fragmentManager; //控制Framgent
    private CacheHomeFragment fragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cache);
        // The refresh is requested before the fragment is created and added.
        DalroRiaApplication.getDownloadManager().refreshDownloads();
        fragmentManager = getSupportFragmentManager();
        fragment = new CacheHomeFragment();
        fragmentManager.beginTransaction().replace(R.id.cachefragment, fragment).commit();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Select mode is switched off on the shared download manager before finishing, and the
            // key event still goes to super.
            DalroRiaApplication.getDownloadManager().setSelectMode(false);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The flag defaults to false, so only intents that explicitly carry it as true trigger
        // notification handling.
        if(intent.getBooleanExtra("isFromNotification",false)){
            DalroRiaApplication.getDownloadManager().handleNotification();
        }
    }
}
