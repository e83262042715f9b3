/*
 * Top-level bundle of subjects, age groups and one game; its lists must be serializable too for
 * Java serialization to succeed.
 */
package com.dalroria.android.lexue.dto;

import java.io.Serializable;
import java.util.List;

public class LeXueSubjectAllDTO implements Serializable {

    public List<LeXueSubjectDTO> subjectList;

    public List<LeXueAgeDTO> ageList;

    public LexueGameDTO gameDTO;

}
