package com.youku.skinmanager.entity;

import java.io.Serializable;

/**
 * A skin's configuration: its id and whether its resources are drawn over the default ones.
 */
public class SkinDTO implements Serializable {
    public String skinId;
    public boolean overdraw;
}
