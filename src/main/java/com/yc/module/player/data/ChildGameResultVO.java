/*
 * Serializable value object describing a mini game tied to a video: game ids and name, phone and
 * TV images, a game link, tip image and text, and several timing and count integers. Each accessor
 * first checks $ipChange for a handler for its id; otherwise it reads or writes its field
 * directly, with no validation, copying or conversion, so values come back exactly as they were
 * set. toString renders every field in one line for logging.
 */
package com.yc.module.player.data;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

public class ChildGameResultVO implements Serializable {

  /**
   * Static, so it is not part of an instance's serialized state; every accessor checks it before
   * touching its field.
   */
  private static transient  IpChange $ipChange;
    /**
     * Int fields start at 0 and no accessor checks ranges, so negative or zero values are kept as
     * given.
     */
    private int beforePlaySeconds;
    //倒计时
    private int countdownTime;
    /**
     * Stored and returned unchanged; nothing in this class reads it to drive behaviour.
     */
    private int dayNum;
    //ott端使用的游戏图片
    private String ottPicUrl;
    //游戏ID
    private String outGameId;
    //游戏id列表
    private List<String> outGameIdList;
    //游戏名称
    private String outGameName;
    //手机端使用的游戏图片
    private String phonePicUrl;
    /**
     * Count kept as a plain int beside tipsImg and tipsText; the three are set independently and
     * nothing ties them together.
     */
    private int tipsNum;
    //视频ID
    private String videoId;
    //游戏地址链接
    private String gameUrl;
    //提示图标
    private String tipsImg;
    //提示内容
    private String tipsText;

    /**
     * Returns 0 when the field was never set.
     */
    public int getBeforePlaySeconds() {
         if (AndroidInstantRuntime.support($ipChange, "2906")) {
      return (int) $ipChange.ipc$dispatch("2906", new Object[]{this});
    }else{
      return beforePlaySeconds;
    }
    }

    /**
     * Assigns directly; setting a value does not affect countdownTime or any other field.
     */
    public void setBeforePlaySeconds(int beforePlaySeconds) {
         if (AndroidInstantRuntime.support($ipChange, "2961")) {
      $ipChange.ipc$dispatch("2961", new Object[]{this, beforePlaySeconds});
    }else{
      this.beforePlaySeconds = beforePlaySeconds;
    }
    }

    /**
     * Also 0 by default, so a caller cannot tell "unset" from an explicit zero.
     */
    public int getCountdownTime() {
         if (AndroidInstantRuntime.support($ipChange, "2908")) {
      return (int) $ipChange.ipc$dispatch("2908", new Object[]{this});
    }else{
      return countdownTime;
    }
    }

    public void setCountdownTime(int countdownTime) {
         if (AndroidInstantRuntime.support($ipChange, "2979")) {
      $ipChange.ipc$dispatch("2979", new Object[]{this, countdownTime});
    }else{
      this.countdownTime = countdownTime;
    }
    }

    public int getDayNum() {
         if (AndroidInstantRuntime.support($ipChange, "2916")) {
      return (int) $ipChange.ipc$dispatch("2916", new Object[]{this});
    }else{
      return dayNum;
    }
    }

    public void setDayNum(int dayNum) {
         if (AndroidInstantRuntime.support($ipChange, "2983")) {
      $ipChange.ipc$dispatch("2983", new Object[]{this, dayNum});
    }else{
      this.dayNum = dayNum;
    }
    }

    /**
     * Null until set; the phone image is stored separately in phonePicUrl.
     */
    public String getOttPicUrl() {
         if (AndroidInstantRuntime.support($ipChange, "2924")) {
      return (String) $ipChange.ipc$dispatch("2924", new Object[]{this});
    }else{
      return ottPicUrl;
    }
    }

    public void setOttPicUrl(String ottPicUrl) {
         if (AndroidInstantRuntime.support($ipChange, "3014")) {
      $ipChange.ipc$dispatch("3014", new Object[]{this, ottPicUrl});
    }else{
      this.ottPicUrl = ottPicUrl;
    }
    }

    /**
     * outGameId and outGameIdList are independent fields; setting one does not update the other.
     */
    public String getOutGameId() {
         if (AndroidInstantRuntime.support($ipChange, "2927")) {
      return (String) $ipChange.ipc$dispatch("2927", new Object[]{this});
    }else{
      return outGameId;
    }
    }

    public void setOutGameId(String outGameId) {
         if (AndroidInstantRuntime.support($ipChange, "3028")) {
      $ipChange.ipc$dispatch("3028", new Object[]{this, outGameId});
    }else{
      this.outGameId = outGameId;
    }
    }

    /**
     * Returns the stored list itself, possibly null, so changes a caller makes to it change this
     * object's state.
     */
    public List<String> getOutGameIdList() {
         if (AndroidInstantRuntime.support($ipChange, "2931")) {
      return (List<String>) $ipChange.ipc$dispatch("2931", new Object[]{this});
    }else{
      return outGameIdList;
    }
    }

    /**
     * Keeps the caller's list reference rather than a copy; later edits to that list show through
     * getOutGameIdList and toString.
     */
    public void setOutGameIdList(List<String> outGameIdList) {
         if (AndroidInstantRuntime.support($ipChange, "3031")) {
      $ipChange.ipc$dispatch("3031", new Object[]{this, outGameIdList});
    }else{
      this.outGameIdList = outGameIdList;
    }
    }

    /**
     * Null when the name was never set.
     */
    public String getOutGameName() {
         if (AndroidInstantRuntime.support($ipChange, "2941")) {
      return (String) $ipChange.ipc$dispatch("2941", new Object[]{this});
    }else{
      return outGameName;
    }
    }

    public void setOutGameName(String outGameName) {
         if (AndroidInstantRuntime.support($ipChange, "3034")) {
      $ipChange.ipc$dispatch("3034", new Object[]{this, outGameName});
    }else{
      this.outGameName = outGameName;
    }
    }

    /**
     * Counterpart of getOttPicUrl; the two images are stored separately and neither falls back to
     * the other.
     */
    public String getPhonePicUrl() {
         if (AndroidInstantRuntime.support($ipChange, "2945")) {
      return (String) $ipChange.ipc$dispatch("2945", new Object[]{this});
    }else{
      return phonePicUrl;
    }
    }

    public void setPhonePicUrl(String phonePicUrl) {
         if (AndroidInstantRuntime.support($ipChange, "3035")) {
      $ipChange.ipc$dispatch("3035", new Object[]{this, phonePicUrl});
    }else{
      this.phonePicUrl = phonePicUrl;
    }
    }

    public int getTipsNum() {
         if (AndroidInstantRuntime.support($ipChange, "2952")) {
      return (int) $ipChange.ipc$dispatch("2952", new Object[]{this});
    }else{
      return tipsNum;
    }
    }

    public void setTipsNum(int tipsNum) {
         if (AndroidInstantRuntime.support($ipChange, "3040")) {
      $ipChange.ipc$dispatch("3040", new Object[]{this, tipsNum});
    }else{
      this.tipsNum = tipsNum;
    }
    }

    /**
     * Returned as stored; nothing here checks that it matches the video being played.
     */
    public String getVideoId() {
         if (AndroidInstantRuntime.support($ipChange, "2958")) {
      return (String) $ipChange.ipc$dispatch("2958", new Object[]{this});
    }else{
      return videoId;
    }
    }

    public void setVideoId(String videoId) {
         if (AndroidInstantRuntime.support($ipChange, "3044")) {
      $ipChange.ipc$dispatch("3044", new Object[]{this, videoId});
    }else{
      this.videoId = videoId;
    }
    }

    /**
     * Returned unchanged with no URL parsing or checking; null when absent.
     */
    public String getGameUrl() {
         if (AndroidInstantRuntime.support($ipChange, "2921")) {
      return (String) $ipChange.ipc$dispatch("2921", new Object[]{this});
    }else{
      return gameUrl;
    }
    }

    public void setGameUrl(String gameUrl) {
         if (AndroidInstantRuntime.support($ipChange, "3011")) {
      $ipChange.ipc$dispatch("3011", new Object[]{this, gameUrl});
    }else{
      this.gameUrl = gameUrl;
    }
    }

    /**
     * Image for the tip, stored independently of tipsText and tipsNum.
     */
    public String getTipsImg() {
         if (AndroidInstantRuntime.support($ipChange, "2949")) {
      return (String) $ipChange.ipc$dispatch("2949", new Object[]{this});
    }else{
      return tipsImg;
    }
    }

    public void setTipsImg(String tipsImg) {
         if (AndroidInstantRuntime.support($ipChange, "3038")) {
      $ipChange.ipc$dispatch("3038", new Object[]{this, tipsImg});
    }else{
      this.tipsImg = tipsImg;
    }
    }

    /**
     * Null when no tip text was set.
     */
    public String getTipsText() {
         if (AndroidInstantRuntime.support($ipChange, "2954")) {
      return (String) $ipChange.ipc$dispatch("2954", new Object[]{this});
    }else{
      return tipsText;
    }
    }

    public void setTipsText(String tipsText) {
         if (AndroidInstantRuntime.support($ipChange, "3043")) {
      $ipChange.ipc$dispatch("3043", new Object[]{this, tipsText});
    }else{
      this.tipsText = tipsText;
    }
    }

    /**
     * String fields are wrapped in single quotes while outGameIdList uses the list's own toString,
     * so outGameId "g1" appears as outGameId='g1' and a null string prints as 'null'.
     */
    @NonNull
    @Override
    public String toString() {
         // This check returns early instead of using if/else as the accessors do, but the effect
         // is the same: a handler, if present, supplies the whole string.
         if (AndroidInstantRuntime.support($ipChange, "3046")) {
      return (String) $ipChange.ipc$dispatch("3046", new Object[]{this});
    }
            return "ChildGameResultVO{" +
                    "beforePlaySeconds=" + beforePlaySeconds + ", " +
                    "countdownTime=" + countdownTime + ", " +
                    "dayNum=" + dayNum + ", " +
                    "ottPicUrl='" + ottPicUrl + '\'' + ", " +
                    "outGameId='" + outGameId + '\'' + ", " +
                    "outGameIdList=" + outGameIdList + ", " +
                    "outGameName='" + outGameName + '\'' + ", " +
                    "phonePicUrl='" + phonePicUrl + '\'' + ", " +
                    "tipsNum=" + tipsNum + ", " +
                    "videoId='" + videoId + '\'' + ", " +
                    "gameUrl='" + gameUrl + '\'' + ", " +
                    "tipsImg='" + tipsImg + '\'' + ", " +
                    "tipsText='" + tipsText + '\'' +
                    '}';
    }
}
