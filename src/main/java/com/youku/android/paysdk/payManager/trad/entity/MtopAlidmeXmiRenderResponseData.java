package com.youku.android.paysdk.payManager.trad.entity;

/**
 * Body of the cashier render answer. The app hands the answer on as it came and reads none of
 * its fields.
 */
public class MtopAlidmeXmiRenderResponseData {
}
