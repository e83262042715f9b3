/*
 * EventBus event that requestBabyInfo posts, with updated set to true, after each successful baby
 * info fetch.
 */
package com.dalroria.android.User.Utils;

public class BabyInfoState {
    public boolean updated = false;
}
