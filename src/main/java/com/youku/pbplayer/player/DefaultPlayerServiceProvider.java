/*
 * Registry that maps a service-type string to one IPlayerService in a HashMap. setService replaces
 * any earlier entry for the same type, and getService returns null for a type that was never set.
 */
package com.youku.pbplayer.player;

import com.youku.kubus.NoProguard;
import com.youku.pbplayer.player.api.IPlayerService;
import com.youku.pbplayer.player.api.IPlayerServiceProvider;

import java.util.HashMap;
import java.util.Map;

@NoProguard
public class DefaultPlayerServiceProvider implements IPlayerServiceProvider {
    private Map<String, IPlayerService> mServices = new HashMap<>();

    @Override
    public IPlayerService getService(String serviceType) {
        return mServices.get(serviceType);
    }

    @Override
    public void setService(String serviceType, IPlayerService service) {
        mServices.put(serviceType, service);
    }
}
