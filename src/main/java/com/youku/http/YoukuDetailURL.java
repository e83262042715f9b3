/*
 * Constants of service base addresses: a default set, a test set with matching names, and two
 * addresses with no default counterpart.
 */
package com.youku.http;

/** The fixed service addresses of the official and the test environments, chosen from by AppPreferences. */
public interface YoukuDetailURL {
    /**
     * Four of the default constants hold the same string, so they differ only in how callers use
     * them.
     */
    String defaultRecommendUrl = "http://recs.example";
    String defaultRankUrl = "http://recs.example";
    String defaultFeedUrl = "http://recs.example";
    String defaultTfProxyUrl = "http://recs.example";
    String defaultJietuUrl = "http://screenshot.example";
    String defaultTaskReportUrl = "http://task.example";

    /**
     * Each test constant pairs with the default of the same suffix, e.g. testRankUrl with
     * defaultRankUrl.
     */
    String testRecommendUrl = "http://recs-test.example";
    String testRankUrl = "http://recs-test.example";
    String testFeedUrl = "http://recs-test.example";
    String testTfProxyUrl = "http://recs-test.example";
    String testJietuUrl = "http://screenshot-test.example";
    String testTaskReportUrl = "http://task-test.example";

    String tabTestUrl = "http://tabs-test.example";
    String playlogPrepareUrl = "http://history-test.example";
}
