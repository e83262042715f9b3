/*
 * Models a title row with an optional right-side item and renders it as a one-item section. The
 * module-bound constructor takes its text from the component's DTO or, when there is none, from
 * the module DTO. createVData wraps the object in a single-row sub adapter whose layout subclasses
 * can adjust through customLayout.
 */
package com.yc.module.cms.dos;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.yc.foundation.util.ListUtil;
import com.yc.module.cms.ChildDelegateAdapter;
import com.yc.module.cms.dto.ComponentDTO;
import com.yc.module.cms.dto.ModuleDTO;
import com.yc.module.cms.dto.TextItemDTO;
import com.yc.module.cms.layout.SpacingGapLayout;
import com.yc.module.cms.view.SubAdapter;
import com.yc.module.cms.view.area.SubAdapterStyle;
import com.yc.sdk.business.common.dto.ActionDTO;

import java.util.List;

public class TitleComponentDO extends ComponentDO {
    //标题
    public String title;
    public TextItemDTO rightItem;
    //标题动作
    public ActionDTO titleActionDTO;
    public TextItemDTO textItemDTO;

    /**
     * Standalone row; a right item is made only when the right text is non-empty.
     */
    public TitleComponentDO(String title, String rightTitle) {
        this.title = title;

        if (!TextUtils.isEmpty(rightTitle)) {
            rightItem = new TextItemDTO();
            rightItem.text = rightTitle;
        }
    }

    public TitleComponentDO(ComponentDTO componentDTO, ModuleDO owner, String type) {
        super(componentDTO, owner);
        this.type = type;

        // Without a DTO of its own, the first module keyword wins over the text-image item for the
        // right side.
        if (this.componentDTO == null) {
            title = owner.getModuleDTO().getTitle();
            titleActionDTO = owner.getModuleDTO().getTitleAction();
            ModuleDTO moduleDTO = owner.getModuleDTO();
            List<TextItemDTO> keyWords = moduleDTO.keyWords;
            if (ListUtil.isNotEmpty(keyWords)) {
                rightItem = keyWords.get(0);
            } else if (moduleDTO.textImgItem != null) {
                textItemDTO = moduleDTO.textImgItem;
            }
        } else {
            title = this.componentDTO.title;
            titleActionDTO = this.componentDTO.titleAction;
        }
    }

    /**
     * rightItem takes precedence: when it is set, textItemDTO is not checked even if rightItem's
     * text is empty.
     */
    public boolean isRightValid() {
        if (rightItem != null) {
            return !TextUtils.isEmpty(rightItem.text);
        }

        if (textItemDTO != null) {
            return !TextUtils.isEmpty(textItemDTO.text);
        }

        return false;
    }

    @Override
    public String toString() {
        return "TitleComponentDO@" + hashCode() + "-" + title;
    }

    @Override
    public VData createVData(Context context, ChildDelegateAdapter parent) {
        SpacingGapLayout layout = new SpacingGapLayout();
        customLayout(layout);
        SubAdapter adapter = new SubAdapter(layout, 1, context, parent);
        // The adapter holds one item of style TYPE_101 and points back to this component.
        adapter.typeResolver = SubAdapterStyle.TYPE_101;
        adapter.componentDO = this;
        return VData.createSingle(this, adapter);
    }

    protected void customLayout(LinearLayoutHelper layout) {
    }
}
