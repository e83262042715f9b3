/*
 * Keeps the pop layers for one page, created by reflection from a configuration. The configuration
 * is read from a raw resource named after the page or passed in directly. Every created layer sits
 * in the waiting list. When an event's message matches a waiting, unshown layer's show event and
 * its preRequest passes, the layer is also added to the shown list and its info is given to the
 * ActualHandler to open. Layers leave the shown list through the shared CloseCallback.
 * destroyPoplayers tears down both lists through the handler, so the handler must be set before
 * opening or destroying can reach prompt control.
 */
package com.youku.arch.v2.poplayer;

import android.net.Uri;
import android.util.Log;

import com.alibaba.responsive.util.DeviceUtil;
import com.youku.arch.util.ConfigParser;
import com.youku.arch.util.DataUtils;
import com.youku.arch.util.LogUtils2;
import com.youku.arch.util.Preconditions;
import com.youku.arch.util.ReflectionUtil;
import com.youku.arch.v2.page.GenericFragment;
import com.youku.kubus.Event;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PopLayerManager<IP extends IPoplayerBase, PromptControlLayerInfo> {
    /**
     * It is an inner class so it can reach this manager's shown list. The single closeCb instance
     * is given to every layer this manager creates.
     */
    public class CloseCallback {
        public void onPoplayerClosed(IP poplayer) {
            // The layer stays in waitingPoplayers, so once it is removed here it can match its
            // show event again in dispatchEvent.
            shownPoplayers.remove(poplayer);
        }
    }

    private final CloseCallback closeCb = new CloseCallback();
    private final String pageName;
    /**
     * Holds every layer created from the configuration. Entries stay here after being shown, and
     * dispatchEvent subtracts shownPoplayers to find the candidates.
     */
    private final ArrayList<IP> waitingPoplayers = new ArrayList<IP>();
    /**
     * Holds layers whose info was passed on to open and that have not closed since. Each single
     * call on the list is synchronized.
     */
    private final List<IP> shownPoplayers = (List) Collections.synchronizedList(new ArrayList());
    private final GenericFragment fragment;
    private ActualHandler handler;
    private final String TAG = "OneArch.PopLayerManager";

    public interface ActualHandler <IP, PromptControlLayerInfo> {
        void open(PromptControlLayerInfo promptControlInfo);
        void destroy(IP poplayer);
    }

    public void setHandler(ActualHandler handler) {
        this.handler = handler;
    }

    /**
     * Reads the configuration during construction. The handler is still null at this point, so
     * setHandler must be called before events arrive.
     */
    public PopLayerManager(String pageName, GenericFragment fragment) {
        this.fragment = fragment;
        this.pageName = pageName;
        initPoplayers();
    }

    /**
     * Uses the given configuration instead of the page's raw resource. createPoplayers iterates
     * over it directly, so it must not be null.
     */
    public PopLayerManager(String pageName, GenericFragment fragment, PoplayerConfigure config) {
        this.fragment = fragment;
        this.pageName = pageName;
        this.waitingPoplayers.addAll(createPoplayers(config));
    }

    /**
     * With isFragmentStateWillNotSaved true, only layers whose needRemovedOnFragmentDestroy
     * returns true go to the handler; with false, every non-null layer does. Handler exceptions
     * are logged so the teardown continues, and both lists end up empty.
     */
    void destroyPoplayers(boolean isFragmentStateWillNotSaved) {
        Event destroyEvent = new Event("ON_POP_DESTROY");
        for (IP poplayer : waitingPoplayers) {
            if (poplayer == null) continue;
            // A skipped waiting layer gets neither the handler call nor ON_POP_DESTROY, but the
            // clear below still drops it.
            if (isFragmentStateWillNotSaved && !poplayer.needRemovedOnFragmentDestroy()) {
                continue;
            }
            try {
                if (handler != null) {
                    handler.destroy(poplayer);
                }
            } catch (Exception e) {
                Log.e(TAG, DataUtils.getErrorInfoFromException(e));
            }
            poplayer.onReceiveEvent(destroyEvent);
        }
        this.waitingPoplayers.clear();
        int size = this.shownPoplayers.size();
        for (int i = 0; i < size; i++) {
            IPoplayerBase poplayer = this.shownPoplayers.get(i);
            if (poplayer != null
                    && (!isFragmentStateWillNotSaved || poplayer.needRemovedOnFragmentDestroy())) {
                try {
                    if (handler != null) {
                        handler.destroy(poplayer);
                    }
                } catch (Exception e) {
                    Log.e(TAG, DataUtils.getErrorInfoFromException(e));
                }
            }
            // Unlike the waiting loop, this sends ON_POP_DESTROY to every shown layer, including
            // those the filter kept from the handler.
            poplayer.onReceiveEvent(destroyEvent);
        }
        this.shownPoplayers.clear();
    }

    /**
     * Creates one layer per configured bean with this class's class loader. Beans whose class
     * cannot be built are dropped, and each kept layer gets the shared close callback.
     */
    public ArrayList<IP> createPoplayers(PoplayerConfigure config) {
        final ArrayList<IP> ret = new ArrayList();
        for (PoplayerConfigure.PoplayersBean poplayersBean : config.getPoplayers()) {
            IP poplayer = createPoplayer(getClass().getClassLoader(), poplayersBean.getClassName(), poplayersBean);
            if (poplayer != null) {
                poplayer.setCloseCb(closeCb);
                ret.add(poplayer);
            }
        }
        return ret;
    }

    private void initPoplayers() {
        PoplayerConfigure config = null;
        // Without a fragment context nothing is read and the waiting list stays empty.
        if (fragment != null && fragment.getContext() != null) {
            ConfigParser<PoplayerConfigure> configureConfigParser = new ConfigParser<>();
            // For a pageName of home, this reads the raw resource home_poplayer_config from the
            // app's own package.
            config = configureConfigParser.parse(fragment.getContext(),
                    Uri.parse("android.resource://" + fragment.getContext().getPackageName() + "/raw/" + pageName + "_poplayer_config"), PoplayerConfigure.class);
        }
        if (config == null) {
            return;
        }
        for (PoplayerConfigure.PoplayersBean poplayersBean : config.getPoplayers()) {
            IP poplayer = createPoplayer(getClass().getClassLoader(), poplayersBean.getClassName(), poplayersBean);
            if (poplayer != null) {
                poplayer.setCloseCb(closeCb);
                this.waitingPoplayers.add(poplayer);
            }
        }
    }

    /**
     * Both listed jump messages only break out of the switch, so every message, these included,
     * reaches dispatchEvent.
     */
    public void onReceiveEvent(Event msg) {
        switch (msg.message) {
            case "ON_POP_JUMP_FROM_RECOMMEND":
            case "ON_POP_JUMP_FROM_BRICK":
                break;
        }
        dispatchEvent(msg);
    }

    private void dispatchEvent(Event msg) {
        // In a car environment no layer receives the event and nothing opens.
        if (DeviceUtil.isCarEnvironment()) {
            return;
        }
        ArrayList infos = new ArrayList();
        ArrayList<IPoplayerBase> needDispatchToPoplayers = new ArrayList();
        // The candidates are the waiting layers that are not currently shown. Working on a copy
        // lets shownPoplayers change inside the loop.
        needDispatchToPoplayers.addAll(waitingPoplayers);
        needDispatchToPoplayers.removeAll(shownPoplayers);
        for (IPoplayerBase poplayer : needDispatchToPoplayers) {
            String showEvent = poplayer.getShowEvent();
            // Each candidate receives the event whether or not it matches its show event.
            poplayer.onReceiveEvent(msg);

            // Show events match without regard to case, so pageShow matches PAGESHOW. preRequest
            // is checked last, so it runs only for matching layers.
            if (showEvent != null && showEvent.equalsIgnoreCase(msg.message) && poplayer.preRequest()) {
                infos.add(poplayer.getLayerInfo());
                // Newly shown layers join the shown list here, so the following loop passes them
                // this same event again.
                shownPoplayers.add((IP) poplayer);
            }
        }
        for (Object poplayer : shownPoplayers) {
            IP ip = (IP) poplayer;
            ip.onReceiveEvent(msg);
        }

        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.logErrorTagged(TAG, this
                    + "message " + msg.message
                    + " poplayersWaitShow count " + (waitingPoplayers != null ? waitingPoplayers.size() : 0)
                    + " poplayersOnShow count " + (shownPoplayers != null ? shownPoplayers.size() : 0));
        }
        // Opening happens only after all event delivery and logging. With no handler set, the
        // collected infos are discarded.
        for (Object promptControlLayerInfo : infos) {
            if (handler != null) {
                handler.open(promptControlLayerInfo);
            }
        }
    }

    /**
     * Loads the named class and calls its (PoplayersBean, GenericFragment) constructor. Any
     * failure is printed and returns null, which the callers skip.
     */
    private IP createPoplayer(ClassLoader classLoader, String className, PoplayerConfigure.PoplayersBean poplayersBean) {
        try {
            Class taskClz = ReflectionUtil.loadClass(className, true, classLoader);
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.logError(TAG, "IPoplayer newInstance clazz reflection failed");
                Preconditions.checkState(taskClz == null);
            }
            Constructor<?> constructor = ReflectionUtil.getConstructor(taskClz, PoplayerConfigure.PoplayersBean.class, GenericFragment.class);
            if (constructor != null) {
                Object newInstance = constructor.newInstance(poplayersBean, fragment);
                // The cast checks against the IPoplayerBase bound, so a class that does not
                // implement it throws here, is caught as a Throwable, and yields null.
                return (IP) newInstance;
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
