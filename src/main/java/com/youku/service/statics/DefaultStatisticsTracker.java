/*
 * Statistics tracker reached through a lazily built singleton that turns activity lifecycle calls,
 * web-link activations, click events and login events into calls on the inherited tracking methods
 * or on AnalyticsTracker. Click and login events get a "y1." or "y4." prefix on their event id,
 * chosen by AppPreferences.isFlagET. Session calls map the activity's simple class name to a page
 * label before starting a session. The static abTestGroup value feeds the "ifabtest" parameter
 * added to home-page clicks.
 */
package com.youku.service.statics;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.youku.analytics.AnalyticsTracker;
import com.youku.core.context.AppContext;
import com.youku.helper.Logger2;
import com.youku.phone.AppPreferences;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@Deprecated
public class DefaultStatisticsTracker extends StatisticsTracker
{

  /**
   * The JVM loads this holder only on the first getInstance call and initializes it once, so the
   * instance is created lazily and only once.
   */
  private static class SingletonHolder
  {
    private static final DefaultStatisticsTracker INSTANCE = new DefaultStatisticsTracker(AppContext.getApplicationContext());
  }

  /**
   * Private so that the holder's INSTANCE is the only instance; it always gets the application
   * context.
   */
  private DefaultStatisticsTracker(Context context)
  {
    this.context = context;
  }

  private Context context;
  public String pageReferCode;
  public String pageSource;
  public String pageExtra;
  /**
   * Static, so these values are shared across every caller rather than held per instance.
   */
  public static int pageCounterA = 0;
  public static int pageCounterB = 0;
  /**
   * Default 1 makes the reported "ifabtest" value "0", because click tracking sends abTestGroup -
   * 1.
   */
  public static int abTestGroup = 1;
  public static long lastSessionStart = 0;
  public static long lastSessionEnd = 0;

  {
    // Set to "" at construction so the page fields start empty rather than null.
    pageExtra = "";
    pageReferCode = "";
    pageSource = "";
  }

  /**
   * The argument is not used; every call returns the same holder instance.
   */
  public static DefaultStatisticsTracker getInstance(Context context)
  {
    return SingletonHolder.INSTANCE;
  }

  @Override
  public void init(Context context, String channelId, String screenName)
  {

  }

  @Override
  public void startNewSession(Activity activity)
  {
    // Activities without a mapped class name give "", so the session starts with an empty page
    // name.
    String page = getPageName(activity);
    startSession(activity, page);
  }

  @Override
  public void endNewSession(Activity activity)
  {
    endSession(activity);
  }

  @Override
  public HashMap<String, String> getCurrentNavigationActivityParameter(Activity activity)
  {
    // Returns a new, empty map on each call, so callers may change it freely.
    return new HashMap<>();
  }

  @Override
  public void trackH5CallUp(Uri uri, int pagetype) {
    // Records an app activation triggered from a web page link
    String source = uri.getQueryParameter("source");
    String userAgent = uri.getQueryParameter("ua");
    String refer = uri.getQueryParameter("refer");
    String activeby = uri.getQueryParameter("activeby");
    String cookieId = uri.getQueryParameter("cookieid");
    String tuid = uri.getQueryParameter("tuid");
    String special = uri.getQueryParameter("special");
    String referurl = uri.getQueryParameter("referurl");
    String url = uri.getQueryParameter("url");

    HashMap<String, String> map = new HashMap<>();
    // eventType and pagetype are always sent, while the optional query values are added only when
    // non-empty.
    map.put("eventType", "appactive");

    if (!TextUtils.isEmpty(source)) {
      map.put("source", source);
    }

    if (!TextUtils.isEmpty(userAgent)) {
      map.put("ua", userAgent);
    }

    map.put("pagetype", pagetype+"");

    if (!TextUtils.isEmpty(refer)) {
      map.put("refer", refer);
    }

    // A missing or empty activeby is reported as "1".
    activeby = TextUtils.isEmpty(activeby)? "1" : activeby;
    map.put("activeby", activeby);

    if (!TextUtils.isEmpty(cookieId)) {
      map.put("cookieid", cookieId);
    }

    if (!TextUtils.isEmpty(tuid)) {
      map.put("tuid", tuid);
    }

    if (!TextUtils.isEmpty(special)) {
      map.put("special", special);
    }

    if (!TextUtils.isEmpty(referurl)) {
      map.put("referurl", referurl);
    }

    if (!TextUtils.isEmpty(url)) {
      map.put("url", url);
    }

    AnalyticsTracker.utCustomEvent("", 12022, "", "", "", map);
  }

  @Override
  public void trackOtherPersonInfoEnter(String uid, String source) {
    HashMap<String, String> map = new HashMap<>();
    map.put("fromhtml", source);
    // The user id is built into the event id: uid "42" gives "person.spaceShow.17_42_1", which the
    // four-argument overload then prefixes, for example to "y1.person.spaceShow.17_42_1".
    DefaultStatisticsTracker.getInstance(AppContext.getApplicationContext()).TrackCommonClickEvent("进入他人空间页", "他人个人空间", map, "person.spaceShow.17_" + uid + "_1");
  }

  @Override
  public void trackCommonBundleEvent(String eventName, String pageName, HashMap<String, String> extInfo, String eventId){
    // Always throws, so callers must use the four-argument TrackCommonClickEvent.
    throw new RuntimeException("This is not available API.");
  }

  @Override
  public void TrackCommonClickEvent(String eventName, String pageName, HashMap<String, String> extInfo, String eventId, String groupName) {
    // Always throws; only the overload without groupName does any tracking.
    throw new RuntimeException("This is not available API.");
  }



  @Override
  public void TrackCommonClickEvent(String eventName, String pageName, HashMap<String, String> extInfo, String eventId)
  {
    StringBuilder sb = new StringBuilder();
    if(!TextUtils.isEmpty(eventId)) {
      String prefix = "y1.";
      // With isFlagET set, eventId "a.b" becomes "y4.a.b", otherwise "y1.a.b"; an empty id stays
      // unprefixed.
      if(AppPreferences.isFlagET) {
        prefix = "y4.";
      }
      eventId = prefix + eventId;
    }
    if (null != extInfo) {
      String pn = pageName;
      // For the home-page name the flag goes into the caller's own map, so the caller sees the
      // added "ifabtest" entry afterwards.
      if (pn.equalsIgnoreCase("优酷首页")) {
        extInfo.put("ifabtest", String.valueOf(abTestGroup - 1));
      }
      // The key/value text built here is only for the log line and is not sent.
      for (Map.Entry<String, String> entry : extInfo.entrySet()) {
        sb.append(entry.getKey());
        sb.append(" = ");
        sb.append(entry.getValue());
        sb.append("  ");
      }
    } else {
      // With no extInfo on the home page a new map is created, so the flag is still sent.
      if (pageName.equalsIgnoreCase("优酷首页")) {
        extInfo = new HashMap<>();
        extInfo.put("ifabtest", String.valueOf(abTestGroup - 1));
        sb.append("ifabtest = " + String.valueOf(abTestGroup - 1));
      }
    }
    Logger2.info("========统计信息==name== " + eventName + " ==page== " + pageName + " ==扩展参数== " + sb.toString() + " ==加码示例== " + eventId);
    // The possibly prefixed eventId and the possibly augmented extInfo go to the inherited
    // pageOnclickTrack with an empty fourth argument.
    pageOnclickTrack(context, eventName, pageName, eventId, "", extInfo);
  }

  public void trackLogin(String eventName, String pageName, HashMap<String, String> extInfo, String eventId) {
    // Insertion order is kept, so "refercode" comes first and the extInfo entries follow in their
    // iteration order.
    LinkedHashMap<String, String> param = new LinkedHashMap<>();
    if (!TextUtils.isEmpty(eventId)) {
      String prefix = "y1.";
      if(AppPreferences.isFlagET) {
        prefix = "y4.";
      }
      param.put("refercode", prefix + eventId);
    }
    if (null != extInfo) {
      for (Map.Entry entry : extInfo.entrySet()) {
        // String concatenation turns a null key or value into the text "null" rather than failing.
        param.put("" + entry.getKey(), "" + entry.getValue());
      }
    }
    Logger2.errorShort("LogIn and UID:" + AppPreferences.getPreference("userNumberId"));
    // The event is tagged with the stored "userNumberId" preference, the same value logged just
    // above.
    trackEventWithUserId(context, eventName, pageName, "", param, AppPreferences.getPreference("userNumberId"));
  }


  private String getPageName(Activity activity)
  {
    // Matching uses the simple class name, so classes with the same name in any package map to the
    // same label.
    String className = activity.getClass().getSimpleName();
    String pager = "";

    // The first equal branch wins; any other name leaves pager as "".
    if (className.equals("ActivityWelcome")) {
      pager = "启动页";
    } else if (className.equals("ChannelActivity")) {
      pager = "频道分类";
    } else if (className.equals("ChannelMainActivity")) {
      pager = "频道页";
    } else if (className.equals("RecommandActivity")) {
      pager = "专题页";
    } else if (className.equals("DetailActivity")) {
      pager = "详情页";
    } else if (className.equals("SearchUtil")) {
      pager = "搜索页";
    } else if (className.equals("SearchResultActivity")) {
      pager = "搜索结果页";
    } else if (className.equals("GameCenterHomeActivity")) {
      pager = "游戏中心";
    } else if (className.equals("DownloadPageActivity")) {
      pager = "缓存";
    } else if (className.equals("HistoryActivity")) {
      pager = "历史";
    } else if (className.equals("MyUploadPageActivity")) {
      pager = "上传";
    } else if (className.equals("CaptureActivity")) {
      pager = "扫一扫";
    } else if (className.equals("SettingsActivity")) {
      pager = "常用设置";
    } else if (className.equals("WebViewActivity")) {
      pager = "反馈帮助";
    } else if (className.equals("WebViewActivity")) {
      pager = "为我评分";
    } else if (className.equals("LoginRegistCardViewDialogActivity")) {
      pager = "登陆/注册";
    } else if (className.equals("VipProductActivity")) {
      pager = "会员";
    }

    return pager;

  }
}
