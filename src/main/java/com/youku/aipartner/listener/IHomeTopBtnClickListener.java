/*
 * Click callbacks for the home top area: search, plus cartoon bubble and knowledge items with
 * their data.
 */
package com.youku.aipartner.listener;

import com.youku.aipartner.dto.HomeDetailDto;

public interface IHomeTopBtnClickListener {
    void onSearchItemClick();
    void onCartonItemClick(HomeDetailDto.IPCartoonBubbleDTO data);
    void onEncyclopediaItemClick(HomeDetailDto.IPKnowledgeDTO data);

}
