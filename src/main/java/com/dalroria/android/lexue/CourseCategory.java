/*
 * Holds a read-only category record for a subject. It combines display text, drawable resource
 * ids, its courses and a list of sub-categories, and each sub-category has its own course list.
 * The constructors wrap the given lists as read-only views and clamp the starting sub-category
 * index into range, so readers can index subCategories with it directly.
 */
package com.dalroria.android.lexue;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

/**
 * 分类数据模型
 */
public final class CourseCategory {

    /**
     * One sub-category inside a category: a title, its courses, and an optional id, subtitle and
     * cover image, none of which can be reassigned after construction.
     */
    public static final class SubCategory {
        @NonNull
        public final String title;
        @NonNull
        public final List<SmallCourse> courses;
        @Nullable
        public final Long subCategoryId;

        public @Nullable final String subTitle;
        public @Nullable final String coverImage;



        public SubCategory(@NonNull String title, @NonNull List<SmallCourse> courses, @Nullable Long subCategoryId, @Nullable String subTitle, @Nullable String coverImage) {
            this.title = title;
            // Wraps rather than copies, so the list cannot be modified through this field, but
            // later changes to the caller's list still show through.
            this.courses = Collections.unmodifiableList(courses);
            this.subCategoryId = subCategoryId;
            this.subTitle = subTitle;
            this.coverImage = coverImage;
        }
    }

    public final Long subjectId;

    @NonNull
    public final String categoryTitle;
    @NonNull
    public final String subTitle;
    @NonNull
    public final String badgeText;
    @DrawableRes
    public final int bgRes;
    @DrawableRes
    public final int bgResSelected;
    @DrawableRes
    public final int iconRes;
    @DrawableRes
    public final int iconResAlt;
    @NonNull
    public final List<SmallCourse> courses;
    @Nullable
    public final String coverImage;

    @Nullable
    public final Long categoryId;

    @NonNull
    public final List<SubCategory> subCategories;
    /**
     * Always a valid index into subCategories, or 0 when there are none.
     */
    public final int initialIndex;

    @Nullable
    public final Long sortOrder;

    public CourseCategory(Long subjectId, @NonNull String categoryTitle,
                         @NonNull String subTitle,
                         @NonNull String badgeText,
                         @DrawableRes int bgRes,
                         @DrawableRes int bgResSelected,
                         @DrawableRes int iconRes,
                         @DrawableRes int iconResAlt,
                         @NonNull List<SmallCourse> courses,
                         @Nullable String coverImage,
                         @Nullable Long categoryId,
                         @NonNull List<SubCategory> subCategories,
                         int initialIndex,
                         @Nullable Long sortOrder) {
        this.subjectId = subjectId;
        this.categoryTitle = categoryTitle;
        this.subTitle = subTitle;
        this.badgeText = badgeText;
        this.bgRes = bgRes;
        this.bgResSelected = bgResSelected;
        this.iconRes = iconRes;
        this.iconResAlt = iconResAlt;
        this.courses = Collections.unmodifiableList(courses);
        this.coverImage = coverImage;
        this.categoryId = categoryId;
        this.subCategories = Collections.unmodifiableList(subCategories);
        // Clamps to the range 0 to size-1. With 3 sub-categories, 5 becomes 2 and -1 becomes 0;
        // with none the index is 0. It reads the parameter list, which holds the same elements as
        // the wrapped field.
        this.initialIndex = subCategories.isEmpty() ? 0 : Math.max(0, Math.min(initialIndex, subCategories.size() - 1));
        this.sortOrder = sortOrder;
    }
}
