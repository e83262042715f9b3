/*
 * Hosts the player view inside a layer's UI container and stacks a full-size cover view above it
 * that can be shown or hidden. When debug info is enabled, it also adds a text panel for playback
 * diagnostics. The setters parse player callbacks into display strings kept in fields, and
 * updateInfo later reads all of them to build three coloured HTML sections, which it posts to the
 * panel on the panel's thread. resetInfo clears most of those fields between plays but leaves
 * playerType, hitPreload and abrInfo as they were. Each method except the constructor first asks
 * AndroidInstantRuntime whether $ipChange supports its key string, and if so forwards the call and
 * skips its own body.
 */
package com.youku.player2.plugin.baseplayer;

import android.content.Context;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.alibaba.layermanager.exception.LMLayerDataSourceException;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.LogUtils2;
import com.youku.arch.netinfo.NetInfoManager;
import com.youku.arch.probe.plugins.NetSpeedPlugin;
import com.youku.arch.probe.plugins.ProbePluginManager;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.BaseView;
import com.youku.oneplayer.view.LazyInflatedView;
import com.youku.player.PlayerConstants;
import com.youku.player.goplay.GoPlayHelper;
import com.youku.player2.view.PlayerView;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.request.service.UpsVideoRequester;
import com.youku.playerservice.statistics.param.StringParams;
import com.youku.uplayer.NetCacheSource;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A lazily inflated view whose inflated content is the PlayerView built in the constructor, with
 * the debug fields below acting as the panel's model.
 */
public class FeedsOverlayController extends LazyInflatedView implements BaseView {
    /**
     * Static hook read at the top of every method; when support(change, key) accepts it,
     * ipc$dispatch receives this plus the arguments and the local code does not run.
     */
    private static transient IpChange $ipChange;
    /**
     * updateInfo adds the TS Info row only when this flag is true and tsList holds at least one
     * entry.
     */
    private boolean tsInfoEnabled;
    /**
     * Added to the container after playerView, so it draws on top of it; showBlackView gives it a
     * solid background and makes it visible, and hideBlackView sets it GONE.
     */
    private View blackView;
    private String abrInfo;
    private String clarityParam;
    private String clarityControl;
    private String codecType;
    private String controlClarity;
    private String drm;
    private String feelingCost;
    private String feedCacheType;
    private String halBuff;
    private String hitPreload;
    private String httpDnsIp;
    private String minset;
    /**
     * UI container of the layer found in the constructor; if the lookup throws or returns null, no
     * child views are created and playerView, blackView and the panel views stay null.
     */
    private ViewGroup mParent;
    private String mStreamType;
    private String netcacheSpeed;
    private String networkType;
    private PlayerView playerView;
    private String playerType;
    private String speedControl;
    private RelativeLayout subtitleContainer;
    private TextView subtitleView;
    /**
     * Capacity matches the cap of five entries kept by addTsInfo.
     */
    private List<String> tsList;
    private String usingIp;
    private String videoStart;

    public FeedsOverlayController(Context context, ILMLayerManager<ViewGroup> layerManager, String layerId) {
        super(context, layerManager, layerId);
        // Display fields start as "" so updateInfo can append them before any setter runs;
        // hitPreload and feedCacheType have no initial value here and stay null until set.
        this.playerType = "";
        this.drm = "";
        this.codecType = "";
        this.mStreamType = "";
        this.networkType = "";
        this.netcacheSpeed = "";
        this.halBuff = "";
        this.httpDnsIp = "";
        this.usingIp = "";
        this.videoStart = "";
        this.tsList = new ArrayList(5);
        this.speedControl = "";
        this.clarityParam = "";
        this.controlClarity = "";
        this.clarityControl = "";
        this.abrInfo = "";
        this.minset = "";
        this.feelingCost = "";
        try {
            // A failed lookup throws LMLayerDataSourceException, which is caught and logged below,
            // leaving the object without any views.
            this.mParent = (ViewGroup) layerManager.getLayerById(layerId, context).getUIContainer();
            if (this.mParent != null) {
                this.playerView = new PlayerView(context);
                this.blackView = new View(context);
                this.blackView.setBackgroundColor(0);
                // Order of addView sets draw order: playerView first, then blackView above it,
                // then the debug panel above both.
                this.mParent.addView(this.playerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                this.mParent.addView(this.blackView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                // The panel exists only when debug info is enabled; otherwise subtitleView is null
                // and updateInfo builds its text but posts nothing.
                if (GoPlayHelper.isDebugInfoEnabled(this.mContext)) {
                    this.subtitleContainer = new RelativeLayout(context);
                    this.subtitleView = new TextView(context);
                    this.mParent.addView(this.subtitleContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(10);
                    params.addRule(9);
                    // The same dimension is used for both the left and the top margin, so the text
                    // sits at an equal offset from both edges.
                    params.leftMargin = (int) context.getResources().getDimension(R.dimen.margin_bottom_second_subtitle_window);
                    params.topMargin = (int) context.getResources().getDimension(R.dimen.margin_bottom_second_subtitle_window);
                    this.subtitleContainer.addView(this.subtitleView, params);
                }
            }
        } catch (LMLayerDataSourceException e) {
            LogUtils2.e(PlayerConstants.TAG_PLAYER, "LazyInflatedView attach Exception: " + e);
        }
    }

    @Override
    public ViewGroup getParent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28767")) {
            return (ViewGroup) change.ipc$dispatch("28767", new Object[]{this});
        }
        return this.mParent;
    }

    public void setFeedCacheType(String feedCacheType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28778")) {
            change.ipc$dispatch("28778", new Object[]{this, feedCacheType});
            return;
        }
        this.feedCacheType = feedCacheType;
    }

    // Keeps only the five most recent TS request lengths.
    public void addTsInfo(int requestLength) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28764")) {
            change.ipc$dispatch("28764", new Object[]{this, Integer.valueOf(requestLength)});
            return;
        }
        // Example: with the list holding "100" to "500", adding 600 removes "100" from the front,
        // giving "200" to "600", so the list stays in arrival order.
        String requetLengthStr = String.valueOf(requestLength);
        if (this.tsList.size() < 5) {
            this.tsList.add(requetLengthStr);
            return;
        }
        this.tsList.remove(0);
        this.tsList.add(requetLengthStr);
    }

    public void setAbrInfo(String abrInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28786")) {
            change.ipc$dispatch("28786", new Object[]{this, abrInfo});
            return;
        }
        this.abrInfo = abrInfo;
    }

    public void clearTsInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28766")) {
            change.ipc$dispatch("28766", new Object[]{this});
            return;
        }
        this.tsList.clear();
    }

    // Parses a ";"-separated string: index 1 holds the IP in use, indexes 2..7 the HTTPDNS IPs.
    public void setCdnInfo(String cdnInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28794")) {
            change.ipc$dispatch("28794", new Object[]{this, cdnInfo});
            return;
        }
        // Example: "x;CDNIP_STR=A;HTTPDNS=B;C" gives usingIp "A" and httpDnsIp "B, C". Only the
        // two prefixes shown are stripped, extra parts are appended unchanged, and parts after
        // index 7 are dropped. With fewer than three parts, both fields keep their previous
        // values.
        String[] strArray = cdnInfo.split(";");
        if (strArray.length > 2) {
            String usingIP = strArray[1].replace("CDNIP_STR=", "");
            String httpdnsIP = strArray[2].replace("HTTPDNS=", "");
            if (strArray.length > 3) {
                httpdnsIP = httpdnsIP + ", " + strArray[3];
            }
            if (strArray.length > 4) {
                httpdnsIP = httpdnsIP + ", " + strArray[4];
            }
            if (strArray.length > 5) {
                httpdnsIP = httpdnsIP + ", " + strArray[5];
            }
            if (strArray.length > 6) {
                httpdnsIP = httpdnsIP + ", " + strArray[6];
            }
            if (strArray.length > 7) {
                httpdnsIP = httpdnsIP + ", " + strArray[7];
            }
            this.httpDnsIp = httpdnsIP;
            this.usingIp = usingIP;
        }
    }

    public void setNetcacheSpeed(int speed) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28803")) {
            change.ipc$dispatch("28803", new Object[]{this, Integer.valueOf(speed)});
            return;
        }
        // Example: 512 is stored as "512KB/s"; the number is not scaled.
        this.netcacheSpeed = speed + "KB/s";
    }

    public void setHalBuffInfo(String halBuff) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28800")) {
            change.ipc$dispatch("28800", new Object[]{this, halBuff});
        } else if (!TextUtils.isEmpty(halBuff)) {
            // Expects exactly three CRLF-separated "label: value" lines, for example "a: 10\r\nb:
            // 20\r\nc: True", which gives halBuff "10，20" and speedControl "Yes". Any other line
            // count leaves both fields unchanged.
            String[] buffs = halBuff.split("\r\n");
            if (buffs != null && buffs.length == 3) {
                String[] buff1 = buffs[0].split(":");
                String[] buff2 = buffs[1].split(":");
                String[] buff3 = buffs[2].split(":");
                // The two values are joined with a full-width comma. halBuff is assigned before
                // the third line is checked, so a malformed third line still updates halBuff but
                // leaves speedControl as it was.
                this.halBuff = buff1[1].trim() + "，" + buff2[1].trim();
                if (buff3 == null || buff3.length != 2) {
                    return;
                }
                // The match is case-sensitive and ignores surrounding spaces: " True" gives "Yes",
                // but "true" gives "No".
                if (buff3[1].trim().equals("True")) {
                    this.speedControl = "Yes";
                } else {
                    this.speedControl = "No";
                }
            }
        }
    }

    public void setClarityControl(String param, String clarity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28787")) {
            change.ipc$dispatch("28787", new Object[]{this, param, clarity});
            return;
        }
        this.controlClarity = param;
        // An empty value, "0" or "-1" counts as no clarity control; any other string, such as "2",
        // sets "Yes".
        if (TextUtils.isEmpty(this.controlClarity) || this.controlClarity.equals("0") || this.controlClarity.equals("-1")) {
            this.clarityControl = "No";
        } else {
            this.clarityControl = "Yes";
        }
        this.clarityParam = clarity;
    }

    public void setNetworkType(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28806")) {
            change.ipc$dispatch("28806", new Object[]{this, url});
        } else if (url.contains("127.0.0.1")) {
            this.networkType = "P2P";
        } else {
            this.networkType = "CDN";
        }
    }

    public void setDrm(boolean open) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28790")) {
            change.ipc$dispatch("28790", new Object[]{this, Boolean.valueOf(open)});
            return;
        }
        this.drm = open ? "Yes" : "No";
    }

    public void setStreamParams(SdkVideoInfo video, String extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28807")) {
            change.ipc$dispatch("28807", new Object[]{this, video, extra});
            return;
        }
        try {
            // Reads fileFormat, videoCode and isPlayFromCache from the extra string; a key that is
            // absent makes the mappings below fall back to their default labels.
            StringParams stringParams = new StringParams(extra);
            String fileFormat = stringParams.getValue("fileFormat");
            String videoCode = stringParams.getValue("videoCode");
            String playCache = stringParams.getValue("isPlayFromCache");
            // A cache flag of "0" becomes "-2" when the vid has an entry in
            // NetCacheSource.sFeedVidMap, so Video Start separates these videos from other
            // non-cache starts.
            if ("0".equals(playCache) && NetCacheSource.sFeedVidMap.get(video.getVid()) != null) {
                playCache = "-2";
            }
            this.videoStart = playCache;
            // hitPreload falls back to "0" when there is no play video info or no hit_preload
            // entry.
            this.hitPreload = video.getPlayVideoInfo() == null ? "0" : video.getPlayVideoInfo().getString("hit_preload", "0");
            // Only "1" selects HLS or H.265; anything else, including null, shows MP4 or H.264.
            String realFileFormat = "1".equals(fileFormat) ? "HLS" : "MP4";
            String realVideoCode = "1".equals(videoCode) ? "H.265" : "H.264";
            this.mStreamType = realFileFormat;
            this.codecType = realVideoCode;
            // minset changes only when play video info exists; otherwise it keeps the value from
            // the previous call or the reset.
            if (!(video == null || video.getPlayVideoInfo() == null)) {
                this.minset = video.getPlayVideoInfo().getString("useMinSet", "");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stored as given and shown as the FeelingCost row in the network section.
     */
    public void setFeelingCost(String feelingCost) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28792")) {
            change.ipc$dispatch("28792", new Object[]{this, feelingCost});
            return;
        }
        this.feelingCost = feelingCost;
    }

    public void setPlayerType(String type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28780")) {
            change.ipc$dispatch("28780", new Object[]{this, type});
            return;
        }
        this.playerType = type;
    }

    public void updateInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28796")) {
            change.ipc$dispatch("28796", new Object[]{this});
            return;
        }
        try {
            // The panel text is HTML. Runs of &nbsp; pad the labels so values line up, <br/> ends
            // each row, and each section is wrapped in its own font colour.
            StringBuffer sb = new StringBuffer();
            // Basic section: player type, preload hit, DRM and codec, with optional cache-type and
            // wifi rows.
            sb.append("---Basic Info------------");
            sb.append("<br/>");
            sb.append("[Player Type]&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;:");
            sb.append(this.playerType);
            sb.append("<br/>");
            sb.append("[Hit Preload]&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;:");
            sb.append(this.hitPreload);
            sb.append("<br/>");
            sb.append("[DRM]&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;:");
            sb.append(this.drm);
            sb.append("<br/>");
            sb.append("[Codec Type]&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;：");
            sb.append(this.codecType);
            sb.append("<br/>");
            // The Feed CacheType row appears only when the value is non-empty, so the "" set by
            // resetInfo hides it.
            if (!TextUtils.isEmpty(this.feedCacheType)) {
                sb.append("[Feed CacheType]&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;:");
                sb.append(this.feedCacheType);
                sb.append("<br/>");
            }
            // The wifi row appears only while a NetSpeedPlugin is registered with
            // ProbePluginManager, and it shows NetInfoManager's summary as returned.
            if (ProbePluginManager.getPlugin(NetSpeedPlugin.NAME) != null) {
                sb.append("[wifi_monitor]");
                sb.append(NetInfoManager.getInstance().getSummary());
                sb.append("<br/>");
            }
            // Each section is wrapped in its own font tag, and sb is then emptied with
            // setLength(0) so the next section can reuse the buffer.
            String basicInfo = "<font color=\"#F70909\">" + sb.toString() + "</font><br/>";
            sb.setLength(0);
            sb.append("---Network Info--------");
            sb.append("<br/>");
            sb.append("[Stream Type]&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;：");
            sb.append(this.mStreamType);
            sb.append("<br/>");
            sb.append("[Network Type]&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;：");
            sb.append(this.networkType);
            sb.append("<br/>");
            sb.append("[Netcache Speed]&nbsp;&nbsp;：");
            sb.append(this.netcacheSpeed);
            sb.append("<br/>");
            sb.append("[HAL Buff]&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;：");
            sb.append(this.halBuff);
            sb.append("<br/>");
            sb.append("[HTTPDNS IP]&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;：");
            sb.append(this.httpDnsIp);
            sb.append("<br/>");
            sb.append("[Using IP]&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;：");
            sb.append(this.usingIp);
            sb.append("<br/>");
            sb.append("[Video Start]&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;:");
            sb.append(this.videoStart);
            sb.append("<br/>");
            sb.append("[Minset]&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;:");
            sb.append(this.minset);
            sb.append("<br/>");
            sb.append("[FeelingCost]&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;:");
            sb.append(this.feelingCost);
            sb.append("<br/>");
            String tsInfo = "";
            // Example: entries "100" and "200" give "100, 200, " with a trailing separator; an
            // empty list leaves tsInfo empty, which skips the row.
            if (this.tsList.size() > 0 && this.tsInfoEnabled) {
                for (int i = 0; i < this.tsList.size(); i++) {
                    tsInfo = tsInfo + ((String) this.tsList.get(i)) + ", ";
                }
            }
            if (!TextUtils.isEmpty(tsInfo)) {
                sb.append("[TS Info]&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;：");
                sb.append(tsInfo);
                sb.append("<br/>");
            }
            String networkInfo = "<font color=\"#11C2EE\">" + sb.toString() + "</font><br/>";
            sb.setLength(0);
            sb.append("---Control Info---------");
            sb.append("<br/>");
            sb.append("[Speed Control]&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;：");
            sb.append(this.speedControl);
            sb.append("<br/>");
            sb.append("[Clarity Control]&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;：");
            sb.append(this.clarityControl);
            sb.append("，");
            sb.append("User Prefer Clarity：");
            // preferClarity is a static value of UpsVideoRequester, read at the moment the text is
            // built rather than stored by a setter here.
            sb.append(String.valueOf(UpsVideoRequester.preferClarity));
            sb.append("，");
            sb.append("Control Clarity：");
            // An empty control clarity is shown as the literal word null, which keeps the row
            // aligned.
            sb.append(TextUtils.isEmpty(this.controlClarity) ? "null" : this.controlClarity);
            sb.append("<br/>");
            sb.append("[Abr Info]&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;：");
            sb.append(this.abrInfo);
            sb.append("<br/>");
            String controlInfo = "<font color=\"#33FF00\">" + sb.toString() + "</font>";
            // Posting to the view runs the update on the view's UI thread, so updateInfo can be
            // called from any thread; the three section strings are captured as finished values.
            if (this.subtitleView != null) {
                this.subtitleView.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change1 = $ipChange;
                        if (AndroidInstantRuntime.support(change1, "28756")) {
                            change1.ipc$dispatch("28756", new Object[]{this});
                            return;
                        }
                        // Both the container and the text are made visible on each update, so the
                        // panel shows even if something else has hidden it.
                        if (FeedsOverlayController.this.subtitleContainer != null) {
                            FeedsOverlayController.this.subtitleContainer.setVisibility(View.VISIBLE);
                        }
                        FeedsOverlayController.this.subtitleView.setVisibility(View.VISIBLE);
                        // Html.fromHtml turns the markup into styled text; setTextSize(float) uses
                        // scaled pixels, so 12 follows the user's font scale.
                        FeedsOverlayController.this.subtitleView.setText(Html.fromHtml(basicInfo + networkInfo + controlInfo));
                        FeedsOverlayController.this.subtitleView.setTextSize(12.0f);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when the constructor could not obtain the layer container.
     */
    public PlayerView getPlayerView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28769")) {
            return (PlayerView) change.ipc$dispatch("28769", new Object[]{this});
        }
        return this.playerView;
    }

    public void showBlackView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28784")) {
            change.ipc$dispatch("28784", new Object[]{this});
            return;
        }
        if (this.blackView != null) {
            // Views may only be touched on the main thread.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                // Off the main thread, the method re-posts itself to the view's queue; the second
                // call then runs on the main thread and takes the direct path below.
                this.blackView.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "28760")) {
                            change.ipc$dispatch("28760", new Object[]{this});
                            return;
                        }
                        FeedsOverlayController.this.showBlackView();
                    }
                });
                return;
            }
            // A solid background is set before the view is shown, so it hides the player
            // underneath it.
            this.blackView.setBackgroundColor(-16777216);
            this.blackView.setVisibility(View.VISIBLE);
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.d(PlayerConstants.TAG_PLAYER, "show black view");
            }
        }
    }

    /**
     * Unlike showBlackView, this method does not switch threads, so callers must already be on the
     * main thread.
     */
    public void hideBlackView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28772")) {
            change.ipc$dispatch("28772", new Object[]{this});
            return;
        }
        if (this.blackView != null) {
            this.blackView.setVisibility(View.GONE);
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.d(PlayerConstants.TAG_PLAYER, "hide black view");
            }
        }
    }

    @Override
    public void inflate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28774")) {
            change.ipc$dispatch("28774", new Object[]{this});
            return;
        }
        // The prebuilt playerView is assigned as the inflated view before the base inflate runs,
        // so the base class works with the view already placed in the container.
        this.mInflatedView = this.playerView;
        super.inflate();
    }

    public void resetInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28765")) {
            change.ipc$dispatch("28765", new Object[]{this});
            return;
        }
        // Clears the per-play fields; playerType, hitPreload and abrInfo keep their old values
        // until their setters run again.
        this.tsList.clear();
        this.drm = "";
        this.codecType = "";
        this.mStreamType = "";
        this.networkType = "";
        this.netcacheSpeed = "";
        this.halBuff = "";
        this.httpDnsIp = "";
        this.usingIp = "";
        this.speedControl = "";
        this.clarityParam = "";
        this.controlClarity = "";
        this.clarityControl = "";
        this.videoStart = "";
        this.feedCacheType = "";
        this.minset = "";
        this.feelingCost = "";
    }

    @Override
    protected void onInflate(View inflated) {
        // Apart from the dispatch check, the inflated view needs no further setup here, because
        // all views are created in the constructor.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28776")) {
            change.ipc$dispatch("28776", new Object[]{this, inflated});
        }
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        // The presenter is not stored; this view keeps no reference to it.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28782")) {
            change.ipc$dispatch("28782", new Object[]{this, presenter});
        }
    }
}
