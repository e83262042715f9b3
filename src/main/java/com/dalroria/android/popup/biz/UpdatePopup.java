/*
 * Shows the app update dialog through the ChildUpdate singleton as an auto-shown popup. Its data
 * wraps an UpdateDialogData: shouldShow needs the data to be present, and canShow also needs it to
 * be pending. show hands the data to the updater, with this popup as callback, before reporting
 * onShow.
 */
package com.dalroria.android.popup.biz;

import com.yc.buss.kidshome.popup.base.BasePopup;
import com.yc.buss.kidshome.popup.base.PopupManager;
import com.dalroria.android.updater.ChildUpdate;
import com.dalroria.android.updater.UpdateDialogData;

public class UpdatePopup extends BasePopup<UpdatePopup.UpdatePopupData> {

    private ChildUpdate updater = ChildUpdate.getInstance();

    public UpdatePopup(int popupId) {
        super(popupId,true);
    }

    @Override
    public boolean canShow(UpdatePopupData data) {
        // Reads updateData without a null check, so shouldShow must hold first; an update that is
        // no longer pending is not shown.
        return data.updateData.isPending();
    }

    @Override
    public void show(PopupManager.PopupManagerDelegate delegate, UpdatePopupData data) {
        ChildUpdate.log("UpdatePopUp","show");
        // Passes this popup as the dialog callback so the updater can report back to it.
        updater.showDialogWithCallback(delegate.getActivity(), data.updateData,this);
        listener.onShow(this);
    }

    @Override
    public void loadData(PopupManager.PopupCallback<UpdatePopupData> callback) {
    }

    @Override
    public boolean isDisabled() {
        return false;
    }

    @Override
    public boolean isAutoShow() {
        return true;
    }

    public static class UpdatePopupData implements PopupManager.IPopupData{

        UpdateDialogData updateData;

        public UpdatePopupData(UpdateDialogData updateDialogData){
            this.updateData = updateDialogData;
            ChildUpdate.log("UpdatePopupData", "updateDialogData=" + updateDialogData);
        }

        @Override
        public boolean shouldShow() {
            // canShow additionally requires the update to be pending.
            return updateData != null;
        }
    }
}
