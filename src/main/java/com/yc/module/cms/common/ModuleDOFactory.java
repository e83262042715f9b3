/*
 * Keeps a static registry from key to an ordered list of sub-factories that build module objects.
 * createModule passes all of its arguments unchanged to each sub-factory under the key, in
 * registration order. It returns the first non-null module, or null when nothing is registered or
 * every factory declines.
 */
package com.yc.module.cms.common;

import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.Logger2;
import com.yc.module.cms.dos.ModuleDO;
import com.yc.module.cms.dos.PageDO;
import com.yc.module.cms.dto.ModuleDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleDOFactory {

    private static Map<String,List<SubFactory>> factoriesByKey = new HashMap<>();

    /**
     * Appending keeps registration order, which is the order createModule tries the factories.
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

    public static ModuleDO createModule(String key, ModuleDTO dto, int pos, PageDO pageDO, boolean isGetData, int maxDataSize){
        List<SubFactory> subFactoryList = factoriesByKey.get(key);

        // Unlike the component factory's debug message, this one is logged at error level and
        // includes the key.
        if (ListUtil.isEmpty(subFactoryList)){
            Logger2.e("ModuleDO","subFactoryMap is empty。key = "+key);
            return null;
        }

        for (SubFactory subFactory : subFactoryList){
            ModuleDO moduleDO = subFactory.createModuleDO(dto,pos,pageDO,isGetData,maxDataSize);
            if (moduleDO != null){
                return moduleDO;
            }
        }
        return null;
    }

    public interface SubFactory{
        ModuleDO createModuleDO(ModuleDTO dto, int pos, PageDO pageDO, boolean isGetData, int maxDataSize);
    }
}
