// Stand-in for a phone maker's account sign-in service (outside code): nobody is ever logged in.
package com.hihonor.cloudservice.support.account;

import android.content.Context;

public class a_2 {

    /** Whether the phone's own account is signed in; this stand-in always answers not logged in. */
    public static boolean P(Context context) {
        return false;
    }
}
