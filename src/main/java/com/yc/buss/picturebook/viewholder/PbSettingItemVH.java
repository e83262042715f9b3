/*
 * Binds one picture-book setting row: a title and a toggle whose state is read from and written to
 * PictureBookSettings under the item's url as key. When the user flips the toggle, the new value
 * is stored and, for four known keys, a click event with an on or off parameter is reported
 * through the IUTBase service.
 */
package com.yc.buss.picturebook.viewholder;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.yc.buss.picturebook.PictureBookSettings;
import com.yc.buss.picturebook.PictureBookItem;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.common.R;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.widget.ChildTextView;

import java.util.HashMap;

public class PbSettingItemVH extends BaseAdapterItem<PictureBookItem> {

    private ChildTextView settingTitle;
    private ToggleButton settingButton;

    @Override
    protected int itemViewId() {
        return R.layout.child_pb_setting_item;
    }

    @Override
    protected void afterViewCreated() {
        settingTitle = (ChildTextView) findById(R.id.child_pic_book_setting_text);
        settingButton = (ToggleButton) findById(R.id.child_pic_book_setting_toggle);
    }

    @Override
    protected void bindView(final PictureBookItem pbSettingItem, CommonAdapter commonAdapter) {
        settingTitle.setText(pbSettingItem.title);
        // The listener is cleared before restoring the state because setChecked fires the change
        // listener; without this, rebinding a recycled row would store and report a change the
        // user never made.
        settingButton.setOnCheckedChangeListener(null);
        // The item's checked value is used as the default when nothing is stored for the key yet.
        settingButton.setChecked(PictureBookSettings.getInstance().getBoolean(pbSettingItem.url,pbSettingItem.checked));
        settingButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PictureBookSettings.getInstance().putBoolean2(pbSettingItem.url,isChecked);
                HashMap<String,String> params = new HashMap<>();
                // Keys other than these four are still stored above but report no click event.
                switch (pbSettingItem.url){
                    case "auto_page":
                        params.put("flipover", isChecked ? "on" : "off");
                        trackViewClick("flipover","Click_buttonFlipover",params);
                        break;
                    case "auto_read":
                        params.put("read", isChecked ? "on" : "off");
                        trackViewClick("read","Click_buttonRead",params);
                        break;
                    case "auto_play":
                        params.put("autoplay", isChecked ? "on" : "off");
                        trackViewClick("autoplay","Click_buttonAutoplay",params);
                        break;
                    case "read_tips":
                        params.put("parenttip", isChecked ? "on" : "off");
                        trackViewClick("parenttip","Click_buttonParenttip",params);
                        break;
                }
            }
        });
    }

    private void trackViewClick(String field,String eventId,HashMap<String,String> params){
        if (params == null){
            params = new HashMap<>();
        }

        // The spm value joins the bound content's imageUrl with the field, so field read gives the
        // imageUrl followed by .button.read; the content's subtitle is passed as the first
        // argument of the click report.
        params.put("spm",content.imageUrl + ".button."+field);
        ServiceManager.getService(IUTBase.class).utControlClick(content.subtitle, eventId, params);
    }
}
