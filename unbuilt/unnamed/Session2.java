/*
 * Content source whose config, layout and style holders are created once with the object. getStyle
 * returns the same ChannelRegistry as getModelInstance, reset does nothing, and getTitle always
 * throws UnsupportedOperationException.
 */
package unnamed;

public class Session2 implements ContentSource {
   public final ChannelRegistry model = new ChannelRegistry();
   public final ConfigHolder inputs = new i80();
   public final LayoutHolder outputs = new g80();

   @Override
   public void reset() {
   }

   @Override
   public ConfigHolder getConfig() {
      return this.inputs;
   }

   @Override
   public LayoutHolder getLayout() {
      return this.outputs;
   }

   @Override
   public StyleHolder getStyle() {
      return this.model;
   }

   @Override
   public String getTitle() {
      throw new UnsupportedOperationException();
   }

   public ChannelRegistry getModelInstance() {
      return this.model;
   }
}
