/*
 * Decides whether a tip may be shown under its frequency rule and records each showing. Callers
 * check with canShowTip or canShowTips before showing and call recordTipShown or
 * recordTipShownById afterwards. Counts are kept in PlayerPreferences, in the in-memory
 * appRunCounts map, or through DisplayLimiter, depending on the type. The persisted int under
 * "tip_id_<id>" packs a mode in bits 12-15 and a count in bits 0-11. updateRemoteConfig copies the
 * published TipsData from getTip into a TipsConfig, so it has to run before the check for
 * server-set type and count to take effect.
 */
package com.youku.player2.arch.po.tips;

import android.text.TextUtils;

import com.draralor.utils.LogUtils2;
import com.youku.onepage.service.helper.DisplayLimiter;
import com.youku.player2.plugin.tipsview.BaseTipsUiConfig;
import com.youku.player2.plugin.tipsview.TipsConfig;
import com.youku.player2.plugin.tipsview.TipsConstants;
import com.youku.player2.plugin.tipsview.leftbottom.info.LeftBottomInfoTipsUiConfig;
import com.youku.player2.util.PlayerPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 管理提示的展示频次；
 */
public class TipsFrequencyManager extends TipsConfigManager {

    /**
     * APP_RUN counts keyed by "tip_id_<id>"; held only in process memory, so they start empty on
     * every process start.
     */
    private static final HashMap<String, Integer> appRunCounts = new HashMap<>();

    /**
     * Formats days as year_month_day strings with underscores, so equal strings mean the same
     * calendar day in the default time zone.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy_MM_dd", Locale.getDefault());

    /**
     * A null config is allowed to show; otherwise the config's id, type and count are passed to
     * canShowTips.
     */
    public static boolean canShowTip(TipsConfig config) {
        if (config != null) {
            TipsConfig.FrequencyType type = config.getFrequencyType();
            int count = config.getFrequency();
            String id = config.getTipId();
            boolean canShow = canShowTips(id,type,count);
            if(LogUtils2.DEBUG) {
                LogUtils2.d("TipsConfigManagerEx", "tipId:" + id + " canShowTip -----> result =" + canShow);
            }
            return canShow;

        }
        return true;
    }

    /**
     * 根据id及频次类型查询是否能够显示
     * @param toastId
     */
    public static boolean canShowTips(String toastId, TipsConfig.FrequencyType frequencyType,int frequencyCount) {

        //存储值为2字节，分成两部分
        //第一部分---最高的半字节，表示采用哪种类型的模式;
        int mode;
        //第二部分--低位后三个半字节，表示已记录的次数；
        int tipValueById;

        // No frequency type means no limit.
        if (frequencyType == null) {
            return true;
        }

        String idKey = "tip_id_" + toastId;

        int tipValueBeforeMask = PlayerPreferences.getPreferenceInt(idKey);
        //第一部分 最高的半字节
        mode = (tipValueBeforeMask & 0xF000) >> 12;
        //第二部分 , 低位后三个半字节
        tipValueById = tipValueBeforeMask & 0x0FFF;

        if (LogUtils2.DEBUG) {
            LogUtils2.d("TipsConfigManagerEx", " [canShowTips]  tipId:" + toastId + " mode : " + mode + ", value : " + tipValueById + ", frequencyCount : " + frequencyCount + ", frequencyType = " + frequencyType);
        }

        // The count is checked only when the stored mode is 1; e.g. 0x1003 with frequencyCount 3
        // gives 3 < 3, so the tip is hidden, while any other mode falls through and allows it.
        if (TipsConfig.FrequencyType.APP_INSTALL == frequencyType) {
            /*
             * 持久记录的展示次数限制-----APP_INSTALL
             */
            if (1 == mode) {
                return tipValueById < frequencyCount;
            }

        } else if (TipsConfig.FrequencyType.APP_RUN == frequencyType) {
            /*
             * 本次运行内的展示次数限制-----APP_RUN
             */
            Integer appRunCount = appRunCounts.get(idKey);
            // No entry yet in this run allows the tip; a count of 2 with frequencyCount 2 hides
            // it.
            if (appRunCount != null) {
                return appRunCount < frequencyCount;
            }
        } else if (TipsConfig.FrequencyType.DAY == frequencyType) {
            /*
             * 每天多次展示次数限制----DAY
             */
            String dateKey = "tip_save_date_" + toastId;

            String nowDate = dateFormat.format(new Date());
            String saveDate = PlayerPreferences.getPreference(dateKey);

            if (LogUtils2.DEBUG) {
                LogUtils2.d("TipsConfigManagerEx", "tipId:" + toastId + " [canShowTips] value : " + tipValueById + ", save date : " + saveDate + ", nowDate : " + nowDate);
            }

            // The limit holds only for a mode-3 record saved today; on a new day the tip is
            // allowed, and recordTipShownById then restarts the count at 1.
            if (TextUtils.equals(nowDate, saveDate) && 3 == mode) {
                //同一天
                return tipValueById < frequencyCount;
            }
        } else if (TipsConfig.FrequencyType.DAYS == frequencyType) {
            /*
             * 间隔多少天展示一次----DAYS;
             */
            String dayKey = "tip_id_" + toastId + "_last_date";
            // The gap runs from midnight of the stored day to now, in whole days; e.g. with
            // frequencyCount 3, a date stored three days ago at 10:00 now gives 3, so the tip is
            // allowed, and the same day gives 0.
            if (4 == mode) {

                String day = PlayerPreferences.getPreference(dayKey, "");
                if (!TextUtils.isEmpty(day)) {
                    if (LogUtils2.DEBUG) {
                        LogUtils2.d("TipsConfigManagerEx", "[canShowTips] date : " + day);
                    }

                    try {
                        long lastTime = dateFormat.parse(day).getTime();
                        long nowTime = System.currentTimeMillis();
                        int dayGap = (int) ((nowTime - lastTime) / (24 * 60 * 60 * 1000));
                        if (LogUtils2.DEBUG) {
                            LogUtils2.d("TipsConfigManagerEx", "[canShowTips] dayGap : " + dayGap + " lastTime : " + lastTime + ", now time : " + nowTime);
                        }

                        return dayGap >= frequencyCount;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return true;
                    }
                }

            }
        } else if (TipsConfig.FrequencyType.WEEK == frequencyType) {
            // WEEK ignores frequencyCount and uses the published countPerDay and countPerWeek;
            // with no published record or a limit not above zero, the tip is allowed.
            TipsData current = getTip(toastId);
            if(current != null && current.countPerDay > 0 && current.countPerWeek > 0){
                boolean dayLimit = DisplayLimiter.checkDayLimit(idKey,"week_tips",current.countPerDay, false);
                if (LogUtils2.DEBUG) {
                    LogUtils2.d("TipsConfigManagerEx", "[canShowTips] weekGap : tipKey= :" + idKey+",dayLimit="+dayLimit);
                }
                // A true result from DisplayLimiter blocks the tip; the day limit is checked
                // before the week limit.
                if(dayLimit){
                    return false;
                }
                boolean weekLimit = DisplayLimiter.checkWeekLimit(idKey,"week_tips", current.countPerWeek,false);
                if (LogUtils2.DEBUG) {
                    LogUtils2.d("TipsConfigManagerEx", "[canShowTips] weekGap : tipKey= :" + idKey+",weekLimit="+weekLimit);
                }
                if(weekLimit){
                    return false;
                }
            }

        }
        // Types with no branch here, such as NO_LIMIT and VID_SHOW, and stored modes that don't
        // match their type allow the tip.
        return true;
    }

    /**
     * A null config records nothing.
     */
    public static void recordTipShown(TipsConfig config) {
        if (config != null) {
            TipsConfig.FrequencyType type = config.getFrequencyType();
            recordTipShownById(config.getTipId(), type);
        }
    }


    /**
     * 记录提示已展示
     *
     * @param id         提示id
     * @param tipsConfig 频次类型
     */
    public static void recordTipShownById(String id, TipsConfig.FrequencyType tipsConfig) {
        // A null type records nothing, so earlier stored values stay.
        if (tipsConfig == null) {
            return;
        }

        String idKey = "tip_id_" + id;

        int tipValueById = PlayerPreferences.getPreferenceInt(idKey);

        int mode = (tipValueById & 0xF000) >> 12;
        //记录次数；
        int newValue;

        if (LogUtils2.DEBUG) {
            LogUtils2.d("TipsConfigManagerEx", "[recordTipsHasShown] tipValueById = " + tipValueById + ", mode : " + mode + ", frequencyType = " + tipsConfig);
        }

        if (TipsConfig.FrequencyType.APP_INSTALL == tipsConfig) {
            int value = tipValueById & 0xFFF;

            if (LogUtils2.DEBUG) {
                LogUtils2.d("TipsConfigManagerEx", "[recordTipsHasShown] update value +1  = " + (value + 1));
            }

            // The low 12 bits go up by one and the mode becomes 1; e.g. 0x1002 becomes 0x1003, and
            // 0x3005 from another mode becomes 0x1006, carrying its count over; a count of 0xFFF
            // wraps to 0.
            newValue = ((value + 1) & 0xFFF) | 0x1000;//1为模式，存入的值为value;

            PlayerPreferences.savePreference(idKey, newValue);
        } else if (TipsConfig.FrequencyType.APP_RUN == tipsConfig) {
            Integer appRunCount = appRunCounts.get(idKey);
            String dayKey = "tip_id_" + id + "_last_date";
            String dateKey = "tip_save_date_" + id;
            if (appRunCount != null) {
                // The count lives only in memory; the persisted int and both date keys are reset
                // so that a later switch to another type starts from zero.
                appRunCounts.put(idKey, appRunCount + 1);

            } else {
                appRunCounts.put(idKey, 1);
            }

            newValue = 0;//清除持久记录


            if (LogUtils2.DEBUG) {
                LogUtils2.d("TipsConfigManagerEx", "[recordTipsHasShown] overwrite the old mode : " + mode + " new mode : 2");
            }

            PlayerPreferences.savePreference(idKey, newValue);
            PlayerPreferences.savePreference(dayKey, "");
            PlayerPreferences.savePreference(dateKey, "");
        } else if (TipsConfig.FrequencyType.DAY == tipsConfig) {
            int value = tipValueById & 0xFFF;
            String dateKey = "tip_save_date_" + id;

            String saveDate = PlayerPreferences.getPreference(dateKey);

            String nowDate = dateFormat.format(new Date());

            if (LogUtils2.DEBUG) {
                LogUtils2.d("TipsConfigManagerEx", "[recordTipsHasShown] value : " + value + ", save date : " + saveDate + ", nowDate : " + nowDate);
            }

            // Same day and mode 3 adds one, e.g. 0x3002 becomes 0x3003; a new day or another mode
            // restarts at 0x3001, and today's date is saved either way.
            if (3 == mode && TextUtils.equals(saveDate, nowDate)) {
                //同一天
                newValue = (((value + 1) & 0xFFF) | 0x3000);//3为模式，存入的值为value;

                PlayerPreferences.savePreference(idKey, newValue);
                PlayerPreferences.savePreference(dateKey, nowDate);
            } else {

                newValue = (1 | 0x3000);//3为模式，存入的值为1;

                if (LogUtils2.DEBUG) {
                    LogUtils2.d("TipsConfigManagerEx", "[recordTipsHasShown] overwrite the old mode : " + mode + " new mode : 3"
                            + "new value : 1");
                }
                PlayerPreferences.savePreference(idKey, newValue);
                PlayerPreferences.savePreference(dateKey, nowDate);
            }
        } else if (TipsConfig.FrequencyType.DAYS == tipsConfig) {
            String dateKey = "tip_id_" + id + "_last_date";

            String nowDate = dateFormat.format(new Date());
            String dayKey = "tip_save_date_" + id;
            // The int is set to mode 4 with count 1 only when coming from another mode, because
            // the DAYS check uses just the mode and the date.
            if (4 != mode) {
                if (LogUtils2.DEBUG) {
                    LogUtils2.d("TipsConfigManagerEx", "[recordTipsHasShown] overwrite the old mode : " + mode + " new mode : 4");
                }
                PlayerPreferences.savePreference(idKey, (1 | 0x4000));
            }

            if (LogUtils2.DEBUG) {
                LogUtils2.d("TipsConfigManagerEx", "[recordTipsHasShown] day key : " + dateKey + " nowDate : " + nowDate);
            }
            // The "_last_date" key gets today's date, which canShowTips measures the gap from, and
            // the "tip_save_date_" key used by DAY is cleared.
            PlayerPreferences.savePreference(dateKey, nowDate);
            PlayerPreferences.savePreference(dayKey, "");
        }else if (TipsConfig.FrequencyType.WEEK == tipsConfig) {
                // Records into both the day and week windows under "week_tips", the same key pair
                // that canShowTips checks.
                DisplayLimiter.recordDayDisplay(idKey,"week_tips");
                DisplayLimiter.recordWeekDisplay(idKey,"week_tips");

        } else {
            if (LogUtils2.DEBUG) {
                LogUtils2.d("TipsConfigManagerEx", "[recordTipsHasShown] its no limit, overwrite the old mode : " + mode + " new mode : 0");
            }

            String dayKey = "tip_id_" + id + "_last_date";
            String dateKey = "tip_save_date_" + id;

            // Other types wipe the persisted int and both date keys, so any earlier limit starts
            // over.
            PlayerPreferences.savePreference(idKey, 0);
            PlayerPreferences.savePreference(dayKey, "");
            PlayerPreferences.savePreference(dateKey, "");
        }
    }


    /**
     * 将服务器下发的配置更新到 TipsConfig 中；
     */
    public static void updateRemoteConfig(TipsConfig tipsConfig) {
        // Copies published server data onto the TipsConfig; nothing changes when the config is
        // null or getTip has no record for its id.
        if(tipsConfig == null){
            return;
        }
        TipsData current = getTip(tipsConfig.getTipId());
        if (current != null) {

            boolean ignoreServerFrequency = tipsConfig.isIgnoreServerFrequency();
            if(LogUtils2.DEBUG){
                LogUtils2.d(TipsConstants.TAG,"updateRemoteConfig :"+tipsConfig+" ignoreServerFrequency="+ignoreServerFrequency);
            }
            // Server duration applies only when positive and when the config doesn't ignore server
            // frequency.
            if (current.duration > 0 && !ignoreServerFrequency) {
                tipsConfig.setDuration(current.duration);
            }

            // A negative frequencyType skips this block; count and totalCount are still copied for
            // a value that no case below maps, and the type then stays as it was.
            if (current.frequencyType > -1 && !ignoreServerFrequency) {
                int type = current.frequencyType;
                tipsConfig.setCount(current.count);
                tipsConfig.setTotalCount(current.totalCount);
                switch (type) {
                    case 0: {
                        tipsConfig.setFrequencyType(TipsConfig.FrequencyType.NO_LIMIT);
                    }
                    break;
                    case 1: {
                        tipsConfig.setFrequencyType(TipsConfig.FrequencyType.APP_INSTALL);
                    }
                    break;
                    case 2: {
                        tipsConfig.setFrequencyType(TipsConfig.FrequencyType.APP_RUN);
                    }
                    break;
                    case 3: {
                        tipsConfig.setFrequencyType(TipsConfig.FrequencyType.DAY);
                    }
                    break;
                    case 4: {
                        tipsConfig.setFrequencyType(TipsConfig.FrequencyType.DAYS);
                    }
                    break;
                    case 5: {
                        tipsConfig.setFrequencyType(TipsConfig.FrequencyType.VID_SHOW);
                    }
                    break;
                    case 7:{
                        //周期时间限制
                        tipsConfig.setFrequencyType(TipsConfig.FrequencyType.WEEK);
                        break;
                    }
                }

            }


            // UI overrides apply whatever ignoreServerFrequency says, but only to
            // LeftBottomInfoTipsUiConfig, and empty strings keep the config's own values.
            BaseTipsUiConfig baseTipsUiConfig = tipsConfig.getUiConfig();
            if (baseTipsUiConfig instanceof LeftBottomInfoTipsUiConfig) {
                LeftBottomInfoTipsUiConfig tipsUiConfig = (LeftBottomInfoTipsUiConfig) baseTipsUiConfig;
                if (!TextUtils.isEmpty(current.bigImg)) {
                    tipsUiConfig.setImgBigUrl(current.bigImg);
                }
                if (!TextUtils.isEmpty(current.smallImg)) {
                    tipsUiConfig.setImgSmallUrl(current.smallImg);
                }
                if (!TextUtils.isEmpty(current.text)) {
                    tipsUiConfig.setText(current.text);
                }
                if (!TextUtils.isEmpty(current.buttonText)) {
                    tipsUiConfig.setRightBtnText(current.buttonText);
                }
                if (!TextUtils.isEmpty(current.spokesmanAvatar)) {
                    tipsUiConfig.setSpokesmanAvatar(current.spokesmanAvatar);
                }
                if (!TextUtils.isEmpty(current.spokesmanBackground)) {
                    tipsUiConfig.setSpokesmanBackground(current.spokesmanBackground);
                }
                // A null enableX means the server sent none, so the config's close-button setting
                // stays.
                if (current.enableX != null) {
                    tipsUiConfig.setEnableCloseButton(current.enableX);
                }
            }


        }
    }
}
