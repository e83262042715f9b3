/*
 * Holds one PopLayerManager per page name in a lazily created, process-wide singleton. Both
 * getters create a manager only when the page has none. They give it a handler that opens layer
 * info through the prompt-control manager's tryOpen and destroys a layer by removing its layer
 * info. Later calls return the existing manager and ignore the fragment and configuration passed
 * in. destroyManager tears down a page's layers and forgets the manager, so the next getter call
 * builds a fresh one.
 */
package com.youku.arch.v2.poplayer;

import com.youku.arch.v2.page.GenericFragment;
import com.youku.promptcontrol.interfaces.PromptControlFactory;
import com.youku.promptcontrol.interfaces.PromptControlLayerInfo;

import java.util.concurrent.ConcurrentHashMap;

public class PopLayerManagerRegistry {

    /**
     * It is volatile so that the double-checked creation in getInstance publishes a fully
     * constructed instance to other threads.
     */
    private volatile static PopLayerManagerRegistry instance;

    public static PopLayerManagerRegistry getInstance() {
        if (null == instance) {  //懒汉模式
            synchronized (PopLayerManagerRegistry.class) {
                if (null == instance) {
                    instance = new PopLayerManagerRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Keyed by page name. Creation and removal also lock on the registry class, so each
     * check-then-put or check-then-remove runs as one step.
     */
    private ConcurrentHashMap<String, PopLayerManager> managers = new ConcurrentHashMap<>();

    public PopLayerManager getManager(String pageName, GenericFragment fragment) {
        if (!managers.containsKey(pageName)) {
            // The class-level lock is shared with the other getter and destroyManager. The second
            // containsKey keeps two threads from both building a manager for the same page.
            synchronized (PopLayerManagerRegistry.class) {
                if (!managers.containsKey(pageName)) {
                    PopLayerManager manager = new PopLayerManager<IPoplayer, PromptControlLayerInfo>(pageName, fragment);
                    managers.put(pageName, manager);
                    // The raw ActualHandler passes Objects. The casts assume IPoplayer layers and
                    // PromptControlLayerInfo infos, which match the manager's type arguments.
                    manager.setHandler(new PopLayerManager.ActualHandler() {
                        @Override
                        public void destroy(Object object) {
                            destroyPoplayer((IPoplayer) object);
                        }

                        @Override
                        public void open(Object object) {
                            openInfo((PromptControlLayerInfo) object);
                        }

                        public void destroyPoplayer(IPoplayer poplayer) {
                            PromptControlFactory.createPromptControlManager().remove(poplayer.getLayerInfo());
                        }

                        public void openInfo(PromptControlLayerInfo layerInfo) {
                            // A prompt-control manager is obtained from the factory on each call
                            // instead of being held by the handler.
                            PromptControlFactory.createPromptControlManager().tryOpen(layerInfo);
                        }
                    });
                }
            }
        }
        return managers.get(pageName);
    }

    /**
     * Works like getManager but builds layers from the given configuration instead of the page's
     * raw resource. If a manager already exists for the page, configure is ignored.
     */
    public PopLayerManager getManagerWithConfig(String pageName, GenericFragment fragment, PoplayerConfigure configure) {
        if (!managers.containsKey(pageName)) {
            synchronized (PopLayerManagerRegistry.class) {
                if (!managers.containsKey(pageName)) {
                    PopLayerManager manager = new PopLayerManager<IPoplayer, PromptControlLayerInfo>(pageName, fragment, configure);
                    manager.setHandler(new PopLayerManager.ActualHandler() {
                        @Override
                        public void destroy(Object object) {
                            destroyPoplayer((IPoplayer) object);
                        }

                        @Override
                        public void open(Object object) {
                            openInfo((PromptControlLayerInfo) object);
                        }

                        public void destroyPoplayer(IPoplayer poplayer) {
                            PromptControlFactory.createPromptControlManager().remove(poplayer.getLayerInfo());
                        }

                        public void openInfo(PromptControlLayerInfo layerInfo) {
                            PromptControlFactory.createPromptControlManager().tryOpen(layerInfo);
                        }
                    });
                    // The manager is stored only after its handler has been set.
                    managers.put(pageName, manager);
                }
            }
        }
        return managers.get(pageName);
    }

    /**
     * Does nothing for an unknown page name. Otherwise it destroys the manager's layers with the
     * given flag and then removes the manager, so the registry no longer hands it out.
     */
    public void destroyManager(String pageName, boolean isFragmentStateWillNotSaved) {
        if (managers.containsKey(pageName)) {
            synchronized (PopLayerManagerRegistry.class) {
                if (managers.containsKey(pageName)) {
                    if (managers.get(pageName) != null) {
                        managers.get(pageName).destroyPoplayers(isFragmentStateWillNotSaved);
                    }
                    managers.remove(pageName);
                }
            }
        }
    }
}
