/*
 * Serializable wrapper for the single request object that PayManager hands to CmbPayHelper for pay
 * types 5 and 6.
 */
package com.youku.android.paysdk.payWays.entity;

import cmbapi.e_2;

import java.io.Serializable;

public class CMBPayEntity implements Serializable {

    public e_2 cmbRequest;
}
