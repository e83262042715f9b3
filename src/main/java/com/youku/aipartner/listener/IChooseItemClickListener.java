/*
 * Callbacks for choosing an IP resource: item tap, confirm with the chosen resource, and
 * dismissal.
 */
package com.youku.aipartner.listener;

import com.youku.aipartner.dto.HomeDetailDto;

/*
    记录按钮点击情况
 */
public interface IChooseItemClickListener {
    void onChooseDialogDismiss();

    void onConfirmClick(HomeDetailDto.IPResourceDTO data);

    void onItemChick(HomeDetailDto.IPResourceDTO data);
}
