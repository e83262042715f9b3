/*
 * Contract for CMS fragments that take a node and react to tab clicks.
 */
package com.yc.module.cms.fragment;

import com.yc.module.cms.dto.NodeDTO;

public interface ICMSFragment {

    void onTabClicked();

    void setNode(NodeDTO nodeDTO);
}
