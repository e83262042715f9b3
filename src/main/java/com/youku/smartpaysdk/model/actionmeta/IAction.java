package com.youku.smartpaysdk.model.actionmeta;

/**
 * model抽象层
 */
@Deprecated
public interface IAction {
}
