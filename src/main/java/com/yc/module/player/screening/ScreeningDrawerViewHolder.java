/*
 * A row holder for the screening-device picker list that shows one device name in a single text
 * view.
 */
package com.yc.module.player.screening;

import android.widget.TextView;

import com.yc.module.player.R;
import com.yc.module.player.util.ScreeningDevice;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.youku.multiscreen.Client;

public class ScreeningDrawerViewHolder extends ChildBaseViewHolder {
    private TextView text;

    @Override
    public int itemViewId() {
        return R.layout.child_screening_drawer_select_item;
    }

    @Override
    public void afterViewCreated() {
        text = (TextView) findById(R.id.child_screening_item_text);
    }

    @Override
    public void bindView(Object data, CommonAdapter adapter) {
        // Accepts either a Client or a ScreeningDevice. Any other data, null included, leaves the
        // text showing whatever it held before.
        if (data instanceof Client) {
            Client client = (Client) data;
            text.setText(client.getName());
        } else if (data instanceof ScreeningDevice) {
            ScreeningDevice device = (ScreeningDevice) data;
            text.setText(device.getName());
        }

    }
}
