/*
 * Splits a string on a delimiter character while ignoring delimiters that sit between double
 * quotes. The quote characters stay in the tokens.
 */
package com.youku.playerservice.axp.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class QuotedSplitter {
    private static transient IpChange $ipChange;

    private static int findUnquotedDelimiter(String s, int start, char delimiter) {
        if (AndroidInstantRuntime.support(QuotedSplitter.$ipChange, "20576")) {
            return ((Integer) QuotedSplitter.$ipChange
                    .ipc$dispatch("20576", new Object[]{s, start, delimiter})).intValue();
        }

        boolean inQuotes = false;
        // Each '"' flips the quoted state, so an unmatched quote hides every later delimiter and
        // the rest of the string becomes one token.
        for (int i = start; i < s.length(); ++i) {
            char c = s.charAt(i);
            if (c == '"')
                inQuotes = !inQuotes;
            else if (c == delimiter && !inQuotes) {
                return i;
            }
        }
        return s.length();
    }

    public static List<String> splitUnquoted(String s, char delimiter) {
        if (AndroidInstantRuntime.support(QuotedSplitter.$ipChange, "20604")) {
            return ((List<String>) QuotedSplitter.$ipChange.ipc$dispatch(
                    "20604", new Object[]{s, delimiter}));
        }

        List<String> result = new ArrayList<String>();
        int start = 0;
        // Example with ',': a,"b,c",d gives [a, "b,c", d]. a,,b keeps the empty middle token, but
        // a, gives only [a] and an empty string gives an empty list, because the loop stops once
        // start reaches the length.
        while (start < s.length()) {
            int end = findUnquotedDelimiter(s, start, delimiter);
            result.add(s.substring(start, end));
            // Skip ahead to the next token, beyond the current delimiter.
            start = end + 1;
        }
        return result;
    }

}
