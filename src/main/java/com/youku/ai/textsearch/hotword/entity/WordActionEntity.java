package com.youku.ai.textsearch.hotword.entity;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A serializable holder for a JSONObject report. The JSONObject field is transient and is written
 * as its JSON text instead.
 */
public class WordActionEntity implements Serializable {

    private static final long serialVersionUID = -1783769163380950815L;

    private transient JSONObject report;

    /**
     * Writes the default fields first and then the report text, or null. readObject must read them
     * back in this same order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(report == null ? null : report.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // A null text is restored as a null report. Text that fails to parse raises
        // InvalidObjectException, which aborts the deserialization.
        String json = (String) in.readObject();
        try {
            report = json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            throw new InvalidObjectException(e.getMessage());
        }
    }

    public JSONObject getReport() {
        return report;
    }

    public void setReport(JSONObject report) {
        this.report = report;
    }

    @Override
    public String toString() {
        return "WordActionEntity{" +
                "report=" + report +
                '}';
    }
}
