/*
 * Shows a history entry that comes from the server, reusing the HomeCardVH layout and marks while
 * adding a type-9 mark and its own tracking parameters. Tracking values come from the item's
 * action.reportExtend.trackInfo JSON, with the object title and show id written over them.
 */
package com.yc.buss.kidshome.vh;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.yc.foundation.util.Logger2;
import com.yc.module.cms.dto.ItemDTO;
import com.yc.sdk.base.card.ICardData;

import java.util.HashMap;
import java.util.Map;

public class HomeHistoryRemoteCardVH extends HomeCardVH {

    public HomeHistoryRemoteCardVH() {
        Logger2.error("HomeHistoryRemoteCardVH", "new");
    }

    @Override
    public void handleMark(ICardData data) {
        // HomeCardVH's marks are created first, so this card can carry both its type-8 title mark
        // and the type-9 mark.
        super.handleMark(data);
        int markrecType = 9;
        createMark(markrecType).refresh(getTitle(data), cardView.mUrlImageView);
    }

    private String getTitle(ICardData data) {
        String subtitle = data.getCDTitle();
        ItemDTO dto = getItemDto();
        // Joins the title and subtitle with a space, so "Ep" and "3" give "Ep 3". With no ItemDTO
        // the result ends in a space.
        return String.format("%s %s", subtitle, dto != null ? dto.subtitle : "");
    }


    @Override
    protected HashMap<String, String> getAllUtCommonParam() {
        ItemDTO itemDTO = getItemDto();
        HashMap<String, String> params = new HashMap();

        if (itemDTO != null && itemDTO.action.reportExtend != null) {
            String trackInfo = itemDTO.action.reportExtend.trackInfo;
            if (!TextUtils.isEmpty(trackInfo)) {
                params.putAll((HashMap<String, String>) JSON.parseObject(trackInfo, new TypeReference<Map<String, String>>() {
                }.getType()));
                custom(params, itemDTO);
            }
        }
        return params;
    }

    private void custom(HashMap<String, String> params, ItemDTO dto) {
        String title = dto.title;
        if (dto.extraExtend != null) {
            // Without extraExtend, any sid from trackInfo stays. With it, sid is replaced even
            // when "showId" is absent.
            params.put("sid", (String) dto.extraExtend.get("showId"));
        }
        params.put("object_title", title);
    }

}
