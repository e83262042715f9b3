/*
 * Hosts GuidePageViewFragment and checks for an app update on every creation. A network callback
 * chooses between a forced or optional update dialog and ApkUpdateManager's own update flow. The
 * forced dialog and that flow share backKeyListener, which exits or backgrounds the app on a
 * repeated back press. Back presses in the activity itself are consumed and exit only on a repeat,
 * and OK results are forwarded to the fragment.
 */
package com.dalroria.android.GuidePage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.draralor.netBeanLoader.IBeanLoader;
import com.draralor.utils.Util;
import com.dalroria.android.Base.DalroRiaBaseActivity;
import com.dalroria.android.CustomUI.NormalDialog;
import com.dalroria.android.HomePage.UpdateBean;
import com.dalroria.android.HomePage.UpdateManager;
import com.dalroria.android.HomePage.UpdateResult;
import com.dalroria.android.R;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.playback.widget.AudioFloatingWindow;
import com.dalroria.android.updater.ApkUpdateManager;

/**
 * 手动选择想要看的集体页面
 */
public class GuidePageActivity extends DalroRiaBaseActivity{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_page_layout);
        DalroRiaApplication.setCurrentActivity(this);
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager restores the fragment itself; adding it only on
        // first creation avoids a second copy.
        if (savedInstanceState == null) {
            GuidePageViewFragment fragment = new GuidePageViewFragment();
            fm.beginTransaction().add(R.id.container, fragment).commit();
        }

        // Runs on every onCreate, including recreations.
        checkUpdate();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here; the app exits only when Utils.isRepeatedBackPress reports
        // a repeat, and otherwise nothing happens.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(Utils.isRepeatedBackPress()){
                DalroRiaApplication.exitApp();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is forwarded, and only to GuidePageViewFragment instances; other results
        // are dropped.
        if (resultCode == Activity.RESULT_OK) {
            for(Fragment fragment : this.getSupportFragmentManager().getFragments()){
                if (fragment != null && fragment instanceof GuidePageViewFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    private void checkUpdate() {
        // 更新
        IBeanLoader beanLoader = DalroRiaApplication.getBeanLoader();
        // Cache results are ignored; only the network reply drives the update flow.
        IBeanLoader.ILoadCallback<UpdateResult> callback = new IBeanLoader.ILoadCallback<UpdateResult>() {
            @Override
            public void onCacheResult(int loadId, UpdateResult result) {
                // do nothing
            }

            @Override
            public void onNetworkResult(int loadId, UpdateResult result) {
                // Keeps the reply from opening dialogs on an activity that is closing.
                if (isFinishing()) {
                    return;
                }
                // Load id 1 counts as a reply, and a null result or data under it does nothing.
                // Any other id is logged and goes to ApkUpdateManager like the no-update case.
                if (1 == loadId) {
                    if (null != result && null != result.data) {
                        if (result.data.is_update) {
                            Log.d("byron", "is update.");
                            // The result is stored globally, and any running UpdateManager
                            // download is cancelled before the dialog is shown.
                            DalroRiaApplication.updateResult = result;
                            UpdateManager.getInstance(getApplicationContext()).cancelDownload(GuidePageActivity.this.getApplicationContext());
                            showUpdateDialog2(result.data);
                        } else {
                            Log.d("byron", "! is update.");
                            ApkUpdateManager.getInstance().startUpdate2(true, false, backKeyListener);
                        }
                    }
                } else {
                    Log.d("byron", "check update load failed.");
                    ApkUpdateManager.getInstance().startUpdate2(true, false, backKeyListener);
                }
            }
        };
        beanLoader.setCallback(callback);
        beanLoader.loadFromNetwork(new UpdateBean());
    }

    /**
     * Shared by the forced-update dialog and ApkUpdateManager's flow; it reacts only to the first
     * event of a back press, not to key repeats.
     */
    DialogInterface.OnKeyListener backKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                // 防止点太快,无意间过了几个对话框
                if (!Util.isAllowedClick("keylistener", 300L)) {
                    return false;
                }
                // A single press is consumed and ignored; a repeat hides the audio window,
                // dismisses the dialog and leaves the app.
                if (Utils.isRepeatedBackPress()) {
                    DalroRiaApplication.showAudioWindow = false;
                    dialog.dismiss();
                    AudioFloatingWindow audioFloatingWindow = (AudioFloatingWindow)GuidePageActivity.this.findViewById(R.id.main_audiofloatingwindow);
                    boolean isPlaying = false;
                    // A missing floating window or player throws here; the catch leaves isPlaying
                    // false, so the app exits.
                    try {
                        isPlaying = audioFloatingWindow.audioPlayer.isPlaying();
                    } catch (Exception e) {
                    }
                    // Playing audio keeps the process alive by moving the task to the back instead
                    // of exiting.
                    if (isPlaying) {
                        GuidePageActivity.this.moveTaskToBack(true);
                    } else {
                        DalroRiaApplication.exitApp();
                    }
                }
                return true;
            }
            return false;
        }
    };

    public void showUpdateDialog2(final UpdateResult.Data data) {
        // "force" shows a single-button dialog that cannot be cancelled. Any other type shows an
        // optional two-button dialog, and only while showUpdateDialogFlag is set.
        if ("force".equals(data.update_type)) {
            // 强制更新
            try {
                final NormalDialog dialog = new NormalDialog(this,
                        new NormalDialog.DialogInfo(data.desc, NormalDialog.DialogType.TYPE_ONE_BUTTON));
                dialog.show();
                dialog.setSureText("确定");
                dialog.setOnKeyListener(backKeyListener);
                dialog.setCancelable(false);
                dialog.setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The download URL opens in the system browser, then the app backgrounds
                        // or exits the same way as on the back-key path.
                        Utils.openInSystemBrowser(GuidePageActivity.this, data.download_url);
                        DalroRiaApplication.showAudioWindow = false;
                        dialog.dismiss();
                        AudioFloatingWindow audioFloatingWindow = (AudioFloatingWindow)GuidePageActivity.this.findViewById(R.id.main_audiofloatingwindow);
                        boolean isPlaying = false;
                        try {
                            isPlaying = audioFloatingWindow.audioPlayer.isPlaying();
                        } catch (Exception e) {
                        }
                        if (isPlaying) {
                            GuidePageActivity.this.moveTaskToBack(true);
                        } else {
                            DalroRiaApplication.exitApp();
                        }
                    }
                });
            } catch (Exception e) {
                // A failure while building or showing the forced dialog is printed and swallowed,
                // so no dialog appears.
                e.printStackTrace();
            }

        } else {
            // 普通更新
            if (DalroRiaApplication.showUpdateDialogFlag) {
                // Both buttons clear the flag, so the optional dialog appears at most once until
                // the flag is set again.
                try {
                    final NormalDialog dialog = new NormalDialog(this,
                            new NormalDialog.DialogInfo(data.desc, NormalDialog.DialogType.TYPE_TWO_BUTTON));
                    dialog.show();
                    dialog.setButtonTexts("确定", "取消");
                    dialog.setButtonListeners(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      // Confirming starts a download of update_to_version
                                                      // from download_url through UpdateManager.
                                                      Log.d("byron", "showUpdateDialog();");
                                                      // 开启下载
                                                      UpdateManager.getInstance(GuidePageActivity.this).download(data.update_to_version, data.download_url, true,
                                                              GuidePageActivity.this);

                                                      dialog.dismiss();
                                                      DalroRiaApplication.showUpdateDialogFlag = false;
                                                  }
                                              },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    DalroRiaApplication.showUpdateDialogFlag = false;
                                }
                            });


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
