/*
 * Describes a job that opens an already installed app on a remote device through a channel. The
 * task holds the channel, the device address and the package. It validates itself, builds the
 * connect and open data objects, and returns its channel to the factory when closed. IRopen runs
 * one such task.
 */
package com.yunos.tvhelper.youku.remotechannel.api;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.renretra.tv.lib.ali_tvsharelib.all.dataobj.IDataObj;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;
import com.yunos.tvhelper.youku.remotechannel.api.RchannelPublic.IRchannel;
import com.yunos.tvhelper.youku.remotechannel.api.RchannelPublic.RchannelConnectDo;
import com.yunos.tvhelper.youku.remotechannel.api.RchannelPublic.RchannelOpenPkgDo;

public class RopenPublic {

    public static class RopenTask implements IDataObj {
        /**
         * Excluded from JSON, so toString shows only the channel's class name.
         */
        @JSONField(serialize = false, deserialize = false)
        public IRchannel mRchannel;
        public String mDevIp;
        public String mDevUuid;
        public String mToOpenPkg;
        public String mPkgAppName;

        @Override
        @NonNull
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            sb.append("channel: ").append(mRchannel != null ? mRchannel.getClass().getSimpleName() : "null");
            sb.append(",  ").append(JSON.toJSONString(this));
            sb.append("]");
            return sb.toString();
        }

        public void closeObj() {
            IRchannel tmp = mRchannel;
            // Clearing the field before freeing makes every closeObj after the first do nothing.
            if (tmp != null) {
                mRchannel = null;
                RchannelApiBu.getApi().factory().freeRchannelIf(tmp);
            }
        }

        @Override
        public boolean checkValid() {
            // Checks stop at the first bad field; the uuid must be present even though neither
            // data object carries it.
            boolean valid = true;

            if (mRchannel == null) {
                valid = false;
                Logger2.w("", "null channel");
            }
            else if (!StringUtils2.isIPv4Address(mDevIp)) {
                valid = false;
                Logger2.w("", "invalid dev ip: " + mDevIp);
            }
            else if (!StringUtils2.isValidStr(mDevUuid)) {
                valid = false;
                Logger2.w("", "invalid dev uuid");
            }
            else if (!StringUtils2.isValidStr(mToOpenPkg)) {
                valid = false;
                Logger2.w("", "invalid to open pkg");
            }
            else if (!StringUtils2.isValidStr(mPkgAppName)) {
                valid = false;
                Logger2.w("", "invalid pkg app name");
            }

            return valid;
        }

        public RchannelConnectDo connDo() {
            RchannelConnectDo dataObj = new RchannelConnectDo();
            dataObj.mDevAddr = mDevIp;
            return dataObj;
        }

        /**
         * mToOpenPkg becomes mPkg, so the result passes RchannelOpenPkgDo validation whenever this
         * task passed its own.
         */
        public RchannelOpenPkgDo openPkgDo() {
            RchannelOpenPkgDo dataObj = new RchannelOpenPkgDo();
            dataObj.mPkg = mToOpenPkg;
            dataObj.mAppName = mPkgAppName;
            return dataObj;
        }
    }

    public interface IRopen {
        /**
         * task() is declared non-null, so hasTask should be checked first.
         */
        void start(RopenTask task);
        boolean hasTask();
        @NonNull RopenTask task();
        void stopIf();
    }
}
