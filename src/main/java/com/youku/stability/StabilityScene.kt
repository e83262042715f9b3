/*
 * Lists stability scenes, each with a display name and a numeric key that fromKey maps back to a
 * scene.
 */
package com.youku.stability

/**
 * 稳定性场景
 */
enum class StabilityScene(val info: String, val key: Int) {

    /**
     * 默认场景
     */
    DEFAULT("Default", 500),

    /**
     * 播放层
     */
    PLAYER("Player", 10000),

    /**
     * 播放业务层
     */
    PLAY_PAGE("PlayPage", 11000),

    /**
     * 互动层
     */
    VIC("Interact", 12000),

    /**
     * 浮层
     */
    POP("PopLayer", 13000),

    /**
     * 弹幕
     */
    BARRAGE("Barrage", 14000),

    /**
     * 广告
     */
    AD("Ad", 15000),

    /**
     * VIP
     */
    VIP("VIP", 16000),

    /**
     * 星球
     */
    PLANET("Planet", 17000);

    /**
     * Returns the first entry with an equal key, so 11000 gives PLAY_PAGE and 12345 gives null; as
     * a member, it must be called on some entry.
     */
    fun fromKey(key: Int): StabilityScene? {
        StabilityScene.values().forEach { it: StabilityScene ->
            if (it.key == key) {
                return it
            }
        }
        return null
    }
}
