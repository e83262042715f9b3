// Stand-in for the experiment client's query interface (its package holds no first-commit file).
package com.tmall.wireless.ant;

/**
 * The experiment client as the app queries it.
 */
public interface Ant {
    /** The assigned group's value of the experiment on this page or module, or null. */
    String getExperimentValue(String page);
}
