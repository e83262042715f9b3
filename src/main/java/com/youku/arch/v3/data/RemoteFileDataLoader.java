package com.youku.arch.v3.data;

/**
 * Ends the chain of a file-backed request the same way: when the remote loader delivered no
 * answer, the callback is told that none exists.
 */
class RemoteFileDataLoader extends MtopDataLoader {
}
