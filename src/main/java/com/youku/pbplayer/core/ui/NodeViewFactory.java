/*
 * Turns a PbNode into its on-page view. createView dispatches on the node's type string, and each
 * builder tags the new view with the PbPlayerConfig under R.id.tag_player_config before calling
 * its init. That order lets CustomTextView.setTypeface reach the config's typeface hook while init
 * styles the text. createImageNode builds a node that shows a page's background image at the page
 * origin, which createView then renders as an image view.
 */
package com.youku.pbplayer.core.ui;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.childpbplayer.R;
import com.youku.pbplayer.core.PbPlayerConfig;
import com.youku.pbplayer.core.data.PageInfo;
import com.youku.pbplayer.core.data.PbNode;
import com.youku.pbplayer.player.PlayerModel;

public class NodeViewFactory {
    private static transient /* synthetic */ IpChange $ipChange;
    public static View createView(Context context, PbPlayerConfig config, PlayerModel player, PageInfo pageInfo, PbNode nodeInfo, IMultiDpiController multiDpiController) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8110")) {
            return (View)ipChange.ipc$dispatch("8110", new Object[]{context, config, player, pageInfo, nodeInfo, multiDpiController});
        }
        // A null node, an empty type or an unrecognised type all give null, so callers must handle
        // a missing view; only "text_type" and "image_type" produce one.
        if(null != nodeInfo && !TextUtils.isEmpty(nodeInfo.type)) {
            View view = null;
            switch (nodeInfo.type) {
                case "text_type":
                    view = createTextView(context, config, player, pageInfo, nodeInfo, multiDpiController);
                    break;
                case "image_type":
                    view = createImageView(context, config, player, nodeInfo, multiDpiController);
                    break;
                default:
            }
            return view;
        }
        return null;
    }

    private static CustomTextView createTextView(Context context, PbPlayerConfig config, PlayerModel player, PageInfo pageInfo, PbNode nodeInfo, IMultiDpiController multiDpiController) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8106")) {
            return (CustomTextView)ipChange.ipc$dispatch("8106", new Object[]{context, config, player, pageInfo, nodeInfo, multiDpiController});
        }
        CustomTextView view = new CustomTextView(context);
        // The tag must be set before init, because init calls setTextStyle, which reaches the
        // setTypeface override that reads this tag.
        view.setTag(R.id.tag_player_config, config);
        view.init(player, multiDpiController, pageInfo, nodeInfo);
        return view;
    }

    private static CustomImageView createImageView(Context context, PbPlayerConfig config, PlayerModel player, PbNode nodeInfo, IMultiDpiController multiDpiController) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8098")) {
            return (CustomImageView)ipChange.ipc$dispatch("8098", new Object[]{context, config, player, nodeInfo, multiDpiController});
        }
        CustomImageView view = new CustomImageView(context);
        // Tagged before init in the same order as text views.
        view.setTag(R.id.tag_player_config, config);
        view.init(player, multiDpiController, nodeInfo);
        return view;
    }

    /**
     * Copies bgImage, size and anchorPoint from the page and places the node at (0, 0). It sets no
     * id or text, and its "image_type" makes createView build an image view for it.
     */
    public static PbNode createImageNode(PageInfo pageInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8102")) {
            return (PbNode)ipChange.ipc$dispatch("8102", new Object[]{pageInfo});
        }
        PbNode node = new PbNode();
        node.type = "image_type";
        node.image = pageInfo.bgImage;
        node.size = pageInfo.size;
        node.anchorPoint = pageInfo.anchorPoint;
        node.position = new Point(0, 0);
        return node;
    }
}
