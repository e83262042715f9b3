/*
 * Routes a parsed speech-understanding result to exactly one navigation action on the callback,
 * either a show's detail page or the search results page for the spoken keywords. onNluResult
 * picks the route from the runtime type of the parsed payload: a search result is cached and
 * handed to handleSearchResult, while a "recommend_show" list opens its first show. Anything that
 * matches neither case falls through to the search results page, so every call ends with a single
 * onAction.
 */
package com.yc.module.common.voice;

import com.yc.foundation.util.ListUtil;
import com.yc.module.common.newsearch.dto.SearchResultDTO;
import com.yc.module.common.newsearch.dto.SearchShowResultDTO;
import com.yc.module.common.searchv2.SpeechValueCache;
import com.yc.module.simplebase.SimpleBaseFlags;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.business.common.dto.ChildShowDTO;

import java.util.List;

public class SearchPlugin implements Plugin {
    @Override
    public void onNluResult(NluResult nluResult, NluCallback callback) {
        NluLogger.log("SearchPlugin", " onNluResult ");

        // The route depends only on the runtime type of parsed, so a payload of any other type, or
        // null, reaches the search-results fallback at the end.
        Object parsed = nluResult.parsed;
        if (parsed instanceof SearchResultDTO) {
            final SearchResultDTO dto = (SearchResultDTO) parsed;
            // The raw speech data is cached under the spoken keywords before navigation, so later
            // code can look it up by the same keywords.
            SpeechValueCache.put(nluResult.keywords, nluResult.speechDto.data);
            handleSearchResult(nluResult, callback, dto, nluResult.keywords);
            return;
        }

        if ("recommend_show".equals(nluResult.resType)) {//推荐
            NluLogger.log("SearchPlugin", "bizDataType = recommend_show ");

            if (parsed instanceof List) {
                List dataList = (List) parsed;
                // An empty list yields null here, which fails the ChildShowDTO check below and
                // falls through to the search-results fallback.
                Object data = dataList.isEmpty() ? null : dataList.get(0);

                if (data instanceof ChildShowDTO) {
                    final ChildShowDTO detail = (ChildShowDTO) data;
                    NluLogger.log("SearchPlugin", " goShowDetail3 ");
                    callback.onAction(new NluAction("GO_DETAIL", detail, "recommend", nluResult));
                    return;
                }

            }

        }

        // Fallback for an unrecognised payload, a non-recommend result type, or a recommend list
        // whose first element is not a show.
        NluLogger.log("SearchPlugin", " onNluResult 兜底 ");

        callback.onAction(new NluAction("GO_SEARCH_RESULT", nluResult.keywords, null, nluResult));
    }

    private void handleSearchResult(NluResult nluResult, NluCallback callback, SearchResultDTO dto, String keywords) {
        if (dto.searchShowResultDTO != null && dto.searchShowResultDTO.data != null) {
            final SearchShowResultDTO.Data data = dto.searchShowResultDTO.data;

            NluLogger.log("SearchPlugin", " 分析搜索结果 ");


            // Only a non-empty show list can go straight to a detail page; a null
            // searchShowResultDTO, null data or empty list goes to the search page.
            if (ListUtil.isNotEmpty(data.showList) && data.showList.size() > 0) {
                NluLogger.log("SearchPlugin", " 模糊搜索 ");

                boolean enable2Player = AppPreferences.isEnableSearch2Player();
                // The global flag overrides the user preference, so direct play needs the
                // preference on and the flag off.
                if (SimpleBaseFlags.disableDirectPlay) {
                    enable2Player = false;
                }

                NluLogger.log("SearchPlugin", " enable2Player =" + enable2Player);

                if (enable2Player) {

                    NluLogger.log("SearchPlugin", " callback goShowDetail2");
                    // Only the first show in the list is opened, tagged "showList" so the receiver
                    // can tell it apart from the "recommend" route.
                    callback.onAction(new NluAction("GO_DETAIL", data.showList.get(0), "showList", nluResult));
                } else {
                    callback.onAction(new NluAction("GO_SEARCH_RESULT", keywords, null, nluResult));
                }

                return;


            }
        }
        //跳转到搜索页
        callback.onAction(new NluAction("GO_SEARCH_RESULT", keywords, null, nluResult));
    }
}
