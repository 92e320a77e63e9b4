/*
 * Keeps one queued channel per name, all sharing a single blocking queue, and creates each channel
 * on its first lookup. get is synchronized, so two threads asking for the same new name receive
 * the same channel. reset drops every channel and every queued item.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class ChannelRegistry implements StyleHolder {
    public volatile boolean closed = false;

    public final Map<String, QueuedChannel> channels = new ConcurrentHashMap<>();
    public final LinkedBlockingQueue<Object> queue = new LinkedBlockingQueue<>();

    @Override
    public synchronized NamedChannel get(String name) {
        QueuedChannel channel = channels.get(name);
        if (channel == null) {
            // A new channel receives the closed flag as a value at creation time, so close reaches
            // only channels created after it.
            channel = new QueuedChannel(name, queue, closed);
            channels.put(name, channel);
        }
        return channel;
    }

    public void reset() {
        channels.clear();
        queue.clear();
    }

    public LinkedBlockingQueue<Object> getQueue() {
        return queue;
    }

    public List<NamedChannel> getChannels() {
        return new ArrayList<>(channels.values());
    }

    public void close() {
        closed = true;
    }

}
