package com.youku.upsplayer.module;

import java.util.HashMap;

/**
 * The pay attributes of the player, by name (such as "pay_scenes").
 */
public class VipPayInfo extends HashMap<String, Object> {
}
