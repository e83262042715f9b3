// Stand-in for the Taobao login SDK's registration agreement dialog, which the app subclasses to fill in its own
// agreement text (outside code, not served by any registry).
package com.taobao.login4android.ui;

import androidx.fragment.app.DialogFragment;

public class TaobaoRegProtocolDialogFragment extends DialogFragment {
}
