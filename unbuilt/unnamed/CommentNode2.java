/*
 * Immutable event node holding a comment's kind and text alongside the start and end positions
 * passed to NodeEvent; the constructor throws NullPointerException for a null kind or text, and
 * the event type is always Comment.
 */
package unnamed;

import java.util.Objects;
import java.util.Optional;

public final class CommentNode2 extends NodeEvent {
   public final CommentKind range;
   public final String text;

   public CommentNode2(final CommentKind range, final String text, final Optional start, final Optional end) {
      super(start, end);
      this.range = (CommentKind)Objects.requireNonNull(range);
      this.text = (String)Objects.requireNonNull(text);
   }

   @Override
   public NodeEvent.EventType getEventType() {
      return NodeEvent.EventType.Comment;
   }

   public CommentKind getRange() {
      return this.range;
   }

   public String getText() {
      return this.text;
   }
}
