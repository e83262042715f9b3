package com.youku.middlewareservice.provider.youku.reservation.calendar;

import android.content.Context;

/**
 * The delete call takes both showId and bizId, while the write call takes only bizId. So bizId is
 * the one value common to both.
 */
public interface ReservedCalendarProvider {
    /**
     * 判断是否有权限
     * @return
     */
    boolean hasCalenderWritingPermission(Context context);

    /**
     * 删除即将播
     * @param showId 即将播id
     * @param bizId 即将播业务id
     */
    void deleteCalenderForReservedShow(Context context, String showId, String bizId);

    /**
     * 写入即将播
     * @param type
     * @param title
     * @param bizId
     * @param description
     * @param startTime
     * @param endTime
     * @param reminderTime
     */
    void writeCalenderForReservedShow(Context context, String type, String title, String bizId, String description, long startTime, long endTime, int reminderTime);
}
