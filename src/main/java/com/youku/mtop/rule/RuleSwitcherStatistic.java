/*
 * Declares a public class with no fields, methods or state.
 */
package com.youku.mtop.rule;

public class RuleSwitcherStatistic {
}
