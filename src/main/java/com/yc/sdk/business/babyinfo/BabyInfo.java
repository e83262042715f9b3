/*
 * Holds a child's profile that is read from and written to JSON. The setters convert the wire
 * forms into internal strings, and the getters convert them back. Gender arrives as "1" or "2" and
 * is kept as "female" or "male". The birthday arrives as yyyy-MM-dd and is kept as epoch
 * milliseconds in text form, and BabyInfoUtils does the reverse conversions for the getters.
 */
package com.yc.sdk.business.babyinfo;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class BabyInfo extends BaseDTO {

    public String name;
    public long timestamp;
    public String avatar;
    public String gender;
    public String phone;
    public int englishLevel;

    /**
     * Matches the -1 that BabyInfoUtils.genderToIndex returns for any gender other than female or
     * male.
     */
    public static int GENDER_UNKNOWN = -1;

    public String birth;

    public boolean isEmpty() {
        return TextUtils.isEmpty(name) && timestamp > 0 && TextUtils.isEmpty(birth) && TextUtils.isEmpty(gender);
    }

    @Override
    public String toString() {
        return "BabyInfo{" +
                "name='" + name + '\'' +
                ", timestamp=" + timestamp +
                ", avatar='" + avatar + '\'' +
                ", birth='" + birth + '\'' +
                ", gender='" + gender + '\'' +
                ", phone='" + phone + '\'' +
                ", englishLevel=" + englishLevel +
                '}';
    }


    public static String GENDER_BOY = "male";
    public static String GENDER_GIRL = "female";

    /**
     * These are the same numbers as the wire values "2" and "1" accepted by setGender, so
     * getGender writes back what was read.
     */
    public static int GENDER_INDEX_BOY = 2;
    public static int GENDER_INDEX_GIRL = 1;

    @JSONField(name = "gender")
    public void setGender(String gender) {
        final String girl = "1";
        final String boy = "2";
        if (TextUtils.equals(gender, girl)) {
            this.gender = GENDER_GIRL;
        } else if (TextUtils.equals(gender, boy)) {
            this.gender = GENDER_BOY;
        } else {
            // Any other input, null included, is stored as "unknown", which isBoy, isGirl and
            // isValidBabyInfo all treat as having no gender.
            this.gender = "unknown";
        }
    }

    @JSONField(name = "birthday")
    public void setBirth(String birth) {
        String timestampStr = "";
        try {
            // The date is parsed in the device's default time zone, so birth holds the
            // milliseconds of that day's local midnight. A null or unparseable birthday leaves
            // birth as the empty string.
            timestampStr = birth == null ? "" : String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse(birth).getTime());
        } catch (ParseException e) {
        }
        this.birth = timestampStr;
    }

    @JSONField(name = "birthday")
    public String getBirth() {
        return BabyInfoUtils.formatTimestamp("yyyy-MM-dd", birth);
    }

    @JSONField(name = "gender")
    public Integer getGender() {
        int genderInd = BabyInfoUtils.genderToIndex(gender);
        // An unknown gender is written out as null rather than -1.
        return genderInd != GENDER_UNKNOWN ? genderInd : null;
    }

    public Integer getGenderEx() {
        int genderInd = BabyInfoUtils.genderToIndex(gender);
        return genderInd != -1 ? genderInd : -1;
    }

    public boolean isBoy() {
        return GENDER_BOY.equals(gender);
    }

    public boolean isGirl() {
        return GENDER_GIRL.equals(gender);
    }

    /**
     * 是否存在有效的BabyInfo信息
     */
    public boolean isValidBabyInfo() {
        // True if any one of name, birth or a known gender is present; an "unknown" gender on its
        // own does not count.
        return !TextUtils.isEmpty(name) || !TextUtils.isEmpty(birth) || GENDER_BOY.equals(gender) || GENDER_GIRL.equals(gender);
    }

}
