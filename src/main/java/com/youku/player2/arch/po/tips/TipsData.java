package com.youku.player2.arch.po.tips;

/**
 * Server settings of one tip (toast), keyed by toastId: display timing, texts and images, and
 * how often it may show. Numbers left unset by the server stay 0, frequencyType stays -1 and
 * enableX stays null.
 */
public class TipsData {
    public String toastId;
    public String componentId;
    public int duration;
    public String leftSideImg;
    public String subtitleId;
    public int subtitleDisplayPoint;
    public int displayPointPercent;
    public String touchPointCode;
    public int displayPlayNow;
    public int displayBeforeEndPoint;
    public String desc;
    public String title;
    public String buttonText;
    public String text;
    public String subtitleText;
    public String bigImg;
    public String smallImg;
    public Boolean enableX;
    public String icon;
    public String bgImg;
    public int type;
    public String zxSmallIcon;
    public String zxSmallBgImg;
    public String zxFullIcon;
    public String zxFullBgImg;
    public int trialDurationGreaterThan;
    public String spokesmanBackground;
    public String spokesmanAvatar;
    public int count;
    public int trialDuration;
    public int totalCount;
    public int vvCount;
    public int frequencyType = -1;
    public int adDisplayTime;
    public int adDurationGreaterThan;
    public int countPerDay;
    public int countPerWeek;
    public int colseFeedbackNum;
    public int secondsBeforeTrialEndsForHalf;
    public int secondsBeforeTrialEndsForFull;

    @Override
    public String toString() {
        return "TipsData{toastId=" + toastId + ", componentId=" + componentId + ", duration=" + duration
                + ", frequencyType=" + frequencyType + ", count=" + count + ", totalCount=" + totalCount
                + ", text=" + text + "}";
    }
}
