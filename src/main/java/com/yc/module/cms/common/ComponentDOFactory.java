/*
 * Keeps a static registry from module key to an ordered list of sub-factories that build component
 * objects. createComponentWithTag first settles on a template tag, then asks each sub-factory
 * registered under the key, in registration order, and returns the first non-null result.
 * Registration must happen before creation for a key, since an unregistered key yields null. The
 * map is shared by all callers and has no synchronization.
 */
package com.yc.module.cms.common;

import android.text.TextUtils;

import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.Logger2;
import com.yc.module.cms.dos.ComponentDO;
import com.yc.module.cms.dos.ModuleDO;
import com.yc.module.cms.dto.ComponentDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComponentDOFactory {


    /**
     * List order is registration order, and it decides which sub-factory wins when more than one
     * accepts a tag.
     */
    private static Map<String,List<SubFactory>> factoriesByKey = new HashMap<>();

    public static ComponentDO createComponent(String moduleKey, ComponentDTO componentDTO, ModuleDO moduleDO) {

        return createComponentWithTag(moduleKey, componentDTO, moduleDO, null);
    }

    /**
     * 如果外部组件判断不出当前的模板类型，可以通过此方法调用创建任意组件
     * @param tag 需要创建DO的标识组件模板类型
     * @return
     */
    public static ComponentDO createComponentWithTag(String moduleKey, ComponentDTO componentDTO, ModuleDO moduleDO, String tag) {
        // A caller-supplied tag takes precedence over the template's, and in that case
        // componentDTO may reach the sub-factories as null. Without one, a missing DTO, a missing
        // template or an empty template tag returns null before any factory is consulted.
        if (TextUtils.isEmpty(tag)) {
            if (componentDTO == null || componentDTO.template == null) {
                tag = null;
            } else {
                tag = componentDTO.template.tag;
            }
            if (TextUtils.isEmpty(tag)) {
                return null;
            }
        }
        List<SubFactory> subFactoryList = factoriesByKey.get(moduleKey);

        if (ListUtil.isEmpty(subFactoryList)) {
            Logger2.d("ComponentDOFactory","subFactoryMap is empty");
            return null;
        }

        // The first factory that returns non-null stops the search. If every factory returns null,
        // the method returns null.
        for (SubFactory subFactory : subFactoryList){
            ComponentDO componentDO =  subFactory.createComponentDO(componentDTO,moduleDO,tag);
            if (componentDO != null){
                return componentDO;
            }
        }

        return null;
    }

    /**
     * Nothing checks for duplicates, so registering the same sub-factory twice adds it twice.
     * There is no way to unregister.
     */
    public static void registerSubFactory(String key,SubFactory subFactory){
        List<SubFactory> factories = factoriesByKey.get(key);
        if (factories != null){
            factories.add(subFactory);
        }else{
            factories = new ArrayList<>();
            factories.add(subFactory);
            factoriesByKey.put(key,factories);
        }
    }



    public interface SubFactory{
        ComponentDO createComponentDO(ComponentDTO componentDTO,ModuleDO moduleDO,String tag);
    }




}
