/*
 * Plain holder for one analytics record, read and written through public fields, with constructors
 * that fill the refercode alone, the refercode with type and title, or all five. Fields a
 * constructor leaves out stay null, and position stays 0.
 */
package com.dalroria.android;

public class ChildAnalyticsAgentBean {
    public String refercode;
    public int position;
    public String videoid;
    public String type;
    public String title;

    public ChildAnalyticsAgentBean() {
    }

    public ChildAnalyticsAgentBean(String refercode) {
        this.refercode = refercode;
    }

    public ChildAnalyticsAgentBean(String refercode, String type, String title){
        this.refercode = refercode;
        this.type = type;
        this.title = title;
    }

    public ChildAnalyticsAgentBean(String refercode, int position, String videoid, String type, String title) {
        this.refercode = refercode;
        this.position = position;
        this.videoid = videoid;
        this.type = type;
        this.title = title;
    }

    @Override
    public String toString() {
        // Used for logging; the label reads ChildAnalyticsAgent, not the class name.
        return "ChildAnalyticsAgent{" +
                "refercode='" + refercode + '\'' +
                ", position=" + position +
                ", videoid='" + videoid + '\'' +
                ", type='" + type + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
