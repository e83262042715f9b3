/*
 * Declares resume, pause and destroy callbacks matching activity lifecycle stages.
 */
package com.dalroria.android.voice;

public interface IActivityLife{

    void onResume();

    void onPause();

    void onDestroy();
}
