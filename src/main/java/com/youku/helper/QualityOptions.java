package com.youku.helper;

import java.util.ArrayList;
import java.util.List;

/**
 * The video qualities offered for download, in menu order; empty until some are known.
 */
public class QualityOptions {
    private static final List<String> sOptions = new ArrayList<>();

    public static List<String> getOptions() {
        return sOptions;
    }
}
