package com.youku.phone.freeflow.unicom;

import java.util.ArrayList;

/**
 * Asks the unicom free-flow service for a list of entries of the given types. That service is
 * not reachable from this build, so there is never a list: null, which FreeFlowApi passes on as
 * "nothing found".
 */
public class UnicomListQuery {

    public static ArrayList<String> query(String source, String sourceTag, String type, ArrayList<String> types) {
        return null;
    }
}
