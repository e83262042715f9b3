/*
 * Deprecated placeholder whose private constructor prevents instantiation.
 */
package com.youku.smartpaysdk.model;

@Deprecated
public class RuleModel {
    private RuleModel() {}
}
