// Stand-in for the GaiaX template engine's stability module interface (outside code, not served by any registry).
package com.youku.gaiax;

public interface IStable {
    void launchRemote();

    void launchDB();

    boolean templateExistWithAssets(String bizId, String id);

    boolean templateExistWithMemory(String bizId, String id);

    boolean templateExistWithRemote(String bizId, String id);

    void requestRemoteTemplatesWithAsync(String bizId);

    void requestRemoteTemplatesWithSync(String bizId);
}
