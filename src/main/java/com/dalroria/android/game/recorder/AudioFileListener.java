/*
 * Reports a writer's outcome: a path on success, or an error text on failure.
 */
package com.dalroria.android.game.recorder;

public interface AudioFileListener {
    void onSuccess(String path);

    void onFailure(String error);
}
