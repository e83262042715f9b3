/*
 * Holds kubus event-type URI strings for detail-page actions: switching tab and opening the
 * comment input panel.
 */
package com.youku.onepage.service.detail.detailplayer;

public class DetailPlayerServiceConstants {

    public interface EventType {
        String DETAIL_SWITCH_TAB = "kubus://detailbase/operation/switch_tab";
        String DETAIL_OPEN_COMMENT_INPUT_PANEL = "kubus://detailbase/operation/open_comment_input_panel";
    }
}
