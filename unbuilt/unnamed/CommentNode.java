/*
 * Wraps a CommentContent as a document node, reading comment and content text through it and
 * forwarding editing and hasText to it. toString gives only the comment markup for a blank node
 * and otherwise the content, or the word null. writeTo always writes the comment, then writes the
 * content when hasContent holds and the content is non-null.
 */
package unnamed;

import java.io.IOException;

public class CommentNode extends DocumentNode implements HtmlWritable {

  public CommentNode() {
    super(new CommentContent());
  }

  public CommentContent getInner() {
    return (CommentContent) super.getContent();
  }

  @Override
  public void startEditing() {
    getInner().beginEdit();
  }

  @Override
  public void stopEditing() {
    getInner().endEdit();
  }

  @Override
  public AbstractNodeList getParentNode() {
    return (AbstractNodeList) super.getParentNode();
  }

  public String getCommentText() {
    return getInner().getComment();
  }

  public String getContentText() {
    return getInner().getContent();
  }

  public boolean hasComment() {
    return !StringUtils.isNullOrEmpty(getCommentText());
  }

  public boolean hasContent() {
    return !isBlank();
  }

  @Override
  public boolean hasText() {
    return getInner().hasText();
  }

  /**
   * Blank needs a non-empty comment and null or empty content, so a node lacking both is not
   * blank.
   */
  public boolean isBlank() {
    return hasComment() && isEmpty();
  }

  public boolean isEmpty() {
    return StringUtils.isNullOrEmpty(getContentText());
  }

  @Override
  public String toString() {
    if(!hasContent()) {
      return "<!--" + getCommentText() + "-->";
    } else {
      String content = getContentText();
      return content == null ? "null" : content;
    }
  }

  @Override
  public void writeTo(XmlWriter writer, boolean allowRaw) throws IOException {
    writeComment(writer, getCommentText());
    if (hasContent()) {
      String content = getContentText();
      if (content != null) {
        writer.text(content);
      }
    }
  }
}
