/*
 * Binds a list of theme entries to RecyclerView rows, each with a poster, a title and one action
 * button whose look and click action depend on the theme's lock and download state. The
 * constructor copies and filters the list and reads the selected theme id from preferences.
 * bindHolder then picks a state from lock_status, auto_update and theme_type and hands off to
 * bindUseButton, bindLockedState or bindDownloadState. Tapping a usable theme shows an unzip
 * indicator, applies the theme on a worker thread, then posts onThemeChanged to the main thread.
 * That call saves the id, sets justChanged and rebinds every row, so the newly selected row
 * animates and then finishes the activity; locked themes open an unlock dialog and downloadable
 * ones queue a download.
 */
package com.dalroria.android.theme;

import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralor.utils.Logger;
import com.draralor.utils.UTUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalroria.android.R;
import com.dalroria.android.User.Utils.UserUtil;
import com.dalroria.android.User.Utils.Util;
import com.dalroria.android.Utils.AudioUtils;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApi;
import com.dalroria.android.DalroRiaApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public static level compared with the number after the dot in a "1.<level>" theme_type; at
     * its initial 0, a type whose parsed level is 0 or less counts as reached.
     */
    public static int unlockLevel = 0;
    /**
     * Static, so one value is shared by every adapter instance; the constructor overwrites it from
     * the theme_is_shared preference, and bindHolder reads it to unlock type "0" themes.
     */
    public static boolean themeShared = false;
    /**
     * Adapter-owned list whose order is the row order; removeInvalidThemes shrinks it once during
     * construction.
     */
    private ArrayList<ThemeInfo> themes = new ArrayList<ThemeInfo>();
    private ThemeFragment fragment;
    // 当前的主题
    private int currentThemeId;
    /**
     * Set only by onThemeChanged; while true, whichever row is bound to currentThemeId plays the
     * selection animation, which ends by finishing the activity.
     */
    private boolean justChanged;

    public ThemeAdapter(ThemeFragment fragment, ArrayList<ThemeInfo> themes) {
        super();
        this.fragment = fragment;
        // Copies element by element into the adapter's own ArrayList, so the removals below leave
        // the caller's list as it was; the ThemeInfo objects are shared, so flags such as
        // isDownloading set by this adapter are seen through the caller's list too.
        for (int i=0;i<themes.size();i++){
            this.themes.add(themes.get(i));
        }
        // 删除不应该显示的主题
        removeInvalidThemes();
        // After a switch to an auto theme the selection is read from any_theme_id instead of
        // current_theme_id; -1 is the default passed in, which matches no row unless a theme has
        // id -1.
        if (DalroRiaApplication.getBooleanPreference("changed_auto_theme")){
            currentThemeId = DalroRiaApplication.getIntPreference("any_theme_id", -1);
        }else{
            currentThemeId = DalroRiaApplication.getIntPreference("current_theme_id", -1);
        }
        themeShared = DalroRiaApplication.getBooleanPreference("theme_is_shared");
    }

    /**
     * Inflates one row from the single item layout; viewType is not used, so every row has the
     * same layout, and attachToRoot false leaves adding the view to RecyclerView.
     */
    public ThemeViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.theme_adapter_item_layout,
                parent, false);
        ThemeViewHolder viewHolder = new ThemeViewHolder(view);
        return viewHolder;
    }

    /**
     * Decides a row's state by checking in a fixed order: lock_status "1" or auto_update 1 first,
     * then theme_type "2", "0", a "1" prefix, "-1", "-1000" and "-2000"; the first match wins, and
     * for a type matching none only the title and poster are updated, the rest keeping whatever
     * the recycled row last showed.
     */
    public void bindHolder(final ThemeViewHolder holder, int i) {
        final ThemeInfo info = themes.get(i);
        holder.title.setText(info.title);
        String posterUrl = info.img_277_350;
        Logger.log("kestrel",  "posterUrl = " + posterUrl);
        // The poster is loaded from the URL before any state check; the "-1000" and "-2000"
        // branches then replace it with a local drawable.
        holder.poster.setImageURI(Uri.parse(posterUrl));

        Logger.log("themeadapter", "mCurrentTheme =" + currentThemeId);
        // Already unlocked or auto-updating themes skip every lock check. Those with a "1" prefix
        // are also recorded as login-unlocked, so later binds take the cached path in the "1"
        // branch even if this condition stops holding.
        if ("1".equals(info.lock_status) || 1 == info.auto_update) {

            if (info.theme_type.startsWith("1")) {
                ThemeUtil.addLoginUnlockedTheme(info.id);
            }

            if (ThemeUtil.isThemeZipExists(info) && !info.isDownloading) {
                bindUseButton(holder, info);
            } else {
                bindDownloadState(holder, info);
            }
        } else if ("2".equals(info.theme_type)) {
            // Type "2" is unlocked once recorded locally, or as soon as the user's baby info is
            // non-empty; the id is then recorded, so later binds pass on the first check.
            if (ThemeUtil.isLocalUnlockedTheme(info.id)) {
                refreshThemeState(holder, info);
            } else if (!UserUtil.getInstance().getBabyInfo().isEmpty()){
                ThemeUtil.addLocalUnlockedThemeId(info.id);
                refreshThemeState(holder, info);
            } else {
                // 需要解锁
                bindLockedState(holder, info);
            }
        } else if ("0".equals(info.theme_type)) {
            // Type "0" follows the same pattern, but its unlock condition is the static
            // themeShared flag.
            if (ThemeUtil.isLocalUnlockedTheme(info.id)) {
                refreshThemeState(holder, info);
            } else if (themeShared) {
                ThemeUtil.addLocalUnlockedThemeId(info.id);
                refreshThemeState(holder, info);
            } else {
                // 需要解锁
                bindLockedState(holder, info);
            }
        } else if (info.theme_type.startsWith("1")) {

            // Themes already cached as login-unlocked skip the level parse entirely.
            if (ThemeUtil.isLoginUnlockedTheme(info.id)) {
                // 如果之前解锁过, 使用缓存
                refreshThemeState(holder, info);
            } else {
                // 类型格式为 "1.<等级>", 取出解锁所需的等级
                String s[] = info.theme_type.split("\\.");
                String str = "";
                int secLevel = 0;
                // Example: "1.5" splits into ["1", "5"], giving secLevel 5; plain "1" splits into
                // ["1"], leaving secLevel 0, so any non-negative unlockLevel unlocks it. A
                // non-numeric suffix makes parseInt throw NumberFormatException, which this method
                // does not catch.
                if (s != null && s.length > 1 && s[1] != null) {
                    str = s[1];
                    secLevel = Integer.parseInt(str);
                }
                // With unlockLevel 3, "1.5" stays locked while "1.3" and "1.2" unlock.
                if (unlockLevel >= secLevel) {
                    // 等级已达到, 记录为已解锁并刷新该条目
                    ThemeUtil.addLoginUnlockedTheme(info.id);
                    refreshThemeState(holder, info);
                    // signTheme is called on the bind that first passes the level check; the id
                    // was just recorded, so later binds of this theme take the cached branch above
                    // and do not call it again.
                    fragment.signTheme(info.id);
                } else {
                    ThemeUtil.removeLoginUnlockedTheme(info.id);
                    // 需要解锁
                    bindLockedState(holder, info);
                }
            }
        } else if (info.theme_type.equals("-1")) {
            // Type "-1" needs no unlock and goes straight to the download-or-use check.
            refreshThemeState(holder, info);
        } else if (info.theme_type.equals("-1000")){
            // 使用本地默认海报
            Utils.setDrawableResource(holder.poster, R.drawable.theme_item_poster_default);
            // Type "-1000" skips the zip check entirely and is shown as usable or selected.
            bindUseButton(holder, info);
        } else if (info.theme_type.equals("-2000")){
            // 使用本地"更多"图片, 不可点击
            Utils.setDrawableResource(holder.poster, R.drawable.theme_more_img);
            // Type "-2000" is a decorative tile: buttons and shadows hidden, both row click
            // listeners cleared and the title hidden, so nothing in the row reacts to taps.
            holder.useOrUnlockButton.setVisibility(View.GONE);
            holder.selectedButton.setVisibility(View.GONE);
            holder.posterShadow.setVisibility(View.GONE);
            holder.downloadingShadow.setVisibility(View.GONE);
            holder.itemLayout.setOnClickListener(null);
            holder.poster.setOnClickListener(null);
            holder.title.setTextColor(Color.parseColor("#ea8400"));
            holder.title.setBackgroundResource(R.drawable.theme_item_title_bg_unselected);

            holder.title.setVisibility(View.GONE);
            holder.background.setImageResource(R.drawable.theme_item_bg_unselected);
        }
    }

    /**
     * 主题包已存在且不在下载中时显示使用按钮, 否则显示下载状态
     */
    private void refreshThemeState(final ThemeViewHolder holder, ThemeInfo info) {
        // Same test as the first branch of bindHolder: a theme whose zip exists but is still
        // flagged as downloading shows the download state, not the use button.
        if (ThemeUtil.isThemeZipExists(info) && !info.isDownloading) {
            bindUseButton(holder, info);
        } else {
            bindDownloadState(holder, info);
        }
    }

    /**
     * Shows a theme whose package is ready; currentThemeId decides between the orange "use" look,
     * with click listeners on button and poster, and the white "selected" look with none.
     */
    private void bindUseButton(final ThemeViewHolder holder, final ThemeInfo info) {
        holder.posterShadow.setVisibility(View.GONE);
        holder.downloadingShadow.setVisibility(View.GONE);
        holder.title.setVisibility(View.VISIBLE);
        if (currentThemeId != info.id) {
            holder.useOrUnlockButton.setVisibility(View.VISIBLE);
            holder.useOrUnlockButton.setImageResource(R.drawable.theme_use_btn_selector);
            // Button and poster each get their own listener instance, and both run the same apply
            // sequence from createUseListener.
            holder.useOrUnlockButton.setOnClickListener(createUseListener(info, holder));
            holder.selectedButton.setVisibility(View.GONE);
            holder.poster.setOnClickListener(createUseListener(info, holder));
            holder.itemLayout.setOnClickListener(null);
            holder.title.setTextColor(Color.parseColor("#ea8400"));
            holder.title.setBackgroundResource(R.drawable.theme_item_title_bg_unselected);
            holder.background.setImageResource(R.drawable.theme_item_bg_unselected);
        } else {
            // 已经被选中
            holder.useOrUnlockButton.setVisibility(View.GONE);
            holder.selectedButton.setVisibility(View.VISIBLE);
            holder.title.setTextColor(Color.parseColor("#ffffff"));
            holder.title.setBackgroundResource(R.drawable.theme_item_title_bg);
            holder.background.setImageResource(R.drawable.theme_item_bg);
            holder.poster.setOnClickListener(null);
            holder.itemLayout.setOnClickListener(null);
            // Two chained 500 ms scales about the centre, 1.0 to 1.2 and back, then a 300 ms
            // delay, so the activity finishes about 1.3 s after the rebind; setFillAfter keeps
            // each end scale in place between the steps.
            if (justChanged){

                ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(500);
                scaleAnimation.setFillAfter(true);

                scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // Started from the first animation's end callback, so the shrink begins
                        // only after the grow has finished.
                        ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimation2.setDuration(500);
                        scaleAnimation2.setFillAfter(true);

                        scaleAnimation2.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The toast is skipped when ThemeUtil.themeDownloadFailed is set,
                                // but the activity is finished either way.
                                if (!ThemeUtil.themeDownloadFailed) {
                                    Utils.showToastText("\u4e3b\u9898\u5207\u6362\u6210\u529f");
                                }
                                // A no-argument Handler binds to the current thread's looper;
                                // animation callbacks run on the main thread, so the finish runs
                                // there. getActivity() is checked again because the fragment may
                                // have been detached during the delay.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (fragment.getActivity() != null) {
                                            fragment.getActivity().finish();
                                        }
                                    }
                                }, 300);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        holder.selectedButton.startAnimation(scaleAnimation2);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                holder.selectedButton.startAnimation(scaleAnimation);
            }
        }
    }

    /**
     * Locked rows show the poster shadow and an unlock button; tapping the button or the poster
     * logs an unlock event with type and title and opens the unlock dialog.
     */
    private void bindLockedState(final ThemeViewHolder holder, final ThemeInfo info) {
        holder.title.setVisibility(View.VISIBLE);
        holder.posterShadow.setVisibility(View.VISIBLE);
        holder.downloadingShadow.setVisibility(View.GONE);
        holder.selectedButton.setVisibility(View.GONE);
        holder.title.setTextColor(Color.parseColor("#ea8400"));
        holder.title.setBackgroundResource(R.drawable.theme_item_title_bg_unselected);

        holder.background.setImageResource(R.drawable.theme_item_bg_unselected);

        holder.useOrUnlockButton.setVisibility(View.VISIBLE);
        holder.useOrUnlockButton.setImageResource(R.drawable.theme_unlock_btn_selector);
        holder.useOrUnlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("type", info.theme_type);
                params.put("title", info.title);
                DalroRiaApi.trackEvent(fragment.getSafeContext(), "s1.theme_stheme.unlock", params);
                showUnlockDialog(info);
            }
        });
        holder.itemLayout.setOnClickListener(null);
        holder.poster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("type", info.theme_type);
                params.put("title", info.title);
                DalroRiaApi.trackEvent(fragment.getSafeContext(), "s1.theme_stheme.unlock", params);
                showUnlockDialog(info);
            }
        });
        // Sent with null params on every bind of a locked row, including rebinds after scrolling
        // or notifyDataSetChanged, apart from the click events above.
        DalroRiaApi.trackEvent(fragment.getSafeContext(), "s1.theme_stheme.unlock", null);
    }

    /**
     * Checks four cases in this order: downloading, downloaded, download error, not downloaded.
     * isDownloading is tested first, so a theme flagged both downloading and downloaded shows
     * progress.
     */
    private void bindDownloadState(final ThemeViewHolder holder, final ThemeInfo info) {
        // 该主题 已解锁 或 免费主题需要下载
        holder.title.setVisibility(View.VISIBLE);
        if (info.isDownloading) {
            Logger.log("kestrel", "refreshUnlockedThemeUI(): isDownloading");
            if (info.progress > 0) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.downloadingShadow.getLayoutParams();
                // The downloading shadow shrinks as progress grows: with a 200 px dimension and
                // progress 40, width = 200 * (100 - 40) / 100 = 120 px, and at 100 it is 0. The
                // int cast truncates the float result.
                params.width = (int) (fragment.getResources().getDimension(R.dimen.theme_item_width_downloading_shadow) * (100 - info.progress) / 100f);
                holder.downloadingShadow.setLayoutParams(params);
                holder.downloadingShadow.setVisibility(View.VISIBLE);
                holder.posterShadow.setVisibility(View.GONE);
                holder.useOrUnlockButton.setVisibility(View.VISIBLE);
                holder.useOrUnlockButton.setImageResource(R.drawable.them_downloading_btn);
                // While downloading, the button, row and poster listeners are all cleared, so
                // nothing in the row responds to taps.
                holder.useOrUnlockButton.setOnClickListener(null);
                holder.itemLayout.setOnClickListener(null);
                holder.poster.setOnClickListener(null);
                holder.selectedButton.setVisibility(View.GONE);
                holder.title.setTextColor(Color.parseColor("#ea8400"));
                holder.title.setBackgroundResource(R.drawable.theme_item_title_bg_unselected);

                holder.background.setImageResource(R.drawable.theme_item_bg_unselected);
            } else {
                // No progress yet: the full-width poster shadow is shown instead of the partial
                // downloading shadow.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.posterShadow.getLayoutParams();
                params.width = (int) (fragment.getResources().getDimension(R.dimen.theme_item_width));
                holder.posterShadow.setLayoutParams(params);
                holder.posterShadow.setVisibility(View.VISIBLE);
                holder.downloadingShadow.setVisibility(View.GONE);
                holder.useOrUnlockButton.setVisibility(View.VISIBLE);
                holder.useOrUnlockButton.setImageResource(R.drawable.them_downloading_btn);
                holder.useOrUnlockButton.setOnClickListener(null);
                holder.itemLayout.setOnClickListener(null);
                holder.poster.setOnClickListener(null);
                holder.selectedButton.setVisibility(View.GONE);
                holder.title.setTextColor(Color.parseColor("#ea8400"));
                holder.title.setBackgroundResource(R.drawable.theme_item_title_bg_unselected);

                holder.background.setImageResource(R.drawable.theme_item_bg_unselected);
            }
        } else if (info.isDownloaded) {
            // Downloaded: no button is shown; only the poster applies the theme, through
            // createUseListener.
            Logger.log("kestrel", "refreshUnlockedThemeUI(): isDownloaded");
            holder.posterShadow.setVisibility(View.GONE);
            holder.downloadingShadow.setVisibility(View.GONE);
            holder.useOrUnlockButton.setVisibility(View.GONE);
            holder.itemLayout.setOnClickListener(null);
            holder.poster.setOnClickListener(createUseListener(info, holder));
            holder.selectedButton.setVisibility(View.GONE);
            holder.title.setTextColor(Color.parseColor("#ea8400"));
            holder.title.setBackgroundResource(R.drawable.theme_item_title_bg_unselected);

            holder.background.setImageResource(R.drawable.theme_item_bg_unselected);
        } else if (info.isDownloadError) {
            // Download error: a redownload button and the poster both queue the download again.
            holder.posterShadow.setVisibility(View.VISIBLE);
            holder.downloadingShadow.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.posterShadow.getLayoutParams();
            params.width = (int) (fragment.getResources().getDimension(R.dimen.theme_item_width));
            holder.posterShadow.setLayoutParams(params);
            holder.useOrUnlockButton.setVisibility(View.VISIBLE);
            holder.selectedButton.setVisibility(View.GONE);
            holder.title.setTextColor(Color.parseColor("#ea8400"));
            holder.title.setBackgroundResource(R.drawable.theme_item_title_bg_unselected);

            holder.background.setImageResource(R.drawable.theme_item_bg_unselected);
            holder.useOrUnlockButton.setImageResource(R.drawable.theme_redownload_btn_selector);
            holder.useOrUnlockButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a network, shows a toast and plays a sound, and nothing is queued.
                    if (!Util.isNetworkAvailable()) {
                        Utils.showToastRes(R.string.none_network);
                        AudioUtils.playWithCallback(fragment.getActivity(), R.raw.audio_no_internet, null);
                        return;
                    }
                    // Only the icon and the flag change here; the row is not rebound, so shadows
                    // and listeners stay until the next bind, and another tap calls addDownload
                    // again.
                    ThemeDownloadServiceManager.getInstance().addDownload(info);
                    holder.useOrUnlockButton.setImageResource(R.drawable.them_downloading_btn);
                    info.isDownloading = true;
                }
            });
            holder.itemLayout.setOnClickListener(null);
            holder.poster.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!Util.isNetworkAvailable()) {
                        Utils.showToastRes(R.string.none_network);
                        AudioUtils.playWithCallback(fragment.getActivity(), R.raw.audio_no_internet, null);
                        return;
                    }
                    ThemeDownloadServiceManager.getInstance().addDownload(info);
                    holder.useOrUnlockButton.setImageResource(R.drawable.them_downloading_btn);
                    info.isDownloading = true;
                }
            });
        } else {
            // Not yet downloaded: a download button; tapping it or the poster checks the network,
            // logs two tracking events and queues the download.
            holder.selectedButton.setVisibility(View.GONE);
            holder.title.setTextColor(Color.parseColor("#ea8400"));
            holder.title.setBackgroundResource(R.drawable.theme_item_title_bg_unselected);

            holder.background.setImageResource(R.drawable.theme_item_bg_unselected);
            holder.posterShadow.setVisibility(View.VISIBLE);
            holder.downloadingShadow.setVisibility(View.GONE);
            holder.useOrUnlockButton.setVisibility(View.VISIBLE);
            holder.useOrUnlockButton.setImageResource(R.drawable.theme_download_btn_selector);
            holder.useOrUnlockButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Util.isNetworkAvailable()) {
                        Utils.showToastRes(R.string.none_network);
                        AudioUtils.playWithCallback(fragment.getActivity(), R.raw.audio_no_internet, null);
                        return;
                    }
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("type", info.theme_type);
                    params.put("title", info.title);
                    DalroRiaApi.trackEvent(fragment.getSafeContext(), "s1.theme_stheme.themedownload", params);
                    HashMap<String, String> params1 = new HashMap<>();
                    params1.put("object_title", info.title);
                    UTUtils.sendControlHitWithProperties("page_xxyktheme","themedownload", "a2h19.8264161.theme.download", params1);

                    ThemeDownloadServiceManager.getInstance().addDownload(info);
                    holder.useOrUnlockButton.setImageResource(R.drawable.them_downloading_btn);
                    info.isDownloading = true;
                }
            });
            holder.itemLayout.setOnClickListener(null);
            holder.poster.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!Util.isNetworkAvailable()) {
                        Utils.showToastRes(R.string.none_network);
                        AudioUtils.playWithCallback(fragment.getActivity(), R.raw.audio_no_internet, null);
                        return;
                    }
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("type", info.theme_type);
                    params.put("title", info.title);
                    DalroRiaApi.trackEvent(fragment.getSafeContext(), "s1.theme_stheme.themedownload", params);
                    HashMap<String, String> params1 = new HashMap<>();
                    params1.put("object_title", info.title);
                    UTUtils.sendControlHitWithProperties("page_xxyktheme","themedownload", "a2h19.8264161.theme.download", params1);

                    ThemeDownloadServiceManager.getInstance().addDownload(info);
                    holder.useOrUnlockButton.setImageResource(R.drawable.them_downloading_btn);
                    info.isDownloading = true;
                }
            });
        }
    }

    @NonNull
    private View.OnClickListener createUseListener(final ThemeInfo info, final ThemeViewHolder holder) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshUnzipState(holder, info);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("type", info.theme_type);
                params.put("title", info.title);
                DalroRiaApi.trackEvent(fragment.getSafeContext(), "s1.theme_stheme.replace", params);
                // ut
                HashMap<String, String> params2= new HashMap<String, String>();
                params2.put("object_title", info.title);
                UTUtils.sendControlHitWithProperties("page_xxyktheme", "themechange","a2h19.8264161.theme.change", params2);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ThemeUtil.useTheme2(info);
                        onThemeChanged(info, holder);
                    }
                }).start();
            }
        };
    }

    /**
     * Logs a hit, then shows the alert fragment for this theme through the host fragment's manager
     * under the tag "ThemeAlertFragment"; the local variable shadows the field, hence
     * this.fragment.
     */
    private void showUnlockDialog(final ThemeInfo info) {
        HashMap<String, String> params = new HashMap<>();
        params.put("object_title", info.title);
        UTUtils.sendCustomHitWithoutDuration("page_xxyktheme", "themeunlock", "a2h19.8264161.theme.unlock", params);
        ThemeAlertFragment fragment = ThemeAlertFragment.newInstance();
        fragment.setThemeInfo2(info);
        fragment.show(this.fragment.getFragmentManager(), "ThemeAlertFragment");
    }

    @Override
    public int getItemCount() {
        return themes == null ? 0 : themes.size();
    }

    /**
     * Holds every view a row binds, each looked up once by id when the row is created.
     */
    public static class ThemeViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public SimpleDraweeView poster;
        public ImageView useOrUnlockButton;
        public ImageView background;
        public View posterShadow;
        public View selectedButton;
        public View itemLayout;
        public View downloadingShadow;
        /**
         * Shown by refreshUnzipState and hidden by onThemeChanged; the bind methods never touch
         * it.
         */
        public View loadingView;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            title = (TextView)itemView.findViewById(R.id.test_text_view);
            poster = (SimpleDraweeView) itemView.findViewById(R.id.theme_poster_img);
            useOrUnlockButton = (ImageView)itemView.findViewById(R.id.theme_use_or_unlock_btn);
            background = (ImageView)itemView.findViewById(R.id.theme_item_bg_img);
            posterShadow = itemView.findViewById(R.id.theme_poster_shadow_img);
            selectedButton = itemView.findViewById(R.id.theme_selected_btn);
            itemLayout = itemView.findViewById(R.id.theme_item_layout);
            downloadingShadow = itemView.findViewById(R.id.theme_poster_downloading_shadow_img);
            loadingView = itemView.findViewById(R.id.newLoading);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row is a ThemeViewHolder, which the cast in onBindViewHolder relies on.
        return createHolder(viewGroup, i);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((ThemeViewHolder) viewHolder, i);
    }

    /**
     * Posts its UI change to the activity's main looper so it can run from a click. When
     * getActivity() returns null, the NullPointerException is caught by the outer try and nothing
     * happens; exceptions inside the runnable are swallowed as well.
     */
    public void refreshUnzipState(final ThemeViewHolder holder, final ThemeInfo themeInfo) {
        try {
            new Handler(fragment.getActivity().getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 正在解压，显示等待动画
                        if (ThemeUtil.isThemeUnzipped(themeInfo.id)) {
                            holder.loadingView.setVisibility(View.VISIBLE);
                            holder.useOrUnlockButton.setVisibility(View.GONE);
                        } else {
                            // 解压即将开始
                            if (!themeInfo.theme_type.equals("-1000")) {
                                holder.useOrUnlockButton.setVisibility(View.VISIBLE);
                                holder.useOrUnlockButton.setImageResource(R.drawable.theme_unzip_icon);
                            }
                            ThemeUtil.addUnzippedThemeId(themeInfo.id);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Saves the id under both preference keys, so the constructor restores the same selection
     * whichever key it reads. The update is posted to the main looper, so it runs even if the
     * fragment has been detached.
     */
    public void onThemeChanged(final ThemeInfo info, final ThemeViewHolder holder) {
        try {
            // Runs on the main thread whatever thread calls it; createUseListener calls it from
            // its worker thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // currentThemeId changes before notifyDataSetChanged, so the rebind marks this
                    // row selected and gives every other ready row the use button back;
                    // justChanged makes the selected row play its animation.
                    currentThemeId = info.id;
                    DalroRiaApplication.savePreference("current_theme_id", info.id);
                    DalroRiaApplication.savePreference("any_theme_id", info.id);
                    holder.useOrUnlockButton.setVisibility(View.GONE);
                    holder.loadingView.setVisibility(View.GONE);
                    justChanged = true;
                    notifyDataSetChanged();
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * 删除不符合显示条件的主题
     */
    private void removeInvalidThemes() {
        // Walks backwards so removing index i does not shift entries not yet visited.
        for (int i=themes.size()-1; i>=0; i--){
            // Example: dl 1 with auto_update 0 is removed; dl 1 with auto_update 1 stays only when
            // changed_auto_theme is true; any other dl value is kept.
            if (1 == themes.get(i).dl && 1 != themes.get(i).auto_update){
                // 已下载且非自动更新的主题, 不显示
                themes.remove(i);
            }else if (1 == themes.get(i).dl && 1 == themes.get(i).auto_update){
                // 已下载的自动更新主题
                if (!DalroRiaApplication.getBooleanPreference("changed_auto_theme")){
                    // 尚未自动切换到该主题, 不显示
                    themes.remove(i);
                }
            }
        }
    }

}
