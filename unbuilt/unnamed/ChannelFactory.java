/*
 * Declares a factory that creates a channel handle from names, an id, a priority and a callback.
 */
package unnamed;

public abstract interface ChannelFactory {
   public ChannelHandle createChannel(String pluginName, String channelName, int channelId, String packageName, String archId, int priority, ChannelCallback impl);
}
