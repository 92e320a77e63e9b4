package unnamed;

/**
 * Message sink whose send forwards to sendWithCallback with a null callback; subclasses implement
 * sending and release.
 */
public abstract class MessageSink {
    public void send(Object message) {
        this.sendWithCallback(message, null);
    }

    public abstract void sendWithCallback(Object message, SendCallback callback);

    public abstract void release();
}
