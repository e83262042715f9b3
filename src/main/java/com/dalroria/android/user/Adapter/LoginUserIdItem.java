/*
 * List item for a suggested user id, reporting view type 1.
 */
package com.dalroria.android.User.Adapter;

import com.dalroria.android.Adapter.BaseItemInfo;

public class LoginUserIdItem extends BaseItemInfo<String> {

    @Override
    public int getViewType() {
        return 1;
    }
}
