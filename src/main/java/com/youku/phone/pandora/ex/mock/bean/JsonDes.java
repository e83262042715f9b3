/*
 * A plain serializable pair of a display name and an API string.
 */
package com.youku.phone.pandora.ex.mock.bean;

import java.io.Serializable;

public class JsonDes implements Serializable {
    public String name;
    public String api;
}
