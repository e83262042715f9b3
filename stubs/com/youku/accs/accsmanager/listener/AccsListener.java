// Stand-in for the ACCS push channel's listener type (outside code, not served by any registry).
package com.youku.accs.accsmanager.listener;

public interface AccsListener {
}
