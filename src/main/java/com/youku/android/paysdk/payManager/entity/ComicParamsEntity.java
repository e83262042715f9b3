/*
 * Holds the string parameters of a comic payment: auto charge flag, book and segment ids, size,
 * and the bid and sid values. It is a plain Serializable bean whose getters return exactly what
 * the setters stored.
 */
package com.youku.android.paysdk.payManager.entity;

import java.io.Serializable;

/**
 * desc: 漫画付费实体类
 */
public class ComicParamsEntity implements Serializable {

    /**
     * 自动续费
     */
    private String autoCharge;

    /**
     * Stays null until set, like every field here, since none has an initial value.
     */
    private String bid;

    /**
     * 书籍id
     */
    private String bookId;

    /**
     * 高度
     */
    private String height;

    /**
     * The segment getter and setter sit above their field, but they work the same as the others.
     */
    public String getSegmentId() {
        return segmentId;
    }

    public void setSegmentId(String segmentId) {
        this.segmentId = segmentId;
    }

    /**
     * 章节id
     */
    private String segmentId;

    private String sid;

    /**
     * 宽度
     */
    private String width;

    public String getAutoCharge() {
        return autoCharge;
    }

    public void setAutoCharge(String autoCharge) {
        this.autoCharge = autoCharge;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
