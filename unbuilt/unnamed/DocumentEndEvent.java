/*
 * Marks the end of a parsed document, keeping whether that end was implicit and handing the
 * optional start and end marks to ParseEvent.
 */
package unnamed;

import java.util.Optional;

public final class DocumentEndEvent extends ParseEvent {
  /**
   * Public and final, so it is set once here and also readable directly, not only through
   * isImplicit.
   */
  public final boolean implicit;

  public DocumentEndEvent(boolean implicit, Optional startMark, Optional endMark) {
    super(startMark, endMark);
    this.implicit = implicit;
  }
  @Override
  public ParseEvent.Id getEventId() {
    return ParseEvent.Id.DocumentEnd;
  }

  public boolean isImplicit() {
    return this.implicit;
  }
  /**
   * Renders as "-DOC", with " ..." appended only when the document end was explicit.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("-DOC");

    if(!this.isImplicit()) {
      builder.append(" ...");
    }
    return builder.toString();
  }
}
