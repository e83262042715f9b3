package com.youku.laifeng.easteregg;

import android.view.View;

/** A click on a MultiToggleImageButton moves it on to its next state, while clicks are enabled. */
class ToggleClickListener implements View.OnClickListener {
    private final MultiToggleImageButton button;

    ToggleClickListener(MultiToggleImageButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        if (button.clickEnabled) {
            button.advanceState();
        }
    }
}
