/*
 * Declares getSimpleString, a short identifying string, which ItemDTO implements.
 */
package com.yc.module.cms.dto;

public interface SimpleString {
    String getSimpleString();
}
