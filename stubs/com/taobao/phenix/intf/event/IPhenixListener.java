// Stand-in for the Phenix image loading SDK (outside code, not served by any registry).
package com.taobao.phenix.intf.event;

/**
 * Told of one kind of image event; returns whether it dealt with it. Listeners written against
 * either event base (PhenixEvent or this version's c_2) override one of the two methods.
 */
public interface IPhenixListener<T extends c_2> {
    @SuppressWarnings("unchecked")
    default boolean onHappen(T event) {
        return onHappen((PhenixEvent) event);
    }

    @SuppressWarnings("unchecked")
    default boolean onHappen(PhenixEvent event) {
        return onHappen((T) event);
    }
}
