/*
 * Declares an empty public class with no fields or methods.
 */
package com.youku.smartpaysdk.accs;

public class AccsStub {
}
