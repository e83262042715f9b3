/*
 * A HomeCardVH for server-side history items that adds title mark 9 after the inherited marks. It
 * builds its tracking parameters from the item's action reportExtend trackInfo JSON, then sets
 * object_title and sid from the item.
 */
package com.dalroria.android.home.vh;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.yc.foundation.util.Logger2;
import com.yc.module.cms.dto.ItemDTO;
import com.yc.sdk.base.card.CardData;

import java.util.HashMap;
import java.util.Map;

public class HomeHistoryRemoteCardVH extends HomeCardVH{

    public HomeHistoryRemoteCardVH() {
        Logger2.e("HomeHistoryRemoteCardVH","new");
    }

    @Override
    public void handleMark(CardData cardData) {
        super.handleMark(cardData);
        createMark(9).bindTitle(cardData.getCDTitle(),cardView.coverImage);
    }

    @Override
    protected HashMap<String, String> getAllUtCommonParam() {
        ItemDTO itemDto = getItemDto();
        HashMap<String,String> allUtParam=new HashMap<>();
        if(itemDto!=null){
            if(itemDto.action.reportExtend!=null){
                String trackInfo = itemDto.action.reportExtend.trackInfo;
                if(!TextUtils.isEmpty(trackInfo)){
                    HashMap<String,String> map = JSON.parseObject(trackInfo, new TypeReference<Map<String, String>>(){}.getType());
                    allUtParam.putAll(map);
                    // Values put by custom replace any keys with the same name from trackInfo; an
                    // empty trackInfo yields an empty map with neither key.
                    custom(allUtParam,itemDto);
                }
            }
        }
        return allUtParam;
    }

    private void custom(HashMap<String, String> allUtParam, ItemDTO itemDto) {
        String title = itemDto.getTitle();
        if(itemDto.extraExtend!=null) {
            // sid is the showId extra cast to String, so a value of another type throws
            // ClassCastException.
            allUtParam.put("sid", (String) itemDto.extraExtend.get("showId"));
        }
        allUtParam.put("object_title", title);
    }

}
