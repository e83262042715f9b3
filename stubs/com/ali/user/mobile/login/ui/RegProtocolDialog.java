// Stand-in for the Alibaba login SDK's registration agreement dialog (outside code, not served by any registry).
package com.ali.user.mobile.login.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

/**
 * Shows the layout that a subclass names in getLayoutContent; with none it shows nothing.
 */
public class RegProtocolDialog extends DialogFragment {

    protected int getLayoutContent() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = getLayoutContent();
        return layout == 0 ? null : inflater.inflate(layout, container, false);
    }
}
