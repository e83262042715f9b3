/*
 * Declares the contract for sending remote API requests: request and response objects, a sender
 * interface, a result listener, and enums naming where a result came from and why a request
 * failed. A caller passes a MtopBaseReq subclass, the expected response class and a listener to
 * IMtoper.sendReq, then uses the returned id or the same listener to query or cancel that request.
 * MtopBaseReq finds its API name and version by reflection on its runtime class, and it can carry
 * caller attachments and cache settings.
 */
package com.yunos.tvhelper.support.api;

import androidx.annotation.NonNull;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ReflectUtil;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopPublic {

    public enum MtopDataSource {
        NETWORK,
        CACHE,
    }

    public enum MtopErr {
        ERR_MTOP_41X,
        ERR_MTOP_API_LOCKED,
        ERR_MTOP_EXPIRED,
        ERR_MTOP_NETWORK,
        ERR_MTOP_NONETWORK,
        ERR_MTOP_SDK,
        ERR_MTOP_SESSSION_INVALID,
        ERR_MTOP_SYS,
        ERR_MTOP_SERVER,
        ERR_MTOP_UNDEFINE,
        ERR_TVH_INVALID_RESP,
        ERR_TVH_UNDEFINE,
    }

    public static final String MTOP_INSTANCE_ID = "INNER";

    public interface IMtopDo extends Serializable, IMTOPDataObject {
        boolean checkValidMtopDo();
    }

    public interface IMtopListener<T extends IMtopDo> {
        void onMtopSucc(MtopBaseReq req,
                        @NonNull
                                T result, MtopDataSource source);

        void onMtopFailed(MtopBaseReq req, MtopErr errType);
    }

    public interface IMtoper {
        /**
         * Returns an int id. The int overloads below take that id, and the listener overloads take
         * the listener passed here.
         */
        int sendReq(MtopBaseReq req, Class<? extends IMtopDo> mtopDoCls, IMtopListener mtopListener);

        boolean isPendingReq(int reqId);

        boolean isPendingReq(IMtopListener mtopListener);

        void cancelReqIf(int reqId);

        void cancelReqIf(IMtopListener mtopListener);
    }


    public static abstract class MtopBaseReq implements IMtopDo {
        private Object[] mAtts;

        /**
         * Reads a String field named API_NAME through ReflectUtil on the runtime class. Both
         * reflection exceptions become unchecked, so a subclass without that field fails on the
         * first call, not at compile time.
         */
        public final String _getApiName() {
            try {
                return ReflectUtil.getStringField(this, getClass(), "API_NAME");
            } catch (final IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (final NoSuchFieldException e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Same lookup as _getApiName, but for a field named VERSION.
         */
        public final String _getApiVer() {
            try {
                return ReflectUtil.getStringField(this, getClass(), "VERSION");
            } catch (final IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (final NoSuchFieldException e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Replaces any earlier attachments. A null array fails the precondition. A call with no
         * arguments stores an empty array, after which every _getAttAt check fails.
         */
        public void _setAtt(Object... atts) {
            Preconditions.check(atts != null);
            mAtts = atts;
        }

        /**
         * Requires a prior _setAtt and 0 <= position < length. For example, after _setAtt(a, b),
         * position 1 gives b and position 2 fails the check.
         */
        public Object _getAttAt(int position) {
            Preconditions.check(mAtts != null);
            Preconditions.check(position >= 0 && position < mAtts.length);

            return mAtts[position];
        }

        /**
         * Whether MtopCache keeps the answer; a request that wants it overrides this.
         */
        public boolean _needCache() {
            return false;
        }

        /**
         * Extra part of the cache key, for an answer that depends on the request's parameters;
         * none by default.
         */
        public String _getCacheKey() {
            return null;
        }

    }

}
