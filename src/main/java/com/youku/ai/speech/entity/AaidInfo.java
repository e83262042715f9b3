/*
 * Serializable pair of public strings, an aaid and an MD5 of input parameters, read and written
 * directly with no accessors.
 */
package com.youku.ai.speech.entity;

import java.io.Serializable;

public class AaidInfo implements Serializable {

    private static final long serialVersionUID = -3225408520786917530L;
    public String aaid;

    public String inputParamsMd5;


    @Override
    public String toString() {
        return "AaidInfo{" +
                "aaid='" + aaid + '\'' +
                ", inputParamsMd5='" + inputParamsMd5 + '\'' +
                '}';
    }
}
