/*
 * Holds one component class and builds four name-to-invoker tables from its annotated public
 * methods: methods, properties, setters and getters. The tables are built on the first lookup or
 * name-list call, and each such call runs loadInvokers when nothing has been loaded yet. Instances
 * come from a ComponentCreator; the default creator reflectively calls a public (Context, int)
 * constructor. The name lists are returned as JSON array strings, for example ["focus","blur"].
 */
package com.taobao.android.weex_framework.platform;

import android.content.Context;
import android.util.Log;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

/**
 * 组件处理器，通过反射收集组件的属性、方法、setter 和 getter，
 * 并通过 createComponent 创建组件实例
 */
public class ComponentHolder {
    /**
     * Set at the end of loadInvokers even when scanning failed partway, so a failed scan is not
     * retried and its tables stay partial.
     */
    private boolean mHasLoaded = false;
    private final Class<?> mClazz;
    private ComponentCreator creator;
    private Map<String, MethodInvoker> mPropertyInvokers;
    private Map<String, MethodInvoker> mMethodInvokers;
    private Map<String, MethodInvoker> setterInvokers;
    private Map<String, MethodInvoker> getterInvokers;

    public ComponentHolder(Class<?> clazz, ComponentCreator creator) {
        this.mClazz = clazz;
        this.creator = creator;
        mPropertyInvokers = new HashMap<>();
        mMethodInvokers = new HashMap<>();
        setterInvokers = new HashMap<>();
        getterInvokers = new HashMap<>();
    }

    public ComponentHolder(Class<?> mClazz) {
        this(mClazz, new ReflectComponentCreator(mClazz));
    }

    /**
     * Synchronized on this holder; with the default creator, the result is null when reflective
     * construction fails.
     */
    public synchronized Object createComponent(Context context, int ref) {

        return creator.create(context, ref);
    }


    private void loadInvokers() {
        if (mHasLoaded) {
            return;
        }
        try {
            // getMethods returns public methods, including inherited ones, so annotated public
            // methods of superclasses are registered too.
            Method[] methods = mClazz.getMethods();
            for (Method method : methods) {
                try {
                    Annotation[] annotations = method.getDeclaredAnnotations();
                    // Each break means a method is registered under only the first recognised
                    // annotation in the returned array, even if it carries several of them.
                    for (Annotation anno : annotations) {
                        if (anno == null) {
                            continue;
                        }
                        if (anno instanceof JSMethod) {
                            JSMethod tmp = (JSMethod) anno;
                            String alias = tmp.alias();
                            // The alias "_" means the Java method name is used, so a method focus
                            // with alias "_" is stored under "focus".
                            if ("_".equals(alias)) {
                                alias = method.getName();
                            }
                            // A duplicate name replaces the earlier entry, and getMethods has no
                            // fixed order, so which duplicate wins is not defined.
                            mMethodInvokers.put(alias, new MethodInvoker(method, tmp.uiThread()));
                            break;
                        } else if (anno instanceof WXComponentProp) {
                            WXComponentProp propAnno = (WXComponentProp) anno;
                            String name = propAnno.name();
                            // Property, setter and getter invokers are always marked to run on the
                            // UI thread.
                            MethodInvoker invoker = new MethodInvoker(method, true);
                            mPropertyInvokers.put(name, invoker);
                            break;
                        } else if (anno instanceof JSSetter) {
                            JSSetter setter = (JSSetter) anno;
                            String name = setter.name();
                            MethodInvoker invoker = new MethodInvoker(method, true);
                            setterInvokers.put(name, invoker);
                            break;
                        } else if (anno instanceof JSGetter) {
                            JSGetter getter = (JSGetter) anno;
                            String name = getter.name();
                            MethodInvoker invoker = new MethodInvoker(method, true);
                            getterInvokers.put(name, invoker);
                            break;
                        }

                    }
                } catch (ArrayIndexOutOfBoundsException | IncompatibleClassChangeError e) {
                    // ignore
                }
            }
        } catch (Exception e) {
            // Errors other than the two caught for each method end the whole scan here; methods
            // not yet visited stay unregistered.
            Log.e("SimpleComponentHolder", "retrievalMethod", e);
        }

        mHasLoaded = true;
    }

    public boolean isPropertyMapEmpty() {
        if (!mHasLoaded) {
            loadInvokers();
        }

        return mPropertyInvokers.isEmpty();
    }

    public MethodInvoker getPropertyInvoker(String key) {
        if (!mHasLoaded) {
            loadInvokers();
        }
        return mPropertyInvokers.get(key);
    }

    public MethodInvoker getInvoker(String method, JSONArray args) {
        if (!mHasLoaded) {
            loadInvokers();
        }
        // A JSMethod name takes precedence over a setter or getter registered under the same name.
        if(mMethodInvokers.containsKey(method)){
            return mMethodInvokers.get(method);
        } else {
            MethodInvoker invoker = null;
            // Arguments decide the direction: "value" with [1] finds the setter, and with [] the
            // getter. args must not be null here, or length() throws NullPointerException.
            if (args.length() > 0) {
                invoker = setterInvokers.get(method);
            } else {
                invoker = getterInvokers.get(method);
            }
            return invoker;
        }
    }

    public String getMethodNames() {
        if (!mHasLoaded) {
            loadInvokers();
        }
        return toJsonArray(mMethodInvokers.keySet());
    }

    public String getSetterNames() {
        if (!mHasLoaded) {
            loadInvokers();
        }
        return toJsonArray(setterInvokers.keySet());
    }

    public String getGetterNames() {
        if (!mHasLoaded) {
            loadInvokers();
        }
        return toJsonArray(getterInvokers.keySet());
    }

    /**
     * Any serialization failure falls back to "[]", which is also what an empty set gives.
     */
    private String toJsonArray(Set<String> keySet) {
        try {
            com.alibaba.fastjson.JSONArray jsonArray = new com.alibaba.fastjson.JSONArray();
            jsonArray.addAll(keySet);
            return jsonArray.toJSONString();
        } catch (Exception e) {
            return "[]";
        }

    }

    public static class ReflectComponentCreator implements ComponentCreator {

        private Class<?> mClazz;
        private Constructor<?> mConstructor;

        public ReflectComponentCreator(Class<?> clazz) {
            this.mClazz = clazz;
        }

        @Override
        public Object create(Context context, int ref) {
            // The constructor is looked up once and cached; if the class has no public (Context,
            // int) constructor, loadConstructor throws a RuntimeException on every create call.
            if (mConstructor == null) {
                loadConstructor();
            }
            Object obj = null;
            try {
                // ref is boxed to Integer, which reflection unboxes for the int parameter; the
                // three caught failures are logged and leave obj null.
                obj = mConstructor.newInstance(context, ref);
            } catch (IllegalAccessException e) {
                Log.e("SimpleComponentHolder", "create", e);
            } catch (InstantiationException e) {
                Log.e("SimpleComponentHolder", "create", e);
            } catch (InvocationTargetException e) {
                Log.e("SimpleComponentHolder", "create", e);
            }
            return obj;
        }

        private void loadConstructor() {
            final Class<?> clazz = mClazz;
            Constructor<?> target;
            try {
                target = clazz.getConstructor(Context.class, int.class);
            } catch (NoSuchMethodException e) {
                throw new RuntimeException("Can't find constructor of component");
            }
            mConstructor = target;
        }

    }
}
