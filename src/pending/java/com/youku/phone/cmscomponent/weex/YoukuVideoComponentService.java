/*
 * Android Service that Weex queries to resolve tag names to native classes: "yk.video" maps to a
 * component class, and "yk.page", "yk.ksdata" and "yk.ksevent" map to module classes. Any other
 * name gives null from either getter.
 */
package com.youku.phone.cmscomponent.weex;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.IExternalComponentGetter;
import com.taobao.weex.ui.IExternalModuleGetter;
import com.taobao.weex.ui.component.WXComponent;
import com.youku.phone.cmscomponent.weex.module.KSDataModule;
import com.youku.phone.cmscomponent.weex.module.KSEventModule;
import com.youku.phone.cmscomponent.weex.module.YoukuPageModule;

/**
 *
 * 插件,weex里调用模块化组件
 *
 */
public class YoukuVideoComponentService extends Service implements IExternalComponentGetter, IExternalModuleGetter {

    /**
     * Names JS uses to reach these natives; each must match the string the Weex page registers or
     * requests exactly, since lookup uses equals.
     */
    private static final String YKVIDEO = "yk.video";
    private static final String YKPAGE = "yk.page";
    private static final String YKKSDAYA = "yk.ksdata";
    private static final String YKKSEVENT = "yk.ksevent";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

    /**
     *
     * 提供不同的组件类
     *
     * @param name 组件name
     * @param instance weex实例
     */
    @Override
    public Class<? extends WXComponent> getExternalComponentClass(String name, WXSDKInstance instance) {
        if (YKVIDEO.equals(name)) {
            return YoukuVideoComponent.class;
        }
        // Unknown component names return null.
        return null;
    }

    @Override
    public Class<? extends WXModule> getExternalModuleClass(String name, Context context) {
        if (YKPAGE.equals(name)) {
            return YoukuPageModule.class;
        } else if (YKKSDAYA.equals(name)) {
            return KSDataModule.class;
        }else if (YKKSEVENT.equals(name)) {
            return KSEventModule.class;
        }
        // Unknown module names return null.
        return null;
    }
}
