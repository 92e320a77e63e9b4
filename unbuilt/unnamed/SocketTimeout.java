/*
 * Watchdog timeout bound to one socket: on expiry it closes the socket, and it builds
 * SocketTimeoutException values to report the timeout.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

public final class SocketTimeout extends WatchdogTimeout {

    public final Socket socket;

    @Override
    public IOException newTimeoutException(IOException cause) {
        // The cause is attached only when present, so a null cause yields a bare "timeout"
        // exception.
        SocketTimeoutException ioe = new SocketTimeoutException("timeout");
        if (cause != null) {
            ioe.initCause(cause);
        }
        return ioe;
    }

    @Override
    public void cancelSocket() {
        // Close failures are logged rather than thrown, so no Exception escapes; an AssertionError
        // is rethrown unless Utils deems it ignorable, in which case it is logged the same way.
        try {
            this.socket.close();
        } catch (Exception e) {
            Utils.getLogger().log(Level.WARNING, "Failed to close timed out socket " + this.socket, e);
        } catch (AssertionError e) {
            if (!Utils.isIgnorableError(e)) {
                throw e;
            }
            Utils.getLogger().log(Level.WARNING, "Failed to close timed out socket " + this.socket, e);
        }
    }

    public SocketTimeout(Socket socket) {
        super();
        this.socket = socket;
    }
}
