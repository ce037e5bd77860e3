package stubserver;

import com.ixleria.backend.BackendServer;

/**
 * The start command's name for the backend stand-in (-Dstart.server): runs BackendServer on the
 * port given.
 */
public class StubServer {
    public static void main(String[] args) throws Exception {
        BackendServer.main(args);
    }
}
