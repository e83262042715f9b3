/*
 * Builds a module that treats type 15044 as one more tab type and holds back any type 14907
 * component instead of adding it to its child list. The held component is then exposed through
 * getComponent.
 */
package com.youku.aipartner.module;

import com.youku.arch.core.OnChildAttachStateChangeListener;
import com.youku.arch.v2.IComponent;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.module.TitleModule;

/**
 * TabModule
 *
 */
public class SeeCartonModule extends TitleModule {
    /**
     * Null until a type 14907 component arrives; a later component of that type replaces the
     * earlier one.
     */
    private IComponent component;

    public SeeCartonModule(final IContext pageContext, Node data) {
        super(pageContext, data);
    }

    /**
     * 根据type判断是否是tabModule类型
     */
    @Override
    protected boolean isTabModule(int type) {
        return super.isTabModule(type) || type == 15044 ;
    }

    /**
     * type为14907的component单独保存，其余的正常添加到module内
     */
    @Override
    public void addComponent(int index, IComponent component,
            OnChildAttachStateChangeListener childAttachStateChangeListener) {
        if (component != null && component.getType()==14907){
            this.component = component;
        }else {
            super.addComponent(index, component, childAttachStateChangeListener);
        }
    }

    public IComponent getComponent() {
        return component;
    }
}
