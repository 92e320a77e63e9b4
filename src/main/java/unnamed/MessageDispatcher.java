/*
 * Routes BridgeMessage2 requests to handlers kept in a concurrent map keyed by their what code.
 * dispatch looks up the handler and returns its reply. If no handler is registered, or if the
 * handler throws, it logs the problem and answers with an empty Bundle and code 9999. That reply
 * is sent only when the message id is above zero; otherwise it returns null. nextId hands out
 * increasing ids starting at 1.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class MessageDispatcher {
    public final String name;
    public final ConcurrentHashMap handlers = new ConcurrentHashMap();
    public final AtomicLong counter = new AtomicLong(1L);

    public interface Handler2 {
        BridgeMessage2 handle(BridgeMessage2 request);
    }

    public final BridgeMessage2 dispatch(BridgeMessage2 msg) {
        Handler2 handler = (Handler2) handlers.get(msg.getWhat());
        if (handler == null) {
            HookLogger.warn("[" + name + "] no handler for what=" + msg.getWhat() + " from=" + msg.getFrom(), name);
            // Messages with an id of 0 or below get null instead of an error reply.
            return msg.getId() > 0L ? msg.reply(new android.os.Bundle(), 9999) : null;
        }
        try {
            return handler.handle(msg);
        } catch (Exception e) {
            HookLogger.errorWithThrowable("[" + name + "] handler crash what=" + msg.getWhat(), e, name);
        }
        return msg.getId() > 0L ? msg.reply(new android.os.Bundle(), 9999) : null;
    }

    /**
     * getAndIncrement returns the old value, so the first call yields 1 and the next yields 2.
     */
    public final long nextId() {
        return counter.getAndIncrement();
    }

    /**
     * A later registration for the same what replaces the earlier handler; ConcurrentHashMap
     * rejects a null handler with NullPointerException.
     */
    public final void register(int what, Handler2 handler) {
        handlers.put(what, handler);
    }

    public MessageDispatcher(String name) {
        super();
        this.name = name;
    }
}
