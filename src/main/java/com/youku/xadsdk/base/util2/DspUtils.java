/*
 * Helpers for ad attribution views: checking and binding a bid's DSP display name, logo and first
 * sub-DSP name, showing or hiding a DSP name label, measuring the widest text over a descending
 * range of numbers, and reading the app's orientation.
 */
package com.youku.xadsdk.base.util2;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.bid.DspInfo;
import com.alimm.xadsdk.base.model.bid.SubDspInfo;
import com.youku.xadsdk.app.AppEnvironment;
import com.youku.xadsdk.ui.AdDspView;

public class DspUtils {
    /**
     * True when the display name, the logo or the first sub-DSP entry's name is non-empty. Only
     * the first sub entry is consulted, and a null first entry counts as having no sub name.
     */
    public static boolean hasDspInfo(BidInfo bidInfo) {
        if (bidInfo != null && bidInfo.getGroupInfo() != null && bidInfo.getGroupInfo().getDspInfo() != null) {
            DspInfo dspInfo = bidInfo.getGroupInfo().getDspInfo();
            String dspDisplayName = dspInfo.getDspDisplayName();
            String dspLogo = dspInfo.getDspLogo();
            String subDspName = null;
            if (dspInfo.getSubDspInfoList() != null && !dspInfo.getSubDspInfoList().isEmpty() && dspInfo.getSubDspInfoList().get(0) != null) {
                SubDspInfo subDspInfo = dspInfo.getSubDspInfoList().get(0);
                subDspName = subDspInfo.getSubDspName();
            }
            return !TextUtils.isEmpty(dspDisplayName) || !TextUtils.isEmpty(dspLogo) || !TextUtils.isEmpty(subDspName);
        }

        return false;
    }
    
    /**
     * Expects non-null group info and DSP info, which hasDspInfo checks; a missing or empty sub
     * list passes null as the sub name.
     */
    public static void updateDspView(AdDspView adDspView, BidInfo bidInfo) {
        DspInfo dspInfo = bidInfo.getGroupInfo().getDspInfo();

        String dspDisplayName = dspInfo.getDspDisplayName();
        String dspLogo = dspInfo.getDspLogo();
        String subDspName = null;

        if (dspInfo.getSubDspInfoList() != null && !dspInfo.getSubDspInfoList().isEmpty()) {
            SubDspInfo subDspInfo = dspInfo.getSubDspInfoList().get(0);
            subDspName = subDspInfo.getSubDspName();
        }
        adDspView.updateView(dspDisplayName, dspLogo, subDspName);

    }

    public static void bindDspName(@NonNull TextView tvAdMark, BidInfo bidInfo) {
        if (bidInfo == null || TextUtils.isEmpty(bidInfo.getDspName())) {
            tvAdMark.setVisibility(View.GONE);
            return;
        }
        String desc = bidInfo.getDspName();
        tvAdMark.setText(desc);
        tvAdMark.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the widest measured pixel width, rounded and plus 1, over every number from
     * numberFlag down to a floor. For 100 or more the floor is 100, so 150 measures the 51 strings
     * from 150 to 100. Otherwise the floor is 0 and single digits are padded, so 12 measures 12 to
     * 10 and then 09 to 00. A negative numberFlag measures nothing and returns 0.
     */
    public static int measureNumberWidth(TextView tv, int numberFlag) {
        TextPaint paint = tv.getPaint();
        int numberWidthTemp;
        int maxNumberWidth = 0;
        int temp = numberFlag / 100;

        if (temp > 0) {
            while (numberFlag >= 100) {
                numberWidthTemp = Math.round(paint.measureText(String.valueOf(numberFlag))) + 1;
                if (numberWidthTemp > maxNumberWidth) {
                    maxNumberWidth = numberWidthTemp;
                }
                numberFlag--;
            }
        } else {
            while (numberFlag >= 0) {
                temp = numberFlag;
                String numString;

                if (temp >= 10) {
                    numString = String.valueOf(temp);
                } else {
                    numString = "0" + String.valueOf(temp);
                }

                numberWidthTemp = Math.round(paint.measureText(numString)) + 1;

                if (numberWidthTemp > maxNumberWidth) {
                    maxNumberWidth = numberWidthTemp;
                }
                numberFlag--;
            }
        }

        return maxNumberWidth;
    }

    /**
     * 是否是横屏
     * @return
     */
    public static boolean isLandscape() {
        // Reads the application's current configuration rather than any activity's.
        Resources resources = AppEnvironment.getApplication().getResources();
        int ori = resources.getConfiguration().orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            return true;
        }
        return false;
    }
}
