// Stand-in for the casting UI's bridge types (its package holds no first-commit file).
package com.yunos.tvhelper.ui.bridge;

/**
 * What the casting control panels ask of the player that hosts them.
 */
public class UiBridgeDef {
    /** The player behind the casting control panel. */
    public interface IPlayerProjPlugin2 {
        void onProjDevPicker();

        void onCloseProjPanel();

        void onProjRetry();

        void onProjInstallCibn();

        void onProjDefinitionPicker();

        void onProjLangPicker();

        void onProjPlaySpeedPicker();
    }

    /** The player behind the newer casting control panel, which may hide its close button. */
    public interface IPlayerProjPlugin3 {
        boolean shouldShowClosePanel();

        void onProjDevPicker();

        void onCloseProjPanel();

        void onProjRetry();

        void onProjDefinitionPicker();

        void onProjLangPicker();

        void onProjPlaySpeedPicker();
    }
}
