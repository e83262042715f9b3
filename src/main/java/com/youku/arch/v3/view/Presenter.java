package com.youku.arch.v3.view;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.youku.arch.util.ReflectionUtil;
import com.youku.arch.v2.core.ItemValue;
import com.youku.arch.v3.IItem;
import com.youku.arch.v3.event.EventHandler;

import java.util.Map;

/**
 * Base presenter of a rendered item. Made by name from the component config with the model's and
 * the view's class names, the rendered view, the event handler and the item's config: the view is
 * built at once from the rendered view, the model from its class name; init hands the item to the
 * model.
 */
public abstract class Presenter<D extends IItem<ItemValue>, M extends IContract.Model<D>, V extends IContract.View>
        implements IContract.Presenter<D, M>, EventHandler {

    protected D item;
    protected M model;
    protected V view;
    protected final EventHandler eventHandler;
    protected final Map<String, Object> config;

    @SuppressWarnings("unchecked")
    public Presenter(String mClassName, String vClassName, View renderView, EventHandler eventHandler, String config) {
        this.eventHandler = eventHandler;
        this.config = TextUtils.isEmpty(config) ? null : JSON.parseObject(config);
        ClassLoader loader = getClass().getClassLoader();
        if (!TextUtils.isEmpty(mClassName)) {
            model = (M) ReflectionUtil.newInstance(mClassName, loader);
        }
        if (!TextUtils.isEmpty(vClassName)) {
            Class<?> viewClass = ReflectionUtil.forName(vClassName, true, loader);
            if (viewClass != null) {
                view = (V) ReflectionUtil.instantiate(viewClass, View.class, renderView);
            }
        }
        if (view != null) {
            view.setPresenter(this);
        }
    }

    @Override
    public void init(D item) {
        this.item = item;
        if (model != null) {
            model.parseModel(item);
        }
    }

    public D getItem() {
        return item;
    }

    @Override
    public M getModel() {
        return model;
    }

    public V getView() {
        return view;
    }

    public EventHandler getEventHandler() {
        return eventHandler;
    }

    /** Messages go on to the event handler the presenter was made with. */
    @Override
    public boolean onMessage(String type, Map<String, ?> params) {
        return eventHandler != null && eventHandler.onMessage(type, params);
    }
}
