/*
 * Holds the Chinese tab titles shown by the parent center screens.
 */
package com.dalroria.android.parent.fragment;

/**
 * 家长中心常量管理类
 */
public class ParentHomeConstant {
    public interface TabName {
        String GOOD_PARENT = "家长中心";
        String SET = "设置";
        String MANAGER = "管理";
    }
}
