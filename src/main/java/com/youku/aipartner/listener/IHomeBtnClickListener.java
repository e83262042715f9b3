/*
 * Click callbacks that carry a check status and the IP resource the click concerns.
 */
package com.youku.aipartner.listener;

import com.youku.aipartner.dto.HomeDetailDto;

/*
    记录按钮点击情况
 */
public interface IHomeBtnClickListener {
    void onClick(boolean checkStatus, HomeDetailDto.IPResourceDTO data);
    void onItemCheck(boolean checkStatus, HomeDetailDto.IPResourceDTO data);
}
