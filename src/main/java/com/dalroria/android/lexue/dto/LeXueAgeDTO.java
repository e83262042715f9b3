/*
 * Serializable holder for one age group: a range text, a primitive age that defaults to 0, and the
 * subjects listed for it, each identified only by a boxed subject id.
 */
package com.dalroria.android.lexue.dto;

import java.io.Serializable;
import java.util.List;

public class LeXueAgeDTO implements Serializable {

    public String ageRange;

    public int age;

    public List<AgeSubject> ageSubjectList;

    public static class AgeSubject implements Serializable {

        public Integer subjectId;

    }

}
