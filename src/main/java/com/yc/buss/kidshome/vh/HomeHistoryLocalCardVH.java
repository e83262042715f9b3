/*
 * Shows a local history entry as a card and supplies its tracking values. The bound content is an
 * ItemDO whose iCardData is a ChildHistoryWrapper. getHistoryWrapper unwraps it, and each tracking
 * getter reads one wrapper field, returning an empty builder when the content is not an ItemDO.
 * getAllUtCommonParam merges the wrapper's JSON trackInfo with the title and id from the history
 * record and marks the entry as local.
 */
package com.yc.buss.kidshome.vh;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.StringUtils2;
import com.yc.module.cms.channel.component.ChildHistoryWrapper;
import com.yc.module.cms.dos.ItemDO;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.base.LayoutDimens;
import com.yc.sdk.business.common.dto.ChildHistoryDTO;

import java.util.HashMap;
import java.util.Map;

/**
 * 历史 - 本地
 */
public class HomeHistoryLocalCardVH extends BaseCardVH {

    public HomeHistoryLocalCardVH() {
        // Fixes the card size from the card-1101 preset at construction, before any bind.
        setViewSize(LayoutDimens.getCardSize(1101));
        Logger2.error("HomeHistoryLocalCardVH", "new");
    }

    @Override
    public void handleMark(ICardData data) {
        super.handleMark(data);
        int markrecType = 9;
        // The type-9 mark uses the plain title here, whereas the remote history holder appends the
        // subtitle to the same mark type.
        createMark(markrecType).refresh(data.getCDTitle(), cardView.mUrlImageView);
    }


    @Override
    public StringBuilder getControlName() {
        ChildHistoryWrapper wrapper = getHistoryWrapper();
        if (wrapper != null) {
            return StringUtils2.toStringBuilder(wrapper.arg1);
        }

        return new StringBuilder();
    }

    private ChildHistoryWrapper getHistoryWrapper() {
        if (content instanceof ItemDO) {
            // Assumes that any ItemDO bound here carries a ChildHistoryWrapper as its iCardData.
            return (ChildHistoryWrapper) (((ItemDO) content).iCardData);
        }
        return null;
    }

    @Override
    public StringBuilder getUtPosition() {
        return new StringBuilder();
    }

    @Override
    public String getPageName() {
        String spm = getSpm().toString();
        // Returns the second dot-separated part of the spm, so "a.b.c.d" gives "b". An empty spm,
        // or one without a dot, gives "".
        if (!TextUtils.isEmpty(spm) && spm.split("\\.").length >= 2) {
            return spm.split("\\.")[1];
        } else {
            return "";
        }
    }

    @Override
    public StringBuilder getSpm() {
        ChildHistoryWrapper wrapper = getHistoryWrapper();
        if (wrapper != null) {
            return StringUtils2.toStringBuilder(wrapper.spm);
        }
        return new StringBuilder();
    }

    @Override
    public StringBuilder getScm() {
        ChildHistoryWrapper wrapper = getHistoryWrapper();
        if (wrapper != null) {
            return StringUtils2.toStringBuilder(wrapper.scm);
        }
        return new StringBuilder();
    }

    @Override
    protected HashMap<String, String> getAllUtCommonParam() {
        ChildHistoryWrapper itemDO = getHistoryWrapper();
        HashMap<String, String> params = new HashMap();
        // Without trackInfo the map stays empty, so islocal and the custom fields are not added
        // either.
        if (itemDO != null && !TextUtils.isEmpty(itemDO.trackInfo)) {
            params.putAll((HashMap<String, String>) JSON.parseObject(itemDO.trackInfo, new TypeReference<Map<String, String>>() {
            }.getType()));
            // Runs after putAll, so object_title, sid and islocal replace any keys of the same
            // name from trackInfo.
            custom(params, itemDO);
        }
        return params;
    }

    private void custom(HashMap<String, String> params, ChildHistoryWrapper wrapper) {
        // The title and id are set only when the record is a ChildHistoryDTO, while islocal is set
        // in both cases.
        if (wrapper.data instanceof ChildHistoryDTO) {
            String title = ((ChildHistoryDTO) wrapper.data).showName;
            String id = ((ChildHistoryDTO) wrapper.data).showId;
            params.put("object_title", title);
            params.put("sid", id);
        }
        params.put("islocal","1");
    }

    @Override
    protected boolean needTitle() {
        return false;
    }
}
