package com.youku.oneadsdk.utils;

/**
 * the OnActionListener class
 */
public interface OnActionListener {
    void onAction(ActionEvent actionEvent);

}
