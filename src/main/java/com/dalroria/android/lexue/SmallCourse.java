/*
 * Describes one course as a value that cannot be reassigned: display name, drawable ids, VIP and
 * badge flags, a learning status, optional ids and cover image, and optional review-game ids and
 * status text. LearningStatus.fromStudyStatus converts an integer study status into one of the
 * three states.
 */
package com.dalroria.android.lexue;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 小课程模型（乐学Tab单个课程）
 */
public final class SmallCourse {

    public enum LearningStatus {
        COMPLETED,
        CONTINUE,
        START;

        @NonNull
        public static LearningStatus fromStudyStatus(@Nullable Integer studyStatus) {
            if (studyStatus == null) {
                return START;
            }
            switch (studyStatus) {
                case 1:
                    return CONTINUE;
                case 2:
                    return COMPLETED;
                case 0:
                default:
                    return START;
            }
        }
    }

    @NonNull
    public final String name;
    @DrawableRes
    public final int iconRes;
    @DrawableRes
    public final int placeholderRes;
    public final boolean isVip;
    @NonNull
    public final LearningStatus status;
    public final boolean showBadge;
    @Nullable
    public final String coverImage;

    @Nullable
    public final Long knowledgeId;
    public final String vid;
    public final Long categoryId;

    public final String gameIds;
    @Nullable
    public final String gameStatus; // "去挑战", "挑战中", "已完成" 等

    /**
     * Stores every argument as given, with no checks or copies; String and Long are immutable
     * types, so nothing in the object can change after construction.
     */
    public SmallCourse(@NonNull String name,
                      @DrawableRes int iconRes,
                      @DrawableRes int placeholderRes,
                      boolean isVip,
                      @NonNull LearningStatus status,
                      boolean showBadge,
                      @Nullable String coverImage,
                      @NonNull String vid,
                      @Nullable Long knowledgeId,
                      @Nullable Long categoryId,
                      @Nullable String gameIds,
                      @Nullable String gameStatus) {
        this.name = name;
        this.iconRes = iconRes;
        this.placeholderRes = placeholderRes;
        this.isVip = isVip;
        this.status = status;
        this.showBadge = showBadge;
        this.coverImage = coverImage;
        this.knowledgeId = knowledgeId;
        this.vid = vid;
        this.categoryId = categoryId;
        this.gameIds = gameIds;
        this.gameStatus = gameStatus;
    }
}
