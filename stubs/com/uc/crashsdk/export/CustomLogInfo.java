// Stand-in for the UC crash SDK (crash reporting: logs what it is given) (outside code, not served by any registry).
package com.uc.crashsdk.export;

import java.util.ArrayList;

/** What a custom crash log holds: its text, type and the thread stacks to dump. */
public class CustomLogInfo {
    public final StringBuffer mData;
    public final String mLogType;
    public ArrayList<Integer> mDumpTids;
    public boolean mAddHeader = true;
    public boolean mAddFooter = true;

    public CustomLogInfo(StringBuffer data, String logType) {
        this.mData = data;
        this.mLogType = logType;
    }
}
