package com.renretra.tv.lib.ali_tvsharelib.all.nioasynsock;

/**
 * <pre>
 * Asyn Socket Module
 * @note    : #FEAT
 *          : The socket call will return immediately (sync) and the result will be
 *          : switched to the same thread as the call initiator (async).
 */
public class AsynSockModule {
    private static boolean created = false;

    /**
     * Call before creating any socket. create and free map straight onto NioSelectorThread.
     */
    public static void create() {
        NioSelectorThread.createInst();
        created = true;
    }

    public static void free() {
        NioSelectorThread.freeInstIf();
        created = false;
    }

    static boolean isCreated() { return created; }
}
