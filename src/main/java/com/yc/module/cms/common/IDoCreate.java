/*
 * Contract for objects that report the module key and component key they belong to.
 */
package com.yc.module.cms.common;

public interface IDoCreate {
    String getModuleKey();
    String getComponentKey();
}
