/*
 * Declares an abstract activity that adds nothing to ChildCMSActivity and leaves all behavior to
 * it and its subclasses.
 */
package com.yc.module.cms.activity;

public abstract class ChildChannelActivity extends ChildCMSActivity {

}
