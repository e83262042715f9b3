/*
 * Keeps one process-wide map from play type to Collector, preloaded with null-returning collectors
 * for LIVE and VOD. Callers register a collector per type, may mark it dying, then gather from it;
 * a dying collector is read one last time and then replaced by a null-returning one.
 */
package com.youku.arch.beast.messenger;

import com.youku.arch.beast.BeastZygote;
import com.youku.helper.Logger2;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 调度器的信息采集的注册器
 */
public class MessengerRegistry {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built registry.
     */
    private static volatile MessengerRegistry instance = null;
    public ConcurrentHashMap<BeastZygote.Type, Collector> messengers;

    private MessengerRegistry() {
        messengers = new ConcurrentHashMap<>();
        messengers.put(BeastZygote.Type.LIVE, new Collector() {
            @Override
            public ExtraParams collect() {
                return null;
            }
        });
        messengers.put(BeastZygote.Type.VOD, new Collector() {
            @Override
            public ExtraParams collect() {
                return null;
            }
        });
    }

    public static MessengerRegistry getInstance() {
        if (instance == null) {
            synchronized (MessengerRegistry.class) {
                // This second check stops two threads that both passed the first one from each
                // building a registry.
                if (instance == null) {
                    instance = new MessengerRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * 注册采集器
     *
     * @param type      播放类型
     * @param collector 采集器
     */
    public void register(BeastZygote.Type type, Collector collector) {
        // Replaces any earlier collector for the type, including a dying one.
        messengers.put(type, collector);
    }

    /**
     * 标记当前的信息收集器的状态为即将失效
     * @param type 播放类型
     */
    public void markDying(BeastZygote.Type type) {
        // Throws NullPointerException when no collector is registered for type.
        messengers.get(type).dying = true;
    }

    /**
     *返回采集器内的数据，采集器已被标记失效时，随后替换为空采集器
     *
     * @param type 播放类型
     * @return 采集的数据
     */
    public ExtraParams gather(BeastZygote.Type type) {
        // collect runs before the dying check, so a marked collector still delivers this final
        // result.
        ExtraParams p = messengers.get(type).collect();
        if (messengers.get(type).dying) {
            Logger2.debug("beastLib", "dying last msg");
            messengers.put(type, new Collector() {
                @Override
                public ExtraParams collect() {
                    return null;
                }
            });
        }
        return p;
    }

    /**
     * 信息采集器
     */
    public static abstract class Collector {
        public boolean dying = false;
        public abstract ExtraParams collect();
    }
}
