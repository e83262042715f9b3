/*
 * Resolves service instances by interface class through a process-wide singleton. On the first
 * request for a class name, createService tries the added factories in the order they were added,
 * then the main factory, then the class's ServiceProperty default class, then the default factory.
 * The first non-null result is cached by class name. When nothing is cached, the framework
 * fallback registry is asked on every call and its answer is not cached. The main and default
 * factories can each be set once; later registrations are logged and ignored.
 */
package com.yc.foundation.framework.service;

import android.util.Log;

import com.yc.foundation.framework.FrameworkServiceRegistry;

import java.lang.annotation.Annotation;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ServiceManager {

    /**
     * Keys are fully qualified class names. Only non-null services are stored, so a failed
     * creation is retried on every later request.
     */
    private ConcurrentHashMap<String, Object> serviceCache = new ConcurrentHashMap(32);
    private List<ServiceFactory2> factories = new CopyOnWriteArrayList<>();
    protected static volatile ServiceManager instance;
    private ServiceFactory2 fallbackFactory;
    private ServiceFactory2 mainFactory;
    private ServiceFactory2 defaultFactory;

    private ServiceManager() {
        fallbackFactory = new FrameworkServiceRegistry();
    }

    /**
     * Double-checked lazy creation; the volatile field lets a thread that skips the lock see the
     * fully built instance.
     */
    private static ServiceManager getInstance() {
        if (instance == null) {
            synchronized (ServiceManager.class) {
                if (instance == null) {
                    instance = new ServiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * First registration wins; a later call only logs an error and keeps the earlier factory.
     */
    private void setMainFactory(ServiceFactory2 factory) {
        if (mainFactory != null) {
            Log.e("ChildService", "mainFactory have been created");
            return;
        }
        mainFactory = factory;
    }

    public static void registerMainFactory(ServiceFactory2 factory) {
        getInstance().setMainFactory(factory);
    }

    public static void addFactory(ServiceFactory2 factory) {
        getInstance().factories.add(factory);
    }

    public static <T> T getService(Class<T> clazz) {
        return getInstance().findService(clazz);
    }

    /**
     * The second containsKey check inside the lock stops two threads that both missed the cache
     * from creating the service twice. After creation, later calls read the cache without taking
     * the lock.
     */
    private <T> T findService(Class<T> clazz) {
        String clsName = clazz.getName();
        if (!serviceCache.containsKey(clsName)) {
            synchronized (ServiceManager.class) {
                if (!serviceCache.containsKey(clsName)) {
                    Object service = instance.createService(clsName, clazz);
                    if (service == null) {
                        Log.e("ChildService", "service is null " + clsName + "-" + clazz);
                    } else {
                        serviceCache.put(clsName, service);
                    }
                }
            }
        }
        // Reached on a cache miss when creation failed; the fallback registry's answer is returned
        // but never put in the cache.
        T service = (T) serviceCache.get(clsName);
        if (service == null) {
            synchronized (ServiceManager.class) {
                // 降级吧
                service = (T) fallbackFactory.lookupService(clsName);
            }
        }

        // Whether this is logged depends on the class's ServiceConfig annotation; see
        // logMissingService.
        if (service == null) {
            logMissingService(clazz, clsName, "get0");
        }

        return service;
    }


    /**
     * Instantiates the def class named by the requested class's ServiceProperty annotation through
     * its no-arg constructor. Returns null when the annotation is absent or instantiation fails.
     */
    private Object createServiceFromAnnotation(Class clazz) {
        Object instance = null;
        Annotation ano = clazz.getAnnotation(ServiceProperty.class);
        if (ano instanceof ServiceProperty) {
            Class def = ((ServiceProperty) ano).def();
            try {
                instance = def.newInstance();
            } catch (InstantiationException e) {
                Log.e("ChildService", e.toString());
            } catch (IllegalAccessException e) {
                Log.e("ChildService", e.toString());
            }
        }
        return instance;
    }

    // 主工厂提供的service
    private static final int DefaultService = 3;
    // 确定供应字定义service 这个service 只能有一个（如果要用于兼容外部，根据不同接口做多个默认service 吧）
    private static final int AnnotationService = 1;
    // 注册的service ，正常的
    private static final int RegisterService = 4;
    // 默认的service ，为某接口指定一个实现类库
    private static final int ManualService = 2;

    /**
     * Priority comes from the order of this array, not the numeric values: added factories, then
     * main factory, then annotation default, then default factory.
     */
    private static final int[] searchOrder = {
            RegisterService, DefaultService, AnnotationService, ManualService
    };

    private Object createService(String clsName, Class clazz) {
        Object service = null;
        for (int type : ServiceManager.searchOrder) {
            service = tryCreateService(type, clsName, clazz);
            if (service != null) {
                break;
            }
        }

        if (service == null) {
            logMissingService(clazz, clsName, "createService");
        }
        return service;
    }

    /**
     * Each type maps to one lookup; a type with no matching case leaves the result null.
     */
    private Object tryCreateService(int type, String cls, Class clazz) {
        Object service = null;
        switch (type) {
            case AnnotationService:
                service = createServiceFromAnnotation(clazz);
                break;
            case RegisterService:
                service = lookupInFactories(cls);
                break;
            case DefaultService:
                service = lookupInMainFactory(cls);
                break;
            case ManualService:
                service = lookupInDefaultFactory(cls);
                break;
        }

        return service;
    }

    private Object lookupInMainFactory(String cls) {
        if (mainFactory != null) {
            return mainFactory.lookupService(cls);
        }
        return null;
    }

    private Object lookupInFactories(String cls) {
        Object service = null;
        // Iterating the CopyOnWriteArrayList walks a snapshot, so addFactory during a lookup does
        // not disturb it. The first factory returning non-null wins, and null entries are skipped.
        for (ServiceFactory2 factory : factories) {
            if (factory == null) {
                continue;
            }

            Object found = factory.lookupService(cls);
            if (found != null) {
                service = found;
                break;
            }
        }
        return service;
    }

    private Object lookupInDefaultFactory(String cls) {
        if (defaultFactory != null) {
            return defaultFactory.lookupService(cls);
        }

        return null;
    }

    /**
     * A class marked ServiceConfig with canNull true misses silently; any other class, annotated
     * or not, logs an error tagged with extra.
     */
    private void logMissingService(Class clazz, String cls, String extra) {
        Annotation ano = clazz.getAnnotation(ServiceConfig.class);
        if (ano instanceof ServiceConfig) {
            if (!((ServiceConfig) ano).canNull()) {
                Log.e("ChildService", "no service found " + cls + " extra:" + extra);
            }
        } else {
            Log.e("ChildService", "no service found " + cls + " extra:" + extra);
        }
    }

    /**
     * Like setMainFactory, keeps the first factory and only warns on later calls.
     */
    private void setDefaultFactory(ServiceFactory2 factory) {
        if (defaultFactory != null) {
            Log.w("ChildService", "defaultFactory has been inited");
            return;
        }
        defaultFactory = factory;
    }

    public static void registerDefaultFactory(ServiceFactory2 factory) {
        getInstance().setDefaultFactory(factory);
    }


}
