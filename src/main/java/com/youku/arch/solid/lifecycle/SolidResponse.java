/*
 * Plain mutable record carrying a group name, Status, data string and message.
 */
package com.youku.arch.solid.lifecycle;

import com.youku.arch.solid.Status;

public class SolidResponse {
    public String groupName;
    public Status status;
    public String data;
    public String msg;
}
