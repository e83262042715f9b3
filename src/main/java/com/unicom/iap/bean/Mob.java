/*
 * Holds one carrier account as five plain strings, filled either all at once by the five-argument
 * constructor or one by one through the setters after the empty constructor.
 */
package com.unicom.iap.bean;

/**
 * The carrier account of this phone: user id, request sequence, mobile number, province and area.
 */
public class Mob {

    private String userId;
    private String sequence;
    private String userMob;
    private String province;
    private String area;

    public Mob() {
    }

    public Mob(String userId, String sequence, String userMob, String province, String area) {
        this.userId = userId;
        this.sequence = sequence;
        this.userMob = userMob;
        this.province = province;
        this.area = area;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * sequence has no setter, so it keeps the value given to the constructor, or null when the
     * empty constructor was used.
     */
    public String getSequence() {
        return sequence;
    }

    public String getUserMob() {
        return userMob;
    }

    public void setUserMob(String userMob) {
        this.userMob = userMob;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
