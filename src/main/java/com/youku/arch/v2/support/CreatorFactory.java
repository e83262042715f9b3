/*
 * Builds the module, component and item ProductFactory instances for a page context and offers
 * adapter helpers. Each factory starts with a default creator loaded by reflection from a fixed
 * class name. It then applies the creators configured for its group in the context's config
 * manager: key 0 replaces the default creator and every other key registers a type-specific
 * creator. createAdapterCreator builds the adapter creator by reflection with the context, and
 * collectAdapters gathers the non-null adapters of a slice of a module's components.
 */
package com.youku.arch.v2.support;

import android.util.SparseArray;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.youku.arch.util.ReflectionUtil;
import com.youku.arch.v2.IComponent;
import com.youku.arch.v2.ICreator;
import com.youku.arch.v2.IItem;
import com.youku.arch.v2.IModule;
import com.youku.arch.v2.ProductFactory;
import com.youku.arch.v2.adapter.VBaseAdapter;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.core.Node;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class CreatorFactory {
	public static ProductFactory<IModule, Node> createModuleFactory(IContext context) {
		ICreator<IModule, Node> defaultCreator = (ICreator<IModule, Node>) ReflectionUtil.newInstance("com.youku.arch.v2.creator.ModuleCreator", CreatorFactory.class.getClassLoader());
		ProductFactory<IModule, Node> moduleFactory = new ProductFactory<IModule, Node>(defaultCreator);

		// Group 1 is read for modules here; the component and item factories below read groups 2
		// and 3.
		SparseArray<ICreator> factoryMap = context.getConfigManager().getCreatorGroup(1).getCreators();
		// A null or empty group leaves the factory with only the default creator loaded by
		// reflection.
		if(factoryMap != null && factoryMap.size() > 0) {
			for(int i=0;i<factoryMap.size(); i++) {
				// Key 0 is kept for the default creator, so a config entry under 0 replaces the
				// reflective default instead of being registered as type 0.
				if(factoryMap.keyAt(i) == 0) {
					moduleFactory.setDefaultCreator(factoryMap.valueAt(i));
				} else {
					moduleFactory.register(factoryMap.keyAt(i), factoryMap.valueAt(i));
				}
			}
		}
		return moduleFactory;
	}

	public static ProductFactory<IComponent, Node> createComponentFactory(IContext context) {
		ICreator<IComponent, Node> defaultCreator = (ICreator<IComponent, Node>) ReflectionUtil.newInstance("com.youku.arch.v2.creator.ComponentCreator", CreatorFactory.class.getClassLoader());
		ProductFactory<IComponent, Node> componentFactory = new ProductFactory<IComponent, Node>(defaultCreator);

		// Group 2 holds the component creators, applied with the same key-0 rule as for modules.
		SparseArray<ICreator> factoryMap = context.getConfigManager().getCreatorGroup(2).getCreators();
		if(factoryMap != null && factoryMap.size() > 0) {
			for(int i=0;i<factoryMap.size(); i++) {
				if(factoryMap.keyAt(i) == 0) {
					componentFactory.setDefaultCreator(factoryMap.valueAt(i));
				} else {
					componentFactory.register(factoryMap.keyAt(i), factoryMap.valueAt(i));
				}
			}
		}
		return componentFactory;
	}

	public static ProductFactory<IItem, Node> createItemFactory(IContext context) {
		ICreator<IItem, Node> defaultItemCreator= (ICreator<IItem, Node>) ReflectionUtil.newInstance("com.youku.arch.v2.creator.ItemCreator", CreatorFactory.class.getClassLoader());
		ProductFactory<IItem, Node> itemFactory = new ProductFactory<>(defaultItemCreator);

		// Group 3 holds the item creators, applied with the same key-0 rule.
		SparseArray<ICreator> factoryMap = context.getConfigManager().getCreatorGroup(3).getCreators();
		if(factoryMap != null && factoryMap.size() > 0) {
			for(int i=0;i<factoryMap.size(); i++) {
				if(factoryMap.keyAt(i) == 0) {
					itemFactory.setDefaultCreator(factoryMap.valueAt(i));
				} else {
					itemFactory.register(factoryMap.keyAt(i), factoryMap.valueAt(i));
				}
			}
		}
        return itemFactory;
	}

	/**
	 * Finds the adapter creator class by name and calls its constructor that takes an IContext.
	 */
	public static ICreator createAdapterCreator(IContext context) {
		try {
            Class adapterCreator = ReflectionUtil.forName("com.youku.arch.v2.creator.AdapterCreator", true, CreatorFactory.class.getClassLoader());
            if (adapterCreator != null) {
                Constructor constructor = ReflectionUtil.getConstructor(adapterCreator, IContext.class);
                if (constructor != null) {
                    return (ICreator) constructor.newInstance(context);
                }
            }
        } catch (InstantiationException exception) {
            exception.printStackTrace();
        } catch (IllegalAccessException exception) {
            exception.printStackTrace();
        } catch (InvocationTargetException exception) {
            exception.printStackTrace();
        }
        // Returns null when the class or the constructor is not found, or when construction throws
        // one of the caught reflection exceptions.
        return null;
    }

    /**
     * start is inclusive and end exclusive, as with List.subList, and bounds outside the component
     * list throw IndexOutOfBoundsException.
     */
    public static List<DelegateAdapter.Adapter> collectAdapters(IModule module, int start, int end) {
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        for (IComponent component : module.getComponents().subList(start, end)) {
            VBaseAdapter adapter = component.getAdapter();
            // Components without an adapter are skipped, so the list may be shorter than end -
            // start.
            if (adapter != null) {
                adapters.add(adapter);
            }
        }
        return adapters;
    }

}
