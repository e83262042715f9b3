/*
 * Holds the list of utdid strings parsed from the whitelist JSON and answers whether one id is in
 * it; a null list contains nothing.
 */
package com.youku.onearchdev;

import java.io.Serializable;
import java.util.List;

public class WhiteListDTO implements Serializable{

    // JSON form: {"utdids": ["<utdid>", ...]}

    public List<String> utdids;


    @Override
    public String toString() {
        return "WhiteListDTO{" +
                "utdids=" + (utdids != null ? utdids.toString() : "null") +
                '}';
    }

    public boolean isContainId(String utdid){
        if (utdids != null) {
            return utdids.contains(utdid);
        }
        return false;
    }
}
