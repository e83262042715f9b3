/*
 * Keeps one integer chat state and forwards each real change to a callback, with or without a
 * BaseDTO payload. Every read and write goes through a method synchronized on the holder, so the
 * callback runs while that lock is held. The state starts at 0.
 */
package com.youku.aipartner.loader;

import com.youku.phone.cmsbase.dto.BaseDTO;

public class ChatStateHolder {
    private int state;
    private IChildAiPartnerLoadManageCallBack callback;

    public ChatStateHolder(IChildAiPartnerLoadManageCallBack callback) {
        this.callback = callback;
    }

    /**
     * 更新状态（自动通知）
     *
     * @param newState 新状态
     */
    public synchronized void setState(int newState) {
        // Repeating the current value sends no notification, so setting 0 on a new holder does
        // nothing.
        if (state == newState) return; // 状态未变化，跳过
        state = newState;
        notifyStateChanged(newState);
    }

    public synchronized void setStateWithData(int newState, BaseDTO dto) {
        if (state == newState) return; // 状态未变化，跳过
        state = newState;
        notifyStateChangedWithData(newState, dto);
    }

    /**
     * 获取当前状态
     */
    public synchronized int getState() {
        return state;
    }

    /**
     * 通知状态变化
     */
    private void notifyStateChanged(int newState) {
        if (callback != null) {
            callback.onChatStateChanged(newState);
        }
    }

    private void notifyStateChangedWithData(int newState, BaseDTO dto) {
        if (callback != null) {
            callback.onChatStateChanged(newState, dto);
        }
    }

    /**
     * 判断当前状态是否处于活动区间
     */
    public synchronized boolean isActive() {
        // The active ranges are 10–11, 20–21, 30–31 and 40–42; for example, 31 is active, while
        // 32, 12 and 0 are not.
        return (10 <= state && state <= 11)
            || (20 <= state && state <= 21)
            || (40 <= state && state <= 42)
            || (30 <= state && state < 32);
    }
}
