/*
 * Checks that PageLoader asks again for a page whose request could not be built. The first
 * loadNextPage call gets null from createRequest. The second call, made once requests can be
 * built, is expected to ask for index 2, so the failed attempt did not move the index on.
 */
package com.youku.arch.v3.loader;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.youku.arch.v3.IContainer;
import com.youku.arch.v3.io.IRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageLoaderTest {

    @Test
    public void nextPageWithoutARequestIsAskedForAgain() {
        // Every method of this request returns null; it only matters as the object that
        // createRequest hands back.
        final IRequest request = (IRequest) Proxy.newProxyInstance(IRequest.class.getClassLoader(),
                new Class<?>[]{IRequest.class}, (proxy, m, args) -> null);
        final List<Object> requested = new ArrayList<>();
        // The flag is a one-element array because the lambda can only capture effectively final
        // variables, yet the test flips the flag between the two loads.
        final boolean[] ready = {false};
        IContainer<?> page = (IContainer<?>) Proxy.newProxyInstance(IContainer.class.getClassLoader(),
                new Class<?>[]{IContainer.class}, (proxy, m, args) -> {
                    if (m.getName().equals("createRequest")) {
                        // No request can be built until the page is ready, e.g. its builder is set.
                        if (!ready[0]) {
                            return null;
                        }
                        // args[0] is the parameter map given to createRequest, and its index entry
                        // records which page was asked for.
                        requested.add(((Map<?, ?>) args[0]).get("index"));
                        return request;
                    }
                    return m.getReturnType() == boolean.class ? Boolean.FALSE
                            : m.getReturnType() == int.class ? 0 : null;
                });
        @SuppressWarnings("unchecked")
        PageLoader loader = new PageLoader((IContainer) page);

        loader.loadNextPage();
        ready[0] = true;
        loader.loadNextPage();

        assertEquals(List.of((Object) 2), requested);
    }
}
