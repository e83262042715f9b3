/*
 * Immutable value describing one course card: the constructor copies each of its thirteen
 * arguments into the public final field of the same name, with no checks or conversion. The
 * annotations mark which values may be null and which ints are drawable resource ids, but a null
 * passed for a @NonNull field is not rejected here.
 */
package com.dalroria.android.lexue;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class LeXueCourseCard {

    public final Long subjectId;
    public final Long subCategoryId;
    @NonNull
    public final String name;
    @DrawableRes
    public final int normalIconRes;
    @DrawableRes
    public final int selectedIconRes;
    public final boolean isVip;
    /**
     * Typed by SmallCourse's nested LearningStatus and, per its annotation, expected never to be
     * null.
     */
    @NonNull
    public final SmallCourse.LearningStatus learningStatus;
    @Nullable
    public final String description;
    @Nullable
    public final Long knowledgeId;
    @Nullable
    public final String vid;
    public final String gameIds;
    public final Long categoryId;
    @Nullable
    public final String gameStatus;

    public LeXueCourseCard(Long subjectId, @Nullable Long subCategoryId,
                           @NonNull String name, @DrawableRes int normalIconRes, @DrawableRes int selectedIconRes,
                           boolean isVip, @NonNull SmallCourse.LearningStatus learningStatus,
                           @Nullable String description, @Nullable Long knowledgeId, @Nullable String vid, @Nullable String gameIds, @Nullable Long categoryId,
                           @Nullable String gameStatus) {
        this.subjectId = subjectId;
        this.subCategoryId = subCategoryId;
        this.name = name;
        this.normalIconRes = normalIconRes;
        this.selectedIconRes = selectedIconRes;
        this.isVip = isVip;
        this.learningStatus = learningStatus;
        this.description = description;
        this.knowledgeId = knowledgeId;
        this.vid = vid;
        this.gameIds = gameIds;
        this.categoryId = categoryId;
        this.gameStatus = gameStatus;
    }

}
