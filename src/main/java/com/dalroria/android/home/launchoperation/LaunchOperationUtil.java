/*
 * Runs the launch splash for operation resources: downloadResource saves images into a phone or
 * tablet folder, and showLaunchOperation later asks the local database for the first sorted record
 * at the current time, skipping blacklisted ids, and overlays its saved image on the root view.
 * The caller's OnFinishLister continues the launch: it is called at once when no ad can be shown,
 * or later by the countdown end, a skip tap, or a jump tap that opens a route. A record whose
 * image file is missing is deleted along with its path.
 */
package com.dalroria.android.home.launchoperation;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DefaultDownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.phenix.request.c_2;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.FileUtils2;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ScreenUtils;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.ChildTextView;
import com.dalroria.android.R;
import com.dalroria.android.db.room.ChildOperationDatabase;
import com.dalroria.android.db.room.LaunchOperationDao;
import com.dalroria.android.db.room.LocalLaunchOperationResInfoVO;
import com.dalroria.android.init.base.AppInitializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LaunchOperationUtil {
    private static final String TAG = "LaunchOperationUtil";

    /**
     * Launch operation resource download
     */
    public static void downloadResource(final String downloadUrl, final String pFileName, boolean isUseHd) {
        String finalPFileStorePath = LaunchOperationPaths.getImageDir();
        if (isUseHd) {
            finalPFileStorePath = LaunchOperationPaths.getPadImageDir();
        }
        // The folder is created before the request so the downloader has a place to write.
        FileUtils2.createDirectory(finalPFileStorePath);

        final DownloadRequest request = new DownloadRequest();
        request.downloadParam.fileStorePath = finalPFileStorePath;
        request.downloadParam.priority = 10;

        Item item = new Item(downloadUrl);
        item.name = pFileName;
        request.downloadList.add(item);
        request.downloadParam.bizId = "ykkids";

        final String pFileStorePath = finalPFileStorePath;
        Downloader.getInstance().download(request, new DefaultDownloadListener() {
            @Override
            public void onFinish(boolean succeed) {
            }

            @Override
            public void onDownloadError(String url, int errorCode, String errorMsg) {
                Logger2.debug(TAG, "onDownloadError: " + url + "  " + errorMsg + " " + errorCode);
                // A failed download removes the partial file, whose path is the folder and name
                // joined by plain concatenation; success is only logged.
                FileUtils2.deleteFile(pFileStorePath + pFileName);
            }

            @Override
            public void onDownloadFinish(String url, String aFilePath) {
                Logger2.debug(TAG, "onDownloadFinish url:" + url + " aFilePath:" + aFilePath);
            }

            @Override
            public void onDownloadProgress(int percent) {
            }

            @Override
            public void onDownloadStateChange(String url, boolean itemFinish) {
            }

            @Override
            public void onNetworkLimit(int netType, Param param, NetworkLimitCallback callback) {
            }
        });
    }


    /**
     * Either hands the listener to showAdView for a shown ad or calls it before returning; the
     * flag below records which.
     */
    public static void showLaunchOperation(ViewGroup rootView, Activity activiy, OnFinishLister onFinishLister) {
        if (activiy == null) return;
        boolean isEnable = AppPreferences.isEnableLaunchOperation();
        List<Long> blackList = getBlackList();
        // Stays true on every path that does not reach showAdView, so the caller is never left
        // waiting.
        boolean isFinishApplyJump = true;
        // Needs the splash image folder to be usable and the feature enabled in preferences.
        if (LaunchOperationPaths.ensureLaunchImageDir() && isEnable) {
            AppInitializer.getInstance().getInitTimer().markLaunchOperation();
            ChildOperationDatabase db = ChildOperationDatabase.getInstance();
            if (db != null) {
                LaunchOperationDao launchOperationDao = db.getLaunchOperationDao();
                if (launchOperationDao != null) {
                    LocalLaunchOperationResInfoVO localLaunchOperationResInfoVO;
                    // An empty blacklist uses the query without exclusions.
                    if (ListUtil.isEmpty(blackList)) {
                        localLaunchOperationResInfoVO = launchOperationDao.getSortFirstLaunchOperation(System.currentTimeMillis());
                    } else {
                        localLaunchOperationResInfoVO = launchOperationDao.getSortFirstLaunchOperationExceptBlackList(System.currentTimeMillis(), blackList);
                    }
                    if (localLaunchOperationResInfoVO != null) {
                        String filePath = localLaunchOperationResInfoVO.imageSavePath;
                        // 平板使用高清图片
                        if (ChildUtils.isTablet()) {
                            filePath = localLaunchOperationResInfoVO.padImageSavePath;
                        }
                        // Only an existing file leads to display.
                        if (FileUtils2.isFileExist(filePath)) {
                            isFinishApplyJump = false;
                            showAdView(filePath, localLaunchOperationResInfoVO, rootView, activiy, onFinishLister);
                        } else {
                            //文件不存在释放本地数据
                            launchOperationDao.delete(localLaunchOperationResInfoVO);
                            // With the record gone, the next launch can pick another candidate.
                            FileUtils2.deleteFile(filePath);
                        }
                    }
                }
            }
        }
        if (isFinishApplyJump && onFinishLister != null) {
            onFinishLister.onFinish();
        }
    }

    /**
     * Parses the comma-separated id list from preferences: "12,34" gives [12, 34], an empty
     * setting gives an empty list, and a bad entry as in "12,x,34" stops parsing, leaving [12].
     */
    private static List<Long> getBlackList() {
        String blackList = AppPreferences.getLaunchOperationBlackList();
        List<Long> launchOperationBlackList = new ArrayList<>();
        if (!TextUtils.isEmpty(blackList)) {
            String[] ids = blackList.split(",");
            try {
                for (String id : ids) {
                    launchOperationBlackList.add(Long.parseLong(id));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return launchOperationBlackList;
    }


    /**
     * Inflates the splash layout into rootView, sizes the jump button from the screen, and starts
     * a countdown; the ad ends on timer expiry, a skip tap, or a jump tap with a route, each
     * removing the view and calling the listener.
     */
    private static void showAdView(String imagePath,
                                   LocalLaunchOperationResInfoVO localLaunchOperationResInfoVO,
                                   ViewGroup rootView,
                                   final Activity activity,
                                   final OnFinishLister onFinishLister) {
        if (activity == null) return;
        if (rootView != null) {
            final View adView = LayoutInflater.from(activity).inflate(R.layout.home_ad, rootView, false);
            TUrlImageView imageView = adView.findViewById(R.id.ad_image);
            ImageView skipBg = adView.findViewById(R.id.ad_jump_bg);
            ChildTextView skip = adView.findViewById(R.id.ad_jump);
            ChildTextView time = adView.findViewById(R.id.ad_time);
            TextView jumpTv = adView.findViewById(R.id.ivJumpToDetail);
            double shortSide = ScreenUtils.getShortSide(activity);
            double longSide = ScreenUtils.getLongSide(activity);
            // Jump button scales with the screen: on 1080 by 1920, width 1080/3.6 = 300, height
            // 1920/6.84 ≈ 280 and bottom margin 1920/8.31 ≈ 231 pixels after truncation.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) jumpTv.getLayoutParams();
            layoutParams.width = (int) (shortSide / 3.6);
            layoutParams.height = (int) (longSide / 6.84);
            layoutParams.bottomMargin = (int) (longSide / 8.31);
            jumpTv.setLayoutParams(layoutParams);
            imageView.setPlaceHoldImageResId(R.drawable.splash_drawable);

            // Defaults to 3 seconds; a countDownTime of 5 gives 5000 ms, and zero or negative
            // keeps the default.
            long millis = 3000;
            if (localLaunchOperationResInfoVO.countDownTime > 0) {
                millis = localLaunchOperationResInfoVO.countDownTime * 1000;
            }

            final CountDownTimer cutDownTimer = new CountDownTimer(millis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Adds a second before dividing so the label rounds up: 4995 ms left shows 5,
                    // not 4.
                    String secondText = String.valueOf((millisUntilFinished + 1000) / 1000);
                    time.setText(secondText);
                }

                @Override
                public void onFinish() {
                    // Timer expiry closes the ad the same way a skip does.
                    removeView2(adView);
                    if (onFinishLister != null) {
                        onFinishLister.onFinish();
                    }
                }
            };
            imageView.setImageUrl(c_2.bs(imagePath));

            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> properties = new HashMap<>();
                    properties.put("spm", IUTBase.SITE + ".page_newhome_video.jump");
                    ServiceManager.getService(IUTBase.class).utControlClick("page_newhome_video", "click_jump", properties);

                    // The timer is cancelled first so its onFinish cannot call the listener a
                    // second time.
                    cutDownTimer.cancel();
                    removeView2(adView);
                    if (onFinishLister != null) {
                        onFinishLister.onFinish();
                    }
                }
            };

            // Skip text, its background and the countdown label all act as skip.
            skip.setOnClickListener(clickListener);
            skipBg.setOnClickListener(clickListener);
            time.setOnClickListener(clickListener);

            jumpTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> properties = new HashMap<>();
                    properties.put("spm", IUTBase.SITE + ".page_newhome_video.resource");
                    ServiceManager.getService(IUTBase.class).utControlClick("page_newhome_video", "click_resource", properties);
                    // With no jump URL the tap is only tracked and the countdown continues.
                    if (!TextUtils.isEmpty(localLaunchOperationResInfoVO.jumpUrl)) {
                        cutDownTimer.cancel();
                        removeView2(adView);
                        if (onFinishLister != null) {
                            onFinishLister.onFinish();
                        }
                        // The listener has already run when the route opens.
                        RouterUtils.openRoute(activity, localLaunchOperationResInfoVO.jumpUrl);
                    }
                }
            });
            rootView.addView(adView);
            // The countdown starts only after the view is attached.
            cutDownTimer.start();
        } else {
            // Without a root view nothing is shown and the launch continues at once.
            if (onFinishLister != null) {
                onFinishLister.onFinish();
            }
        }
    }


    /**
     * Called once the splash flow ends so the caller can move on.
     */
    public interface OnFinishLister {
        void onFinish();
    }

    /**
     * Does nothing when the view is already detached, so repeated removal is harmless.
     */
    private static void removeView2(View v) {
        if (v.getParent() != null) {
            ViewGroup rootView = (ViewGroup) v.getParent();
            rootView.removeView(v);
        }
    }

}
