package com.youku.upsplayer.module;

import java.util.List;

/**
 * The user the UPS answer was made for.
 */
public class User {
    public String uid;
    public boolean vip;
    public boolean disabledPerson;
    public List<Long> idens;
    public List<Long> tags;
}
