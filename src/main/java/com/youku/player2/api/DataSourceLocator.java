/*
 * Looks up IYoukuDataSource through ServiceLocator on every call, with no caching. When the lookup
 * throws, it builds a new fallback object whose getters answer null, 0 or false and whose setters
 * do nothing. isVip puts a null check on top of that lookup. Every method here first asks
 * AndroidInstantRuntime whether its $ipChange hook supports the method's string key. If it does,
 * the arguments go to ipc$dispatch and that result is used instead of running the body.
 */
package com.youku.player2.api;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.service.ServiceLocator;
import com.youku.service.data.IYoukuDataSource;

public class DataSourceLocator {
    /**
     * Read by getDataSource and isVip before their own logic; this class never assigns it.
     */
    private static transient IpChange $ipChange;

    public static IYoukuDataSource getDataSource() {
        // Copied to a local so the support check and the dispatch below use the same hook even if
        // the static field changes in between.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24905")) {
            // A static method has no receiver, so the dispatch gets an empty argument array and
            // its result is cast straight to IYoukuDataSource.
            return (IYoukuDataSource) change.ipc$dispatch("24905", new Object[0]);
        }
        // Any Exception from the lookup, checked or unchecked, selects the fallback. An Error is
        // not caught and still propagates. A null returned without an exception passes through
        // unchanged.
        try {
            return ServiceLocator.getService(IYoukuDataSource.class);
        } catch (Exception e) {
            // Fallback data source returning empty defaults when the service is unavailable
            return new IYoukuDataSource() {
                // The fallback's own hook, separate from the outer $ipChange; each method of the
                // anonymous class reads it before returning its default.
                private static transient IpChange $ipChange;

                @Override
                public int getLatestSubscribeType() {
                    // Instance methods put this first in the dispatch array, followed by their
                    // parameters in declaration order.
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24808")) {
                        // The result is cast to Integer and unboxed, so a hook that returned null
                        // would throw NullPointerException here instead of yielding 0.
                        return ((Integer) change.ipc$dispatch("24808", new Object[]{this})).intValue();
                    }
                    // Without a dispatch, the subscribe type reads as 0.
                    return 0;
                }

                @Override
                public String getUtdid() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24847")) {
                        return (String) change.ipc$dispatch("24847", new Object[]{this});
                    }
                    // Like the other String getters in this fallback, this returns null without a
                    // dispatch, so a caller that dereferences it unchecked would throw.
                    return null;
                }

                @Override
                public String getVersion() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24848")) {
                        return (String) change.ipc$dispatch("24848", new Object[]{this});
                    }
                    return null;
                }

                @Override
                public String getCookie() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24803")) {
                        return (String) change.ipc$dispatch("24803", new Object[]{this});
                    }
                    return null;
                }

                @Override
                public String getGUID() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24806")) {
                        return (String) change.ipc$dispatch("24806", new Object[]{this});
                    }
                    return null;
                }

                @Override
                public String getPid() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24816")) {
                        return (String) change.ipc$dispatch("24816", new Object[]{this});
                    }
                    return null;
                }

                @Override
                public String getSToken() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24830")) {
                        return (String) change.ipc$dispatch("24830", new Object[]{this});
                    }
                    return null;
                }

                @Override
                public String getPreference(String key) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24819")) {
                        // The key is only forwarded to the hook; without one, every key reads as
                        // null.
                        return (String) change.ipc$dispatch("24819", new Object[]{this, key});
                    }
                    return null;
                }

                @Override
                public int getPreferenceInt(String key) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24826")) {
                        return ((Integer) change.ipc$dispatch("24826", new Object[]{this, key})).intValue();
                    }
                    // Without a dispatch, every int preference reads as 0.
                    return 0;
                }

                @Override
                public long getPreferenceLong(String key) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24829")) {
                        // Cast to Long before unboxing; a hook returning an Integer here would
                        // fail with ClassCastException.
                        return ((Long) change.ipc$dispatch("24829", new Object[]{this, key})).longValue();
                    }
                    // The int literal 0 widens to 0L for the long return type.
                    return 0;
                }

                @Override
                public boolean getPreferenceBoolean(String key) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24824")) {
                        return ((Boolean) change.ipc$dispatch("24824", new Object[]{this, key})).booleanValue();
                    }
                    // Without a dispatch, every boolean preference reads as false.
                    return false;
                }

                @Override
                public String getPreference(String key, String def) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24822")) {
                        // The default value travels as the third array element, after this and
                        // key.
                        return (String) change.ipc$dispatch("24822", new Object[]{this, key, def});
                    }
                    return null;
                }

                @Override
                public int getPreferenceInt(String key, int def) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24827")) {
                        // def is autoboxed to Integer inside the Object array before dispatch.
                        return ((Integer) change.ipc$dispatch("24827", new Object[]{this, key, def})).intValue();
                    }
                    return 0;
                }

                @Override
                public boolean getPreferenceBoolean(String key, boolean def) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24825")) {
                        // def is autoboxed to Boolean for the dispatch array.
                        return ((Boolean) change.ipc$dispatch("24825", new Object[]{this, key, def})).booleanValue();
                    }
                    return false;
                }

                @Override
                public void savePreference(String key, String value) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24889")) {
                        // Nothing follows the dispatch, so no return is needed. Without a hook the
                        // value is stored nowhere, and a later getPreference for the same key
                        // still reads null.
                        change.ipc$dispatch("24889", new Object[]{this, key, value});
                    }
                }

                @Override
                public void savePreference(String key, int value) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24892")) {
                        // The int value is boxed to Integer in the argument array.
                        change.ipc$dispatch("24892", new Object[]{this, key, value});
                    }
                }

                @Override
                public void savePreference(String key, Boolean value) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24897")) {
                        // The Boolean is passed as given, so a null value reaches the hook as a
                        // null element.
                        change.ipc$dispatch("24897", new Object[]{this, key, value});
                    }
                }

                @Override
                public void savePreference(String key, long value) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24895")) {
                        // The long value is boxed to Long in the argument array.
                        change.ipc$dispatch("24895", new Object[]{this, key, value});
                    }
                }

                @Override
                public void setGameCenterAndAppCenterShowFreeFlowDialog(Boolean show) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24900")) {
                        // Without a hook, the flag is dropped.
                        change.ipc$dispatch("24900", new Object[]{this, show});
                    }
                }

                @Override
                public String getUserId() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24840")) {
                        return (String) change.ipc$dispatch("24840", new Object[]{this});
                    }
                    // The user id, icon, name and number id getters all return null without a
                    // dispatch, which agrees with isLogined below returning false.
                    return null;
                }

                @Override
                public String getUserIcon() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24837")) {
                        return (String) change.ipc$dispatch("24837", new Object[]{this});
                    }
                    return null;
                }

                @Override
                public String getUserName() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24842")) {
                        return (String) change.ipc$dispatch("24842", new Object[]{this});
                    }
                    return null;
                }

                @Override
                public String getUserNumberId() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24844")) {
                        return (String) change.ipc$dispatch("24844", new Object[]{this});
                    }
                    return null;
                }

                @Override
                public boolean hasAdvMessage() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24857")) {
                        return ((Boolean) change.ipc$dispatch("24857", new Object[]{this})).booleanValue();
                    }
                    // Without a dispatch, no message is reported.
                    return false;
                }

                @Override
                public String getWirelessPid() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24850")) {
                        return (String) change.ipc$dispatch("24850", new Object[]{this});
                    }
                    // Without a dispatch, this identifier is null, like the user agent and secret
                    // id getters that follow.
                    return null;
                }

                @Override
                public String getUserAgent() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24835")) {
                        return (String) change.ipc$dispatch("24835", new Object[]{this});
                    }
                    return null;
                }

                @Override
                public String getNewSecretId() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24814")) {
                        return (String) change.ipc$dispatch("24814", new Object[]{this});
                    }
                    return null;
                }

                @Override
                public boolean isHighEnd() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24866")) {
                        return ((Boolean) change.ipc$dispatch("24866", new Object[]{this})).booleanValue();
                    }
                    // The high-end, pad, tablet, HD2, HD3 and 1080P checks in this fallback all
                    // return false without a dispatch.
                    return false;
                }

                @Override
                public long getLaunchTime() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24812")) {
                        // Cast to Long before unboxing; a null result would throw
                        // NullPointerException.
                        return ((Long) change.ipc$dispatch("24812", new Object[]{this})).longValue();
                    }
                    // Launch time and the timestamp below both read as 0L without a dispatch.
                    return 0;
                }

                @Override
                public long getTimeStamp() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24833")) {
                        return ((Long) change.ipc$dispatch("24833", new Object[]{this})).longValue();
                    }
                    return 0;
                }

                @Override
                public boolean isPad() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24872")) {
                        return ((Boolean) change.ipc$dispatch("24872", new Object[]{this})).booleanValue();
                    }
                    return false;
                }

                @Override
                public boolean isTablet() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24877")) {
                        return ((Boolean) change.ipc$dispatch("24877", new Object[]{this})).booleanValue();
                    }
                    return false;
                }

                @Override
                public boolean isHD2Supported() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24861")) {
                        return ((Boolean) change.ipc$dispatch("24861", new Object[]{this})).booleanValue();
                    }
                    return false;
                }

                @Override
                public boolean isHD3Supported() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24863")) {
                        return ((Boolean) change.ipc$dispatch("24863", new Object[]{this})).booleanValue();
                    }
                    return false;
                }

                @Override
                public boolean isLogined() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24869")) {
                        return ((Boolean) change.ipc$dispatch("24869", new Object[]{this})).booleanValue();
                    }
                    // Without a dispatch, the login state reads as false.
                    return false;
                }

                @Override
                public boolean isVipUserTemp() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24887")) {
                        return ((Boolean) change.ipc$dispatch("24887", new Object[]{this})).booleanValue();
                    }
                    return false;
                }

                @Override
                public boolean isVIP() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24884")) {
                        return ((Boolean) change.ipc$dispatch("24884", new Object[]{this})).booleanValue();
                    }
                    // Both VIP checks return false without a dispatch. isVip below relies on
                    // isVIP, so a failed lookup reports a non-VIP user.
                    return false;
                }

                @Override
                public boolean isUnicomMessageShow() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24880")) {
                        return ((Boolean) change.ipc$dispatch("24880", new Object[]{this})).booleanValue();
                    }
                    // Without a dispatch, this flag is off.
                    return false;
                }

                @Override
                public boolean isShow1080P() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24875")) {
                        return ((Boolean) change.ipc$dispatch("24875", new Object[]{this})).booleanValue();
                    }
                    return false;
                }

                @Override
                public String getYtid() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24855")) {
                        return (String) change.ipc$dispatch("24855", new Object[]{this});
                    }
                    // The two token getters here and below return null without a dispatch.
                    return null;
                }

                @Override
                public String getYKTK() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24852")) {
                        return (String) change.ipc$dispatch("24852", new Object[]{this});
                    }
                    return null;
                }

                @Override
                public boolean isH5SubscriptionSwitch() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24859")) {
                        return ((Boolean) change.ipc$dispatch("24859", new Object[]{this})).booleanValue();
                    }
                    // Last method of the fallback; like the others, it gives its type's default,
                    // false here.
                    return false;
                }
            };
        }
    }

    /**
     * A real source answers isVIP itself, the fallback answers false unless its hook dispatches,
     * and a null lookup result also gives false.
     */
    public static boolean isVip() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24908")) {
            // Static dispatch with an empty array; the Boolean result is unboxed, so a null result
            // would throw NullPointerException.
            return ((Boolean) change.ipc$dispatch("24908", new Object[0])).booleanValue();
        }
        IYoukuDataSource ds = getDataSource();
        // Guards against getDataSource handing back null, which happens whenever the
        // ServiceLocator lookup returns null without throwing.
        if (ds != null) {
            return ds.isVIP();
        }
        return false;
    }
}
