/*
 * Contract between the stereo plugin's presenter and view: the presenter switches audio
 * enhancement and reads and saves a stereo switch using a Context.
 */
package com.youku.oneplayerbase.plugin.stereo;

import android.content.Context;

import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.BaseView;

public interface StereoContract {

    interface Presenter extends BasePresenter{
        void setAudioEnhance(boolean enable);

        boolean isStereoEnabled(Context context);

        void saveStereoSwitch(Context context, boolean enable);

    }

    interface View extends BaseView<Presenter>{
    }
}
