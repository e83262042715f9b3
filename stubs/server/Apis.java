// Part of the local stand-in for the app's servers (see LocalServer): the groups of handlers, each
// registering its MTOP APIs and routes when the server starts.
package server;

final class Apis {

    private Apis() {
    }

    static void registerAll() {
        HomeApis.register();
        PlayApis.register();
        UserApis.register();
        LearnApis.register();
    }
}
