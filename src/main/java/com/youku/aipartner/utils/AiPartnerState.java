/*
 * Process-wide cache, reached through getInstance, that holds wiki tab DTOs keyed by tab name, one
 * IP resource DTO and one chat page info value. Callers store values with the put and set methods,
 * read them back later, and reset all three with clear. The map and fields have no
 * synchronization.
 */
package com.youku.aipartner.utils;

import android.text.TextUtils;

import com.youku.aipartner.dto.ChatPageInfoValue;
import com.youku.aipartner.dto.HomeDetailDto;
import com.youku.aipartner.dto.WikiTabResultDto;

import java.util.HashMap;
import java.util.Map;

// 单例，缓存百科Tab、IP资源和聊天页信息
public class AiPartnerState {

    /**
     * Keyed by tab name. Empty names are never stored. A null tab can be stored, and reading it
     * back returns null just like a missing one.
     */
    private Map<String, WikiTabResultDto.WikiTabDto> wikiTabs = new HashMap<>();
    private HomeDetailDto.IPResourceDTO ipResourceDTO;
    private ChatPageInfoValue chatPageInfo;

    private AiPartnerState() {}

    /**
     * The holder class is initialized only when getInstance first touches it, so the single
     * instance is created lazily and exactly once by JVM class initialization.
     */
    private static class SingletonHolder {
        private static final AiPartnerState INSTANCE = new AiPartnerState();
    }

    public final static AiPartnerState getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public WikiTabResultDto.WikiTabDto getWikiTab(String tabName) {
        // An empty or null name and an unknown name both yield null, so callers only need one null
        // check.
        if (TextUtils.isEmpty(tabName) || !wikiTabs.containsKey(tabName)) {
            return null;
        }
        return wikiTabs.get(tabName);
    }

    public void putWikiTab(String tabName, WikiTabResultDto.WikiTabDto tab) {
        if (!TextUtils.isEmpty(tabName)) {
            wikiTabs.put(tabName, tab);
        }
    }


    /**
     * After this call every getter returns null or empty until values are stored again.
     */
    public void clear(){
        wikiTabs.clear();
        ipResourceDTO = null;
        chatPageInfo = null;
    }

    public void setIpResource(HomeDetailDto.IPResourceDTO ipResourceDTO) {
        this.ipResourceDTO = ipResourceDTO;
    }

    public HomeDetailDto.IPResourceDTO getIpResource() {
        return ipResourceDTO;
    }

    public void setChatPageInfo(ChatPageInfoValue chatPageInfo) {
        this.chatPageInfo = chatPageInfo;
    }

    public ChatPageInfoValue getChatPageInfo() {
        return chatPageInfo;
    }
}
