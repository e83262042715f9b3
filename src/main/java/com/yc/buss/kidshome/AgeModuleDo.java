/*
 * After the base parse builds the module's components, it tags every item in each component with
 * an alternating age component type and gives each component after the first a vertical gradient
 * background. The colors come from the module's "upColor" and "downColor" extension values. The
 * last component's gradient gets rounded bottom corners. If either color is missing, no background
 * is set, but the item types are still assigned.
 */
package com.yc.buss.kidshome;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.yc.foundation.util.ColorUtil;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.cms.dos.ComponentDO;
import com.yc.module.cms.dos.ItemDO;
import com.yc.module.cms.dos.ModuleDO;
import com.yc.module.cms.dos.PageDO;
import com.yc.module.cms.dto.ModuleDTO;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class AgeModuleDo extends ModuleDO {
    public AgeModuleDo(ModuleDTO moduleDTO, PageDO ownerPage) {
        super(moduleDTO, ownerPage);
    }

    @Override
    public void parse() {
        // super.parse() has to run first because it fills this.components; a null list leaves
        // nothing to decorate.
        super.parse();
        if (this.components == null) {
            return;
        }

        // The color pair is parsed once and reused for every component's drawable; it is null when
        // the colors are absent.
        int[] gradientColors = extractGradientColors(getModuleDTO().typeExtend);

        for (int i = 0; i < this.components.size(); i++) {
            ComponentDO componentDO = this.components.get(i);
            if (componentDO.itemDOList == null) {
                // A component with no items is skipped entirely, so it gets neither item types nor
                // a background.
                continue;
            }

            assignAgeTypes(componentDO.itemDOList, 1, 2);

            // Index 0 keeps its own look; for later components notLast is false only for the final
            // element, which selects rounded corners.
            if (i != 0) {
                applyBackground(componentDO,!ListUtil.isLastElement(this.components, componentDO), gradientColors);
            }
        }
    }

    /**
     * Returns {up, down} as color ints, or null if the map or either key is missing; an
     * unparseable value falls back to white.
     */
    private int[] extractGradientColors(Map<String, Serializable> typeExtend) {
        int[] colors = null;
        if (typeExtend != null) {
            String upColor = (String) typeExtend.get("upColor");
            String downColor = (String) typeExtend.get("downColor");
            if (upColor != null && downColor != null) {
                colors = new int[] {ColorUtil.parseColorOrDefault(upColor, Color.WHITE),
                        ColorUtil.parseColorOrDefault(downColor, Color.WHITE)};
            }
        }
        return colors;
    }

    private void applyBackground(ComponentDO componentDO, boolean notLast, int[] colors) {
        // With null colors this does nothing, so needBg is left unchanged.
        if (colors != null) {
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            if (!notLast) {
                float radius = ScreenUtils.dip2px(8.0F);
                // The radii are four (x, y) pairs in the order top-left, top-right, bottom-right,
                // bottom-left, so only the bottom two corners are rounded by 8dp converted to
                // pixels.
                gradientDrawable.setCornerRadii(new float[]{0, 0, radius, radius, radius, radius, 0, 0});
            }
            componentDO.bgDrawable = gradientDrawable;
            componentDO.needBg = true;
        }
    }

    /**
     * Even indexes get firstType and odd indexes get secondType: five items called with (1, 2)
     * become 1, 2, 1, 2, 1.
     */
    private void assignAgeTypes(List<ItemDO> itemDOList, int firstType, int secondType) {
        for (int j = 0; j < itemDOList.size(); j++) {
            ItemDO itemDO = itemDOList.get(j);
            if (j % 2 == 0) {
                itemDO.ageComponentType = firstType;
            } else {
                itemDO.ageComponentType = secondType;
            }
        }
    }
}
