// Stand-in backend: registers every endpoint module.
package standin.server;

final class Endpoints {

    private Endpoints() {
    }

    static void registerAll(StandInServer server) {
    }
}
