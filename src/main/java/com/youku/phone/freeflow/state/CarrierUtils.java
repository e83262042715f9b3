/*
 * Detects the SIM carrier and, on API 22 and up, the ICCID of the default data subscription, and
 * keeps both in static fields that later reads return without querying again. refreshCarrier
 * resets the carrier to UNKNOWN before it queries, so any early return or caught exception before
 * the operator lookup leaves it UNKNOWN. The ICCID is only overwritten when a subscription is
 * found, so an earlier value can survive a refresh. getCarrierType lets mock data override the
 * cached carrier, while detectCarrierType prefers the carrier in ResultCache's default result and
 * only then reads the SIM operator directly.
 */
package com.youku.phone.freeflow.state;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.youku.phone.freeflow.YKFreeFlowResult;
import com.youku.phone.freeflow.model.CarrierType;
import com.youku.phone.freeflow.utils.FreeFlowErrorReporter;
import com.youku.phone.freeflow.utils.FreeFlowMockData;
import com.youku.core.context.AppContext;

import java.lang.reflect.Method;

/**
 * 运营商检测 <br/>
 * <p>
 * 检测结果缓存到内存
 */
public class CarrierUtils {

    /**
     * Written only by refreshCarrier; it stays UNKNOWN until a refresh gets past the SIM operator
     * lookup.
     */
    private static CarrierType carrierType = CarrierType.UNKNOWN;
    private static String defaultIccId;

    public static void init() {
        refreshCarrier();
    }

    /**
     * 刷新内存中的运营商以及默认数据卡的 iccid
     */
    public static void refreshCarrier() {
        // 先把运营商置为UNKNOWN,再获取运营商
        carrierType = CarrierType.UNKNOWN;
        try {
            // SubscriptionManager 需要 API 22
            if (Build.VERSION.SDK_INT < 22)
                return;

            Context context = AppContext.getApplicationContext();
            if (context == null)
                return;

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null)
                return;

            // getSimOperator gives the SIM's MCC+MNC code for parseOperatorCode. The carrier is
            // stored before the permission check, so it is known even when the ICCID cannot be
            // read.
            CarrierType type = CarrierType.parseOperatorCode(telephonyManager.getSimOperator());
            carrierType = type;

            //多卡下，获取默认数据卡对应的 iccid
            int result = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            // 0 is PackageManager.PERMISSION_GRANTED; without READ_PHONE_STATE the ICCID keeps
            // whatever value it had before.
            if (result != 0) {
                return;
            }
            SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            if (sm == null) {
                return;
            }
            // Looked up by reflection, so if the method is absent the exception is caught and
            // reported below, with the carrier already set.
            Method getter = SubscriptionManager.class.getMethod("getDefaultDataSubscriptionInfo");
            SubscriptionInfo info = (SubscriptionInfo) getter.invoke(sm);
            if (info != null) {
                defaultIccId = info.getIccId();
            }

        } catch (Throwable e) {
            FreeFlowErrorReporter.reportThrowable(e);
        }

    }

    public static CarrierType getCarrierType() {
        // Mock data, when present, wins over the detected carrier, so isCarrierKnown, which reads
        // the field directly, can disagree with this return value.
        if (FreeFlowMockData.getMockResult() != null) {
            return FreeFlowMockData.getMockResult().getCarrierType();
        }
        return carrierType;
    }

    @Nullable
    public static String getIccId() {
        return defaultIccId;
    }

    /**
     * 检测当前的运营商<br/>
     * 优先取免流状态中的运营商, 否则根据 SIM 卡运营商判断
     */
    public static CarrierType detectCarrierType() {
        // This builds or reuses ResultCache's variant for the caller default; the first use of
        // ResultCache also runs its constructor, which refreshes the carrier.
        YKFreeFlowResult result = ResultCache.instance.getDefaultResult();
        if (result != null) {
            return result.getCarrierType();
        }

        // 再根据 SIM 卡运营商判断
        Context context = AppContext.getApplication();
        if (context != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                String p1 = telephonyManager.getSimOperator();
                if (p1 != null) {
                    // A null operator string falls through to UNKNOWN at the end.
                    return CarrierType.parseOperatorCode(p1);
                }
            } else {
                return CarrierType.UNKNOWN;
            }

        }
        return CarrierType.UNKNOWN;
    }

    public static boolean isCarrierKnown() {
        return carrierType != CarrierType.UNKNOWN;
    }

}
