/*
 * Builds an immutable chain of text segments. Each link keeps its parent, a Segment2 path and an
 * int weight that OpenGLSL.encode packs from the parent's weight, the FontResolver's descriptor
 * and any metrics stored for the segment. Chains grow through append or appendWords, each of which
 * returns a new link, and equalChains compares two chains link by link.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

public final class CssSelectorChain {

  public final int weight;

  public final Segment2 segment;
  public final CssSelectorChain parent;

  public CssSelectorChain(CssSelectorChain parent, Segment2 segment, int weight){
    this.parent = parent;
    this.segment = segment;
    this.weight = weight;
  }

  public static CssSelectorChain create(String text, int currentWeight){
    return new CssSelectorChain(null,new Segment2(null,text), currentWeight);
  }

  public static CssSelectorChain createResolved(String text, int currentWeight, FontResolver resolver){
    FontDescriptor descriptor = resolver.resolve(text);

    Segment2 segment = new Segment2(null, text);
    // A root uses currentWeight where a later link would use its parent's weight.
    int weight = computeWeight(currentWeight,descriptor,resolver.metrics.get(segment));
    return new CssSelectorChain(null, segment, weight);
  }

  public static boolean equalChains(CssSelectorChain chain0, CssSelectorChain chain1) {
    // Walks both chains upward together; reaching the same link, or both chains ending at once,
    // means they are equal.
    while(chain0 != chain1) {
      if (chain0 == null && chain1 == null) {
        break;
      }

      if (chain0 == null || chain1 == null) {
        return false;
      }

      // Links must agree in weight and text; Objects.equals lets two null texts match.
      if (chain0.weight != chain1.weight || !Objects.equals(chain0.getText(), chain1.getText())) {
        return false;
      }

      chain0 = chain0.parent;
      chain1 = chain1.parent;
    }

    return true;
  }

  public static int computeWeight(int currentWeight, FontDescriptor descriptor, FontMetrics fetchedMetrics) {
    int style, foreground, background;
    if (fetchedMetrics != null) {
      style = fetchedMetrics.style;
      foreground = fetchedMetrics.foreground;
      background = fetchedMetrics.background;
    } else {
      /// 找不到匹配时的默认值
      style = -1;
      foreground = background = 0;
    }

    // The parent's weight is folded into each new weight, so a link's value depends on the whole
    // chain above it.
    return OpenGLSL.encode(currentWeight, descriptor.languageId, descriptor.tokenType, (String)null, style, foreground, background);
  }

  public final CssSelectorChain append(CssSelectorChain prev, String text, FontResolver resolver){
    FontDescriptor descriptor = resolver.resolve(text);



    // Builds on prev, not on this, so appendWords can pass each new link along in turn.
    Segment2 segment = prev.segment.child(text);
    FontMetrics metrics = resolver.metrics.get(segment);

    int weight = computeWeight(prev.weight, descriptor, metrics);

    return new CssSelectorChain(prev, segment, weight);
  }



  public List getParts(){
    return this.segment.toList();
  }


  public CssSelectorChain appendWords(String text, FontResolver resolver){
    if (text == null) {
      return this;
    } else if (text.indexOf(32) == -1) {
      return this.append(this, text, resolver);
    } else {
      String[] words = StringUtils2.split(text, ' ');
      CssSelectorChain result = this;

      String word;
      // Each split word is appended onto the previous result in order, so 'a b' adds two links and
      // the last one is returned.
      for(int index = 0; index < words.length; result = this.append(result, word, resolver)) {
        word = words[index];
        ++index;
      }

      return result;
    }
  }

  public String getText() {
    return this.segment.text;
  }

  public String toString() {
    return String.join(" ", this.getParts());
  }
}
