/*
 * Defines marker subclasses of BaseItemInfo that each carry a FeatureResult module and differ only
 * in the view type number they return. The numbers run from 1 for Banner to 10 for Footer. They
 * are distinct and consecutive, so getViewType alone tells the item kinds apart. A new kind needs
 * a number that none of the ten classes already uses, or two kinds would become indistinguishable.
 */
package com.dalroria.android.Feature.netBean;

import com.dalroria.android.Adapter.BaseItemInfo;

public class FeatureItemType {

    /**
     * No subclass adds fields; the type parameter fixes each payload to a Modules entry.
     */
    public static class Banner extends BaseItemInfo<FeatureResult.Result.Modules>{
        @Override
        public int getViewType() {
            return 1;
        }
    }

    public static class Desc extends BaseItemInfo<FeatureResult.Result.Modules>{
        @Override
        public int getViewType() {
            return 2;
        }
    }

    public static class Title extends BaseItemInfo<FeatureResult.Result.Modules>{
        @Override
        public int getViewType() {
            return 3;
        }
    }

    public static class Advs extends BaseItemInfo<FeatureResult.Result.Modules>{
        @Override
        public int getViewType() {
            return 4;
        }
    }

    public static class Videos extends BaseItemInfo<FeatureResult.Result.Modules>{
        @Override
        public int getViewType() {
            return 5;
        }
    }

    public static class Ip extends BaseItemInfo<FeatureResult.Result.Modules>{
        @Override
        public int getViewType() {
            return 6;
        }
    }

    public static class H5 extends BaseItemInfo<FeatureResult.Result.Modules>{
        @Override
        public int getViewType() {
            return 7;
        }
    }

    public static class Comment extends BaseItemInfo<FeatureResult.Result.Modules>{
        @Override
        public int getViewType() {
            return 8;
        }
    }

    public static class Last extends BaseItemInfo<FeatureResult.Result.Modules>{
        @Override
        public int getViewType() {
            return 9;
        }
    }

    /**
     * Footer holds the highest number, 10, so any added kind must avoid the range 1 through 10 to
     * stay distinct.
     */
    public static class Footer extends BaseItemInfo<FeatureResult.Result.Modules>{
        @Override
        public int getViewType() {
            return 10;
        }
    }
}
