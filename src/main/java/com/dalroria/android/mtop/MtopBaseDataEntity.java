/*
 * Generic envelope: result holds the typed payload; the other fields carry the server's success
 * flags, codes and error messages.
 */
package com.dalroria.android.Mtop;

import java.io.Serializable;

/**
 * Mtop返回JSonObject对象，分别用不用的字定存储
 */

public class MtopBaseDataEntity<T> implements Serializable{

    public T result;

    public String errors;

    public String msgCode;

    public boolean failure;

    public String topErrorMsg;

    public String errorMessage;

    public boolean success;

    public String topCode;
}
