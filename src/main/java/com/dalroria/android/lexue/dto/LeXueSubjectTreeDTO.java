/*
 * Wraps one subject with hasPrev and hasNext flags, which default to false.
 */
package com.dalroria.android.lexue.dto;

import java.io.Serializable;

public class LeXueSubjectTreeDTO implements Serializable {

    public LeXueSubjectDTO subject;

    public boolean hasPrev;

    public boolean hasNext;

}
