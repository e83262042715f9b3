/*
 * Adds two agreement links to the inherited registration protocol dialog and gives it its own
 * layout. When either link is tapped, its URL opens in a web page.
 */
package com.youku.usercenter.passport.ucc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ali.user.mobile.login.ui.RegProtocolDialog;
import com.ali.user.mobile.navigation.NavigatorManager;
import com.youku.usercenter.passport.login.R;

public class YoukuProtocolDialog extends RegProtocolDialog {
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // The parent inflates the layout returned by getLayoutContent, so both link text views
        // looked up below must exist in that layout.
        View view = super.onCreateView(layoutinflater, viewgroup, bundle);
        
        addProtocolClick(view, R.id.aliuser_policy_protocal_youku, this.getString(R.string.aliuser_youku_user_protocol_url));
        addProtocolClick(view, R.id.aliuser_privacy_protocal_youku, this.getString(R.string.aliuser_law_protocal_youku_url));

        return view;
    }

    /**
     * The url parameter is final so the anonymous listener can capture it, and it is read again on
     * every click.
     */
    private void addProtocolClick(View view, int textId, final String url)
    {
        TextView aliuser_policy_protocol = (TextView) view.findViewById(textId);
        aliuser_policy_protocol.setOnClickListener(
            new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    // The activity is fetched at click time, not when the listener is created.
                    NavigatorManager.getInstance().navToWebViewPage(YoukuProtocolDialog.this.getActivity(), url, null,  null);
                }
            }
        );

    }
    protected int getLayoutContent()
    {
        return R.layout.aliuser_protocol_u;
    }
}
