/*
 * Holds one nested message either as a built message or as a lazily created builder, and reports
 * changes to an optional parent. While a builder exists, any change drops the cached message, and
 * getMessageOrDefault rebuilds it with buildPartial. getMessage sets the dirty flag, so the next
 * change notifies the parent once.
 */
package unnamed;

public class SingleFieldBuilder implements Message.BuilderParent {
   public Message.Builder builder;
   public Message message;
   public Message.BuilderParent parent;
   public boolean dirty;

   public SingleFieldBuilder(Message message, Message.BuilderParent parent, boolean dirty) {
      this.message = (Message)Preconditions.checkNotNull(message);
      this.parent = parent;
      this.dirty = dirty;
   }

   private void onChanged() {
      if (this.builder != null) {
         this.message = null;
      }

      // The flag stays set when there is no parent, so a parent present later is still notified.
      if (this.dirty) {
         Message.BuilderParent parent = this.parent;
         if (parent != null) {
            parent.onChildDirty();
            this.dirty = false;
         }
      }

   }

   @Override
   public void onChildDirty() {
      this.onChanged();
   }

   public Message getMessage() {
      this.dirty = true;
      return this.getMessageOrDefault();
   }

   /**
    * The builder takes this object as its parent, so its changes come back through onChildDirty.
    * It is filled from the current message and then marked clean.
    */
   public Message.Builder getBuilder() {
      if (this.builder == null) {
         this.builder = (Message.Builder)this.message.newBuilderForType(this);
         this.builder.mergeFrom(this.message);
         this.builder.markClean();
      }

      return this.builder;
   }

   public Message getMessageOrDefault() {
      if (this.message == null) {
         this.message = (Message)this.builder.buildPartial();
      }

      return this.message;
   }

   public SingleFieldBuilder mergeFrom(Message value) {
      // With no builder and the message still equal to the default instance, the value replaces it
      // outright; otherwise it is merged through the builder.
      if (this.builder == null && this.message == this.message.getDefaultInstanceForType()) {
         this.message = value;
      } else {
         this.getBuilder().mergeFrom(value);
      }

      this.onChanged();
      return this;
   }

   public SingleFieldBuilder setMessage(Message value) {
      this.message = (Message)Preconditions.checkNotNull(value);
      if (this.builder != null) {
         this.builder.dispose();
         this.builder = null;
      }

      this.onChanged();
      return this;
   }
}
