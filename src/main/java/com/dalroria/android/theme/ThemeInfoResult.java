/*
 * Plain data holder that fastjson fills from the theme info response: a code and status string
 * plus the list of ThemeInfo entries. Values are public fields and also have getters and setters,
 * and toString gives the line ThemeInfoBean logs after a parse.
 */
package com.dalroria.android.theme;

import java.util.ArrayList;

public class ThemeInfoResult {

    public String code;
    public String status;

    /**
     * This stays null when the response has no data key, so callers must check it before
     * iterating.
     */
    public ArrayList<ThemeInfo> data;

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(ArrayList<ThemeInfo> data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public ArrayList<ThemeInfo> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "ThemeInfoResult{" +
                "code='" + code + '\'' +
                ", status='" + status + '\'' +
                ", data=" + data +
                '}';
    }

}
