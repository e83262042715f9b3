package com.youku.arch.v2;

import android.view.View;

import com.youku.arch.view.IService;

import java.util.Map;

/**
 * Creates the presenter of a view type from its configured presenter, model and view class names
 * (set on the page's ConfigManager2); null lets the caller create it by reflection.
 */
public interface IPresenterCreator {

    Object createPresenter(String type, String presenterClassName, String modelClassName,
            String viewClassName, View view, IService service, Map<String, Object> extra);
}
