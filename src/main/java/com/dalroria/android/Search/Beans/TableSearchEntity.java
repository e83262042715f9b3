/*
 * Declares a class with no fields or methods of its own.
 */
package com.dalroria.android.Search.Beans;

public class TableSearchEntity {
}
