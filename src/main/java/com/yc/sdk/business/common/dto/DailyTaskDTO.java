/*
 * Describes one daily task that pays out stars, shown as a card. Its shape and card mode both come
 * from the type string. Clicking, long-pressing, marks and tracking parameters are all left empty
 * here.
 */
package com.yc.sdk.business.common.dto;

import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.module.route.RouteParams;

import java.util.HashMap;

public class DailyTaskDTO extends BaseDTO implements ICardData {
    public long taskId;
    // 星星数量
    public String rewardStarNum;
    public String name;
    // 类型：picturebook、show、game
    public String type;
    public String pic;
    public String dataId;
    // 类型名称
    public String dataName;
    // 是否完成此任务
    public boolean taskStatus;
    // 展示排序
    public int sort;

    /**
     * These int codes are not mutable-protected; any code can reassign them.
     */
    public static int TASK_STATUS_NOT_RECEIVED = 0;
    public static int TASK_STATUS_NOT_FINISHED = 1;
    public static int TASK_STATUS_FINISHED = 2;

    @Override
    public String getCDImgUrl() {
        return pic;
    }

    @Override
    public String getCDTitle() {
        return name;
    }

    @Override
    public String getCDMarkText() {
        return null;
    }

    @Override
    public String getCDMarkIcon() {
        return null;
    }

    /**
     * No tracking parameters; callers receive null rather than an empty map.
     */
    @Override
    public HashMap<String, String> getUtCommonParam() {
        return null;
    }

    /**
     * switch on a String throws NullPointerException if type is null. For example, "game" gives a
     * 68x68 square, while any unknown type falls back to the 120x68 size of "show".
     */
    @Override
    public float[] viewSize() {
        String type = this.type;
        switch (type) {
            case "picturebook":
                return new float[] {54, 68};
            case "show":
                return new float[] {120, 68};
            case "game":
                return new float[] {68, 68};
            default:
                return new float[] {120, 68};
        }
    }

    /**
     * Same branching as viewSize: picturebook 4, game 6, and show or any unknown type 0; a null
     * type also throws here.
     */
    @Override
    public int cardMode() {
        String type = this.type;
        switch (type) {
            case "picturebook":
                return 4;
            case "show":
                return 0;
            case "game":
                return 6;
            default:
                return 0;
        }
    }

    /**
     * Returning null means a click leads to no route.
     */
    @Override
    public RouteParams clickAction(BaseCardVH baseCardVH, boolean needJumpPlayDetail) {
        return null;
    }

    @Override
    public boolean longClickAction(BaseCardVH baseCardVH) {
        return false;
    }

    /**
     * Left empty, so no corner mark is ever drawn for a task.
     */
    @Override
    public void handleMark(BaseCardVH baseCardVH) {

    }
}
