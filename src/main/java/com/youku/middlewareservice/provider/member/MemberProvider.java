/*
 * Declares membership queries keyed by a type string, plus an asynchronous refresh of member info
 * that reports through one of two listeners.
 */
package com.youku.middlewareservice.provider.member;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.member.MemberProviderImpl, which callers load by class name.
 */
public interface MemberProvider {
    boolean isMember(String type);

    int getVipStatus(String type);

    String getVipExpireTime(String type);

    String getMemberId(String type);

    String getLoginMobile(String type);

    String getLoginEmail(String type);

    void getNewestMemberInfo(MemberInfoUpdateListener updateListener, MemberInfoErrorListener errorListener);

    interface MemberInfoUpdateListener {
        void onUpdated();
    }

    interface MemberInfoErrorListener {
        /**
         * Receives the failure as a code string and a message string.
         */
        void onError(String code, String message);
    }
}
