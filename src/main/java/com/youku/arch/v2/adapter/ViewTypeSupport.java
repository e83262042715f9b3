package com.youku.arch.v2.adapter;

import android.util.SparseArray;

import com.youku.arch.v2.view.config.ComponentConfigBean;
import com.youku.arch.v2.view.config.RenderConfigManager;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

/**
 * The view types of a page, read from its component config file: for each view type its layout,
 * its view holder class and, for an MVP item, its model, presenter and view classes.
 */
public class ViewTypeSupport {

    private final SparseArray<ViewTypeConfig> configs = new SparseArray<>();

    public ViewTypeSupport() {
    }

    /** Reads the view types of the config file; a file that cannot be read gives none. */
    public ViewTypeSupport(String configPath) {
        ComponentConfigBean bean = RenderConfigManager.getInstance()
                .loadConfig(AppInfoProvider2.getApplication(), configPath);
        if (bean == null || bean.getComponents() == null) {
            return;
        }
        for (ComponentConfigBean.ComponentBean component : bean.getComponents()) {
            if (component == null || component.getViewTypes() == null) {
                continue;
            }
            for (ComponentConfigBean.ComponentBean.ItemBean item : component.getViewTypes()) {
                ViewTypeConfig config = new ViewTypeConfig();
                config.setViewType(item.getType());
                config.setPrimaryLayoutName(item.getLayoutID());
                config.setViewHolderClassName(item.getViewHolder());
                config.setModel(item.getModel());
                config.setPresent(item.getPresent());
                config.setView(item.getView());
                configs.put(item.getType(), config);
            }
        }
    }

    public static ViewTypeSupport fromConfig(String configPath) {
        return new ViewTypeSupport(configPath);
    }

    /** Every view type's config, by view type. */
    public SparseArray<ViewTypeConfig> getConfigs() {
        return configs;
    }

    /** The config of the view type, or null when the file names none. */
    public ViewTypeConfig getViewTypeConfig(int viewType) {
        return configs.get(viewType);
    }
}
