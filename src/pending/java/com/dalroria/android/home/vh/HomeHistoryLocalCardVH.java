/*
 * A card holder for a locally stored history entry, drawn at a fixed 184.3 by 103.7 size with
 * title mark 9 and no default title. Every tracking value comes from the HistoryWrapper stored as
 * the ItemDO's iCardData, and is empty when content is not an ItemDO. The control name, spm and
 * scm come from its arg1, spm and scm. The common parameters are parsed from its trackInfo JSON
 * and then tagged as local.
 */
package com.dalroria.android.home.vh;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.StringUtils2;
import com.yc.module.cms.channel.component.HistoryWrapper;
import com.yc.module.cms.dos.ItemDO;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.CardData;
import com.yc.sdk.business.common.dto.ChildHistoryDTO;

import java.util.HashMap;
import java.util.Map;

public class HomeHistoryLocalCardVH extends BaseCardVH {

    public HomeHistoryLocalCardVH() {
        setViewSize(new float[]{184.3f, 103.7f});
        Logger2.e("HomeHistoryLocalCardVH","new");
    }

    @Override
    public void handleMark(CardData cardData) {
        super.handleMark(cardData);
        createMark(9).bindTitle(cardData.getCDTitle(),cardView.coverImage);
    }

    @Override
    protected boolean needTitle() {
        return false;
    }

    @Override
    public StringBuilder getControlName() {
        HistoryWrapper historyWrapper = getHistoryWrapper();
        if(historyWrapper!=null){
            return StringUtils2.toStringBuilder(historyWrapper.arg1);
        }else{
            return new StringBuilder();
        }
    }

    private HistoryWrapper getHistoryWrapper(){
        if(content instanceof ItemDO){
            ItemDO itemDO= (ItemDO) content;
            // Assumes iCardData is a HistoryWrapper; any other type throws ClassCastException.
            return (HistoryWrapper)itemDO.iCardData;
        }
        return null;
    }

    @Override
    public StringBuilder getUtPosition() {
        return new StringBuilder();
    }

    /**
     * Returns the second dot-separated part of the spm, so "a.b.c" gives "b"; an spm with no dot
     * gives "".
     */
    @Override
    public String getPageName() {
        String spm = getSpm().toString();
        if(TextUtils.isEmpty(spm)){
            return "";
        }
        String[] sz = spm.split("\\.");
        if(sz.length>=2){
            return sz[1];
        }
        return "";
    }

    @Override
    public StringBuilder getSpm() {
        HistoryWrapper historyWrapper = getHistoryWrapper();
        if(historyWrapper!=null){
            return StringUtils2.toStringBuilder(historyWrapper.spm);
        }else{
            return new StringBuilder();
        }
    }

    @Override
    public StringBuilder getScm() {
        HistoryWrapper historyWrapper = getHistoryWrapper();
        if(historyWrapper!=null){
            return StringUtils2.toStringBuilder(historyWrapper.scm);
        }else{
            return new StringBuilder();
        }
    }

    @Override
    protected HashMap<String, String> getAllUtCommonParam() {
        HistoryWrapper historyWrapper = getHistoryWrapper();
        HashMap<String,String> allUtParam=new HashMap<>();
        if(historyWrapper!=null){
            String trackInfo = historyWrapper.trackInfo;
            // An empty trackInfo yields an empty map, so not even islocal is added.
            if(!TextUtils.isEmpty(trackInfo)){
                HashMap<String,String> map = JSON.parseObject(trackInfo, new TypeReference<Map<String, String>>(){}.getType());
                allUtParam.putAll(map);
                custom(allUtParam,historyWrapper);
            }
        }
        return allUtParam;
    }

    /**
     * These puts run after the trackInfo values are copied, so they replace any keys with the same
     * name. The title and sid are set only when childHistory is a ChildHistoryDTO, while islocal
     * is always "1".
     */
    private void custom(HashMap<String, String> allUtParam, HistoryWrapper historyWrapper) {
        if(historyWrapper.childHistory instanceof ChildHistoryDTO) {
            String showName = ((ChildHistoryDTO) historyWrapper.childHistory).showName;
            String showId = ((ChildHistoryDTO) historyWrapper.childHistory).showId;
            allUtParam.put("object_title", showName);
            allUtParam.put("sid", showId);

        }
        allUtParam.put("islocal","1");
    }
}
