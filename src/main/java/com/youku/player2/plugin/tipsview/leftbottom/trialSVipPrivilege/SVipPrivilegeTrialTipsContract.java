/*
 * Declares the interfaces linking the tip view to its owner: View accepts listeners, and
 * ITipsListener hears when a tip has shown or hidden.
 */
package com.youku.player2.plugin.tipsview.leftbottom.trialSVipPrivilege;

public class SVipPrivilegeTrialTipsContract {
    public interface View {
        void setOnTipsClickListener(SVipPrivilegeTrialTipsView.IOnTipsClickListener iOnTipsClickListener);

        void setTipsListener(ITipsListener iTipsListener);
    }

    public interface ITipsListener {
        void onTipsDidHided();

        void onTipsDidShow(String biz);
    }
}
