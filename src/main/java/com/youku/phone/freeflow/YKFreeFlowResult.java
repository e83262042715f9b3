/*
 * Holds one free-flow status (carrier, subscription, product, remaining data, ids and proxy flags)
 * and derives from it whether traffic is free and how URLs are proxied. Derived checks also read
 * global state from FreeFlowTryOutStatus, CarrierUtils and FreeFlowPlayerHelper, so one object can
 * answer differently over time. variantByCaller makes a shallow copy bound to one caller, with its
 * own blacklist flag and an empty view-model cache. As a Parcelable, its read order must mirror
 * writeToParcel; as JSON, getters marked serialize = false are left out.
 */
package com.youku.phone.freeflow;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.youku.phone.freeflow.config.FreeFlowPlayerHelper;
import com.youku.phone.freeflow.model.CarrierType;
import com.youku.phone.freeflow.state.CarrierUtils;
import com.youku.phone.freeflow.state.WhitelistConfig;
import com.youku.phone.freeflow.unicom.UnicomFlowRefresher;
import com.youku.phone.freeflow.utils.FreeFlowErrorReporter;

import java.io.Serializable;
import java.util.HashMap;

@Keep
public class YKFreeFlowResult implements Parcelable, Serializable, Cloneable {
    /**
     * Set only by variantByCaller, and isFreeFlow treats the value "p2p" specially. Not written to
     * a parcel.
     */
    private String caller;
    /**
     * Filled by variantByCaller from WhitelistConfig.isWhitelisted; when true, isBaseFree is
     * false.
     */
    private boolean isInBlackList = false;
    private boolean subscribed;
    private CarrierType carrierType = CarrierType.UNKNOWN;
    private String productId;
    private String productName;
    private boolean proxyType;
    /**
     * Remaining data, default 100. isBaseFree needs a value above zero, and exactly 999 selects
     * the unlimited-card icon.
     */
    private int restDataInt = 100;
    private int flowInt = 0;
    /**
     * Only set by setCarrierType from the carrier's own flag. It is not parcelled, so a parcelled
     * copy reads false.
     */
    private boolean cellularUsePcdn = false;
    private String freeflowId;
    private String phoneNumber;
    private boolean newUser;
    private boolean cardType;
    private String productNickName;
    private boolean timerTryout;
    private long timestamp = 0L;
    @Deprecated
    private boolean notOpenFreeFlowTryOutLogic = false;
    @Deprecated
    private boolean replaceHostEnable = true;
    private boolean proxyDomainRetrofitEnable = false;
    /**
     * Lazily built by parseToWeexModel and parcelled as a Serializable.
     */
    private HashMap<String, String> weexModelCache = null;

    public YKFreeFlowResult() {

    }

    protected YKFreeFlowResult(Parcel in) {
        freeflowId = in.readString();
        phoneNumber = in.readString();
        // Reads mirror writeToParcel field by field; moving or adding a field on one side only
        // shifts every later read.
        int tmpCarrierType = in.readInt();
        // -1 marks a null carrier; any other value is an ordinal, so reordering CarrierType
        // constants changes which carrier a parcel decodes to. The field is set directly here, so
        // cellularUsePcdn is not recomputed.
        carrierType = tmpCarrierType != -1 ? CarrierType.values()[tmpCarrierType] : null;
        productId = in.readString();
        productName = in.readString();
        subscribed = in.readByte() != 0;
        isInBlackList = in.readByte() != 0;
        restDataInt = in.readInt();
        flowInt = in.readInt();
        newUser = in.readByte() != 0;
        cardType = in.readByte() != 0;
        productNickName = in.readString();
        timerTryout = in.readByte() != 0;
        proxyType = in.readByte() != 0;
        timestamp = in.readLong();
        notOpenFreeFlowTryOutLogic = in.readByte() != 0;
        replaceHostEnable = in.readByte() != 0;
        proxyDomainRetrofitEnable = in.readByte() != 0;
        weexModelCache = (HashMap<String, String>) in.readSerializable();
    }

    @JSONField(deserialize = false, serialize = false)
    public boolean isFreeFlow() {
        // Any caller other than "p2p", including null, only needs the base subscription check.
        if (!"p2p".equals(caller)) {
            return isBaseFree();
        }

        if (FreeFlowTryOutStatus.isTryingOut()) {
            return true;
        }

        // Example: a "p2p" result that is subscribed, not blacklisted and has restData 100 is
        // base-free, so isCellularUsePcdn is false and this returns true.
        if (!isCellularUsePcdn()) {
            return true;
        }

        // Only "p2p" results using PCDN outside a trial get here; the player-config switch or the
        // base check decides.
        return FreeFlowPlayerHelper.isTrickToCloseP2p() || isBaseFree();
    }

    private boolean isBaseFree() {
        // Example: subscribed with restData 0 is not free; restData 1 is free, unless the
        // blacklist flag is set.
        return isSubscribed() && !isInBlackList && getRestData() > 0;
    }


    @JSONField(deserialize = false, serialize = false)
    public String getIconUrl() {
        String iconUrl = "";
        // 999 is read as an unlimited card, and it only changes the icon for UNICOM and TELECOM.
        boolean isUnlimitedCard = getRestData() == 999;
        CarrierType carrierType = getCarrierType();
        // A null or unlisted carrier returns the empty string.
        if (carrierType != null) {
            switch (carrierType) {
                case MOBILE:
                    iconUrl = "https://gw.alicdn.com/tfs/TB15YfgcuH2gK0jSZFEXXcqMpXa-220-74.png";
                    break;
                case UNICOM:
                    iconUrl = isUnlimitedCard
                            ? "https://gw.alicdn.com/tfs/TB1DT2ecAL0gK0jSZFtXXXQCXXa-248-74.png"
                            : "https://gw.alicdn.com/tfs/TB1eUnfcrr1gK0jSZFDXXb9yVXa-220-74.png";
                    break;
                case TELECOM:
                    iconUrl = isUnlimitedCard
                            ? "https://gw.alicdn.com/tfs/TB1Y92icxD1gK0jSZFyXXciOVXa-248-74.png"
                            : "https://gw.alicdn.com/tfs/TB1O7Thcrj1gK0jSZFuXXcrHpXa-220-74.png";
                    break;
                default:
                    break;
            }
        }

        return iconUrl;
    }


    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public int getRestData() {
        return restDataInt;
    }

    public void setRestData(int restData) {
        this.restDataInt = restData;
    }

    public int getFlowData() {
        return flowInt;
    }

    public void setFlowData(int flowData) {
        this.flowInt = flowData;
    }

    public CarrierType getCarrierType() {
        return carrierType;
    }

    public void setCarrierType(CarrierType carrierType) {
        this.carrierType = carrierType;
        // The carrier must be non-null, since its cellularUsePcdn() is called to refresh the
        // cached flag.
        cellularUsePcdn = carrierType.cellularUsePcdn();
    }

    @Nullable
    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public boolean isProxyType() {
        return proxyType;
    }

    public void setProxyType(boolean proxyType) {
        this.proxyType = proxyType;
    }

    @JSONField(deserialize = false, serialize = false)
    public boolean isCellularUsePcdn() {
        // True only when the result is not base-free, no trial is running and the carrier uses
        // PCDN, so a base-free result never reports PCDN use.
        return !isBaseFree() && !FreeFlowTryOutStatus.isTryingOut() && cellularUsePcdn;
    }

    @JSONField(deserialize = false, serialize = false)
    public boolean isNeedTransformUrl() {
        // && binds tighter than ||, so a running trial alone returns true; otherwise free-flow and
        // proxy type must both hold.
        return isFreeFlow() && isProxyType()
                || FreeFlowTryOutStatus.isTryingOut();
    }

    @JSONField(deserialize = false, serialize = false)
    public boolean isProxyReplaceUrl() {
        // This method and isProxyReplaceHost share one condition and split on replaceHostEnable,
        // so at most one is true. With the default replaceHostEnable of true, only the host
        // variant can be true.
        return !isReplaceHostEnable() && ((isFreeFlow() && isProxyType())
                || FreeFlowTryOutStatus.isTryingOut());
    }

    @JSONField(deserialize = false, serialize = false)
    public boolean isProxyReplaceHost() {
        return isReplaceHostEnable() && ((isFreeFlow() && isProxyType())
                || FreeFlowTryOutStatus.isTryingOut());
    }

    @Nullable
    public String getFreeFlowId() {
        return freeflowId;
    }

    public void setFreeFlowId(String freeflowId) {
        this.freeflowId = freeflowId;
    }

    @Nullable
    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Deprecated
    @JSONField(deserialize = false, serialize = false)
    @Nullable
    public String getCompatiblePhoneNumber() {
        // Uses the phone number when pcid identity is enabled, and the free-flow id otherwise.
        // Null becomes "", and a value of exactly 24 characters also returns "".
        String source = UnicomFlowRefresher.pcidIdentityEnabled
                ? getPhoneNumber()
                : getFreeFlowId();
        if (source == null) {
            source = "";
        }

        if (source.length() == 24) {
            return "";
        }

        return source;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUserInt) {
        newUser = newUserInt;
    }

    public boolean isCardType() {
        return cardType;
    }

    public void setCardType(boolean cardType) {
        this.cardType = cardType;
    }

    public String getProductNickName() {
        return productNickName;
    }

    public void setProductNickName(String productNickName) {
        this.productNickName = productNickName;
    }

    public boolean isTimerTryout() {
        // Checks the device's current carrier from CarrierUtils, not this result's carrierType, so
        // the answer can change while the result stays the same.
        if (isNotOpenFreeFlowTryOutLogic()) {
            return false;
        }

        if (CarrierUtils.getCarrierType() != CarrierType.UNICOM) {
            return false;
        }

        return timerTryout;
    }

    public void setTimerTryout(boolean tryout) {
        timerTryout = tryout;
    }

    @JSONField(deserialize = false, serialize = false)
    public boolean isOrientTryout() {
        if (isNotOpenFreeFlowTryOutLogic()) {
            return false;
        }

        // No stored flag is read here: any UNICOM device counts unless the try-out logic is
        // switched off.
        return CarrierUtils.getCarrierType() == CarrierType.UNICOM;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Deprecated
    public boolean isNotOpenFreeFlowTryOutLogic() {
        return notOpenFreeFlowTryOutLogic;
    }

    @Deprecated
    public void setNotOpenFreeFlowTryOutLogic(boolean notOpenFreeFlowTryOutLogic) {
        this.notOpenFreeFlowTryOutLogic = notOpenFreeFlowTryOutLogic;
    }

    @Deprecated
    public boolean isReplaceHostEnable() {
        return replaceHostEnable;
    }

    @Deprecated
    public void setReplaceHostEnable(boolean replaceHostEnable) {
        this.replaceHostEnable = replaceHostEnable;
    }

    public void setProxyDomainRetrofitEnable(boolean enable) {
        proxyDomainRetrofitEnable = enable;
    }

    public boolean isProxyDomainRetrofitEnable() {
        return proxyDomainRetrofitEnable;
    }

    /**
     * Built once, then reused: later setter calls do not change the map. clone() copies the
     * reference, but variantByCaller clears it so each variant builds its own map.
     * carrierType must be non-null here.
     */
    public synchronized HashMap<String, String> parseToWeexModel() {
        if (weexModelCache == null) {
            HashMap<String, String> weexModel = new HashMap<>();
            // Booleans become "1" or "0" and restData a decimal string, so 100 becomes "100"; null
            // product fields are stored as null values.
            weexModel.put("isSubscribed", isSubscribed() ? "1" : "0");
            weexModel.put("iconUrl", getIconUrl());
            weexModel.put("carrier", carrierType.chinaName);
            weexModel.put("productId", getProductId());
            weexModel.put("productName", getProductName());
            weexModel.put("isNeedTransformUrl", isNeedTransformUrl() ? "1" : "0");
            weexModel.put("restData", "" + getRestData());
            // A free result that still needs URL transformation gives "0". For example, a running
            // trial makes isNeedTransformUrl true, so this is "0" even when isFreeFlow is true.
            weexModel.put("isFreeFlow", isFreeFlow() && !isNeedTransformUrl() ? "1" : "0");
            weexModel.put("openId", freeflowId);
            weexModelCache = weexModel;
        }

        return weexModelCache;
    }

    @Override
    public String toString() {
        // Serialized with fastjson: getters marked serialize = false stay out of the string, while
        // other getters such as isTimerTryout are included.
        return JSON.toJSONString(this);
    }

    public static final Creator<YKFreeFlowResult> CREATOR = new Creator<YKFreeFlowResult>() {
        @Override
        public YKFreeFlowResult createFromParcel(Parcel in) {
            return new YKFreeFlowResult(in);
        }

        @Override
        public YKFreeFlowResult[] newArray(int size) {
            return new YKFreeFlowResult[size];
        }
    };

    @Override
    protected YKFreeFlowResult clone() {
        try {
            // On any failure the error is reported and a default instance is returned, so the
            // caller may get none of the source's fields.
            return (YKFreeFlowResult) super.clone();
        } catch (Throwable e) {
            FreeFlowErrorReporter.reportThrowable(e);
            return new YKFreeFlowResult();
        }
    }

    public YKFreeFlowResult variantByCaller(String caller) {
        YKFreeFlowResult result = clone();
        result.caller = caller;
        // Cleared because the caller and blacklist flag set here change isFreeFlow, and the cached
        // map holds the value computed from it.
        result.weexModelCache = null;
        // Computed after the clone, so each variant's flag depends only on this caller and the
        // product id, not on the source's flag.
        result.isInBlackList = WhitelistConfig.isWhitelisted(caller, result.getProductId());
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(freeflowId);
        dest.writeString(phoneNumber);
        // Writes mirror the Parcel constructor's order, and caller and cellularUsePcdn are not
        // written.
        dest.writeInt(carrierType == null ? -1 : carrierType.ordinal());
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeByte((byte) (subscribed ? 1 : 0));
        dest.writeByte((byte) (isInBlackList ? 1 : 0));
        dest.writeInt(restDataInt);
        dest.writeInt(flowInt);
        dest.writeByte((byte) (newUser ? 1 : 0));
        dest.writeByte((byte) (cardType ? 1 : 0));
        dest.writeString(productNickName);
        dest.writeByte((byte) (timerTryout ? 1 : 0));
        dest.writeByte((byte) (proxyType ? 1 : 0));
        dest.writeLong(timestamp);
        dest.writeByte((byte) (notOpenFreeFlowTryOutLogic ? 1 : 0));
        dest.writeByte((byte) (replaceHostEnable ? 1 : 0));
        dest.writeByte((byte) (proxyDomainRetrofitEnable ? 1 : 0));
        // Writes null when no model has been built yet.
        dest.writeSerializable(weexModelCache);
    }
}
