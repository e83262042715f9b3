package com.youku.oneplayer;

import com.youku.oneplayer.api.IPlayerService;
import com.youku.oneplayer.api.IPlayerServiceProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * One service per name: setService replaces an earlier one, getService gives null for a name never
 * set.
 */
public class DefaultPlayerServiceProvider implements IPlayerServiceProvider {
    private Map<String, IPlayerService> mServices = new HashMap<>();

    @Override
    public IPlayerService getService(String name) {
        return mServices.get(name);
    }

    @Override
    public void setService(String name, IPlayerService service) {
        mServices.put(name, service);
    }
}
