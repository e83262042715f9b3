// Stand-in for the Alibaba member SDK's kernel state (outside code, not served by any registry): the SDK stand-in's
// init always fails, so it never reads as initialized.
package com.ali.user.open.core.context;

public class KernelContext {

    public static volatile boolean sdkInitialized;
}
