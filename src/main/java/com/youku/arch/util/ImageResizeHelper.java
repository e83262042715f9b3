/*
 * Rewrites an item's image URL through ImageLoader2 so the preloaded image fits the two-column
 * cell size. Aspect ratios for each item type are read once, at class load, from string resources
 * named "type_<type>" and held in typeRatios. resizeItemImages looks up the ratio, derives the
 * cell height from the cached column width, and replaces the first non-empty image field it finds.
 * Column width, the fixed-formula image height and the low-tier width are each computed once and
 * cached in static fields, where -1 means not yet computed.
 */
package com.youku.arch.util;

import android.text.TextUtils;
import android.util.SparseArray;

import com.youku.arch.pom.item.property.BidDTO;
import com.youku.arch.pom.item.property.bid.ImageDTO;
import com.youku.arch.v2.pom.BasicItemValue;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.youku.YoukuDeviceInfoClient;
import com.youku.resource.utils.DimensionUtils;
import com.youku.resource.utils.FeatureSwitch;
import com.dalroria.android.R;

/**
 * Description: Image resize helper.
 */
public class ImageResizeHelper {
    /**
     * Pixel width of one column. It stays -1 until getColumnWidth runs and is never recomputed
     * after that.
     */
    private static int columnWidth = -1;
    /**
     * Cached by getImageHeight. Inside resizeItemImages a local variable of the same name hides
     * it.
     */
    private static int columnHeight = -1;
    private static int lowTierWidth = -1;
    /**
     * Filled during class initialization, so every resource lookup below runs the first time the
     * class is touched. Types whose resource is missing or malformed map to null.
     */
    public static SparseArray<Float> typeRatios = new SparseArray<Float>() {
       {
            put(12013, getTypeRatio(12013));
            put(12014, getTypeRatio(12014));
            put(12015, getTypeRatio(12015));
            put(12016, getTypeRatio(12016));
            put(12017, getTypeRatio(12017));
            put(12018, getTypeRatio(12018));
            put(12019, getTypeRatio(12019));
            put(12020, getTypeRatio(12020));
            put(12021, getTypeRatio(12021));
            put(12022, getTypeRatio(12022));
            put(12023, getTypeRatio(12023));
            put(12024, getTypeRatio(12024));
            put(12025, getTypeRatio(12025));
            put(12026, getTypeRatio(12026));
            put(12027, getTypeRatio(12027));
            put(12028, getTypeRatio(12028));
            put(12029, getTypeRatio(12029));
            put(12239, getTypeRatio(12239));
            put(12240, getTypeRatio(12240));

            put(12104, getTypeRatio(12104));
            put(12046, getTypeRatio(12046));
            put(12077, getTypeRatio(12077));
            put(12062, getTypeRatio(12062));
            put(12063, getTypeRatio(12063));
            put(12064, getTypeRatio(12064));
            put(12077, getTypeRatio(12077));
       }
    };
    /**
     * Parses a "w:h" string resource into w / h, so "16:9" gives about 1.778. Returns null when
     * the lookup throws, when the string is empty, when it does not split into exactly two parts,
     * or when either part is not an integer.
     */
    private static Float getTypeRatio(int type) {
        String ratio = null;
        try {
            ratio = AppInfoProvider2.getAppContext().getResources().getString(ResourceUtil2.getIdentifier(AppInfoProvider2.getAppContext(), "type_" + type, "string"));
        } catch (Throwable e) {
            if (AppInfoProvider2.isDebuggable()) e.printStackTrace();
        }
        if (!TextUtils.isEmpty(ratio)) {
            String[] ratios = ratio.split(":");
            if (ratios != null && ratios.length == 2) {
                try {
                    return Integer.parseInt(ratios[0]) * 1.0f / Integer.parseInt(ratios[1]);
                } catch (Throwable e) {
                    if (AppInfoProvider2.isDebuggable()) e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static void resizeItemImages(BasicItemValue v, int type) {
        if (!FeatureSwitch.isImageResizeEnabled()) return;
        try {
            // Only types that the preload config enables are resized. getColumnWidth is called
            // next because later lines read the columnWidth field directly.
            if (!PreloadConfig.getInstance().shouldPreloadDoubleFeedPic(type)) return;
            getColumnWidth();
            final Float ratio = typeRatios.get(type);
            if (ratio == null) return;

            // Height follows the type ratio: a 507px column with ratio 16/9 gives 507 / 1.778 =
            // 285 after truncation.
            int columnHeight = (int) (columnWidth / ratio);
            
            switch (type) {
                case 12062:
                case 12063:
                case 12064:
                case 12022:
                    // These four types ignore the ratio and use the fixed formula from
                    // getImageHeight.
                    columnHeight = getImageHeight();
                    break;
            } 
            
            // Only the first non-empty source is rewritten, in this order: gifImg, img,
            // verticalImg, the first bid image, then the poster image.
            if (!TextUtils.isEmpty(v.gifImg)) {
                // 优先预加载gifImg字段
                v.gifImg = ImageLoader2.preloadImageWithPlaceholder(v.gifImg, true, 1, columnWidth, columnHeight);
            } else if (!TextUtils.isEmpty(v.img)) {
                v.img = ImageLoader2.preloadImageWithPlaceholder(v.img, true, 1, columnWidth, columnHeight);
            } else if (!TextUtils.isEmpty(v.verticalImg)) {
                v.verticalImg = ImageLoader2.preloadImageWithPlaceholder(v.verticalImg, true, 1, columnWidth, columnHeight);
            } else if (v.bid != null) {
                BidDTO bidDTO = v.bid;
                // mNative and content are dereferenced without checks. A null there throws, the
                // catch at the bottom handles it, and v is left unchanged.
                if (bidDTO.mNative.content.image != null && bidDTO.mNative.content.image.size() > 0) {
                    ImageDTO imageDTO = bidDTO.mNative.content.image.get(0);
                    if (imageDTO != null) {
                        // The bid image's URL is written into img, not back into the bid.
                        v.img = ImageLoader2.preloadImageWithPlaceholder(imageDTO.url, true, 1, columnWidth, columnHeight);
                    }
                }
            } else {
                String posterImage = getPosterImage(v);
                if (!TextUtils.isEmpty(posterImage)) {
                    String optimizedUrl;
                    // Low-tier devices load without the placeholder variant and at the reduced
                    // width. Their height comes from the type ratio even for the four fixed-height
                    // types.
                    if (YoukuDeviceInfoClient.checkIfRunningInLowTierDevice()) {
                        computeLowTierWidth();
                        optimizedUrl = ImageLoader2.preloadImage(posterImage, true, lowTierWidth, (int) (lowTierWidth / ratio));
                    } else {
                        optimizedUrl = ImageLoader2.preloadImageWithPlaceholder(posterImage, true, 1, columnWidth, columnHeight);
                    }
                    v.img = optimizedUrl;
                }
            }
        } catch (Exception e) {
            if (AppInfoProvider2.isDebuggable()) e.printStackTrace();
        }
    }

    /**
     * Computed once as 67% of the column width, truncated: 507 * 0.67 = 339.69 gives 339.
     */
    public static void computeLowTierWidth() {
        if (lowTierWidth == -1) {
            if (columnWidth == -1) {
                getColumnWidth();
            }
            // 计算底端机的封面图宽度
            lowTierWidth = (int) (columnWidth * 0.67f);
        }
    }

    /**
     * Computed on first call and cached as (screen width - 2 * left margin - column spacing) / 2,
     * for example (1080 - 2*24 - 18) / 2 = 507. The call to UIUtils.updateRealScreenWidth also
     * refreshes UIUtils.realScreenWidth as a side effect.
     */
    public static int getColumnWidth() {
        if (columnWidth == -1) {
            // 获取列表左右边距
            final int marginLeft = DimensionUtils.getDimensionPixelSizeFor(AppInfoProvider2.getApplication(), R.dimen.youku_margin_left);
            // 获取左右列间距
            final int columnSpacing = DimensionUtils.getDimensionPixelSizeFor(AppInfoProvider2.getApplication(), R.dimen.youku_column_spacing);
            // 计算列宽
            columnWidth = (UIUtils.updateRealScreenWidth(AppInfoProvider2.getApplication()) - 2 * marginLeft - columnSpacing) / 2;
        }
        return columnWidth;
    }

    /**
     * Reads the columnWidth field without computing it, so getColumnWidth must run first, as
     * resizeItemImages ensures. Width 507 gives round(9 * 507 / 16 + 77) = round(362.1875) = 362,
     * which is then cached.
     */
    public static int getImageHeight() {
        if (columnHeight == -1) {
            columnHeight = Math.round((9 * (1.0f * columnWidth) / 16) + 77);
        }
        return columnHeight;
    }

    /**
     * Prefers poster.img, then poster.cover.url, then v.img. Returns null when v is null;
     * otherwise the result may be whatever v.img holds.
     */
    private static String getPosterImage(BasicItemValue v) {
        String poster = null;
        if (v != null && v.poster != null && !TextUtils.isEmpty(v.poster.img)) {
            poster = v.poster.img;
        } else if (v != null && v.poster != null && v.poster.cover != null && !TextUtils.isEmpty(v.poster.cover.url)) {
            poster = v.poster.cover.url;
        }
        if (v != null && TextUtils.isEmpty(poster)) {
            poster = v.img;
        }
        return poster;
    }

}
