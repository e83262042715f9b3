package com.youku.arch.slimlady.provider;

import java.util.List;
import java.util.Map;

/**
 * Lists classes that were loaded dynamically, per class loader, so their use can be checked too.
 */
public interface IDynamicClassProvider {
    Map<ClassLoader, List<String>> getClassLoaderAndClassesMap();
}
