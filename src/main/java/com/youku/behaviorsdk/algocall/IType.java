/*
 * Contract for a type with a string name and an integer ID, implemented by the algorithm type and
 * subtype enums.
 */
package com.youku.behaviorsdk.algocall;

public interface IType {

    String typeName();

    int typeId();
}
