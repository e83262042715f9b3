/*
 * Builds analytics parameters and sends click and exposure events for the play-detail page and its
 * study and lesson variants through the IUTBase service. buildTrackParams turns the current
 * player's video info into a map holding vid and showid, which a caller can then pass to one of
 * the ut methods. Each ut method writes an "spm" key, and in two cases an "scm" key, into the
 * caller's map before handing it to the service. Every method first asks AndroidInstantRuntime
 * whether $ipChange handles its id; if so, the arguments are forwarded there and the method's own
 * body is skipped.
 */
package com.yc.module.player.constant;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.business.service.IUTBase;
import com.youku.oneplayer.PlayerContext;

import java.util.HashMap;

public class PlayDetailTracker {

  /**
   * Shared hook checked at the start of every method here; when support returns true for a
   * method's id, ipc$dispatch receives the arguments and the local body does not run.
   */
  private static transient  IpChange $ipChange;

  /**
   * Base page name passed to the service; the study and lesson methods append "_study" or
   * "_lesson" to it.
   */
  private static final String pageName = "Page_Xkid_Playdetail";
   /**
    * Each spm prefix joins IUTBase.SITE with a page segment, and the ut methods then add "." plus
    * the caller's spmcd, so spmcd "play.1" gives pagePlayDetail + ".play.1".
    */
   public static final String pagePlayDetail = IUTBase.SITE + ".Page_Xkid_Playdetail";
   public static final String pagePlayDetailStudy = IUTBase.SITE + ".Page_Xkid_Playdetail_study";
   public static final String pagePlayDetailLesson = IUTBase.SITE + ".Page_Xkid_Playdetail_lesson";
   public static final String pageStudyReportEnlist = IUTBase.SITE + ".Page_Xkid_Studyreport_enlist";
   public static final String pageStudyReportEndetail = IUTBase.SITE + ".Page_Xkid_Studyreport_endetail";
   /**
    * These two button prefixes already end in a dot, so only the final segment needs to be
    * appended to them.
    */
   public static final String pagePlayDetailQuestionButton = IUTBase.SITE + ".Page_Xkid_Playdetail.question_button.";
   public static final String pageQuestion = IUTBase.SITE + ".Page_Xkid_Question";
   public static final String pageQuestionButton = IUTBase.SITE + ".Page_Xkid_Question.button.";

  /**
   * Returns an empty map when the context, its player or the player's video info is null, so
   * callers always get a map they can add keys to.
   */
  public static HashMap<String, String> buildTrackParams(PlayerContext playerContext) {
    if (AndroidInstantRuntime.support($ipChange, "2205")) {
      return (HashMap<String, String>) $ipChange.ipc$dispatch("2205", new Object[]{playerContext});
    } else {
      HashMap<String, String> params = new HashMap<>();
      if (playerContext != null && playerContext.getPlayer() != null && playerContext.getPlayer().getVideoInfo() != null) {
        params.put("vid", playerContext.getPlayer().getVideoInfo().getVid());
        params.put("showid", playerContext.getPlayer().getVideoInfo().getShowId());
      }
      return params;
    }
  }

  /**
   * The map must be non-null and is changed in place: spm becomes pagePlayDetail.spmcd and scm a
   * fixed prefix plus scmcd, then the click is reported with pageName and spmcd as the control
   * name.
   */
  public static void utControlClick(String spmcd, String scmcd, HashMap map) {
    if (AndroidInstantRuntime.support($ipChange, "2209")) {
      $ipChange.ipc$dispatch("2209", new Object[]{spmcd, scmcd, map});
    } else {
      map.put("spm", pagePlayDetail + "." + spmcd);
      map.put("scm", "20140670.api.Xkid_Playdetail." + scmcd);
      ServiceManager.getService(IUTBase.class).utControlClick(pageName, spmcd, map);
    }
  }
  /**
   * Study-page click: only "spm" is written, built from pagePlayDetailStudy, and the page name
   * gets the "_study" suffix.
   */
  public static void utControlClickStudy(String spmcd, HashMap map) {
    if (AndroidInstantRuntime.support($ipChange, "2300")) {
      $ipChange.ipc$dispatch("2300", new Object[]{spmcd, map});
    } else {
      map.put("spm", pagePlayDetailStudy + "." + spmcd);
      ServiceManager.getService(IUTBase.class).utControlClick(pageName+"_study", spmcd, map);
    }
  }
  /**
   * Exposure counterpart of utControlClick with the same spm and scm keys, but the event name sent
   * is always "showcontent" rather than spmcd.
   */
  public static void utSendExposure(String spmcd, String scmcd, HashMap map) {
    if (AndroidInstantRuntime.support($ipChange, "2407")) {
      $ipChange.ipc$dispatch("2407", new Object[]{spmcd, scmcd, map});
    } else {
      map.put("spm", pagePlayDetail + "." + spmcd);
      map.put("scm", "20140670.api.Xkid_Playdetail." + scmcd);
      ServiceManager.getService(IUTBase.class).utSendExposure(pageName, "showcontent", map);
    }
  }
  /**
   * Study-page exposure; no scm key is added and the page name ends in "_study".
   */
  public static void utSendExposureStudy(String spmcd, HashMap map) {
    if (AndroidInstantRuntime.support($ipChange, "2430")) {
      $ipChange.ipc$dispatch("2430", new Object[]{spmcd, map});
    } else {
      map.put("spm", pagePlayDetailStudy + "." + spmcd);
      ServiceManager.getService(IUTBase.class).utSendExposure(pageName+"_study", "showcontent", map);
    }
  }
  /**
   * Lesson-page click; spm uses pagePlayDetailLesson, no scm is added, and the page name ends in
   * "_lesson".
   */
  public static void utControlClickLesson(String spmcd, HashMap map) {
    if (AndroidInstantRuntime.support($ipChange, "2296")) {
      $ipChange.ipc$dispatch("2296", new Object[]{spmcd, map});
    } else {
      map.put("spm", pagePlayDetailLesson + "." + spmcd);
      ServiceManager.getService(IUTBase.class).utControlClick(pageName+"_lesson", spmcd, map);
    }
  }
  /**
   * Lesson-page exposure, sent with the fixed "showcontent" event name and no scm key.
   */
  public static void utSendExposureLesson(String spmcd, HashMap map) {
    if (AndroidInstantRuntime.support($ipChange, "2411")) {
      $ipChange.ipc$dispatch("2411", new Object[]{spmcd, map});
    } else {
      map.put("spm", pagePlayDetailLesson + "." + spmcd);
      ServiceManager.getService(IUTBase.class).utSendExposure(pageName+"_lesson", "showcontent", map);
    }
  }


}
