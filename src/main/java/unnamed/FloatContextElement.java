/*
 * Defines a coroutine context element that carries one float, read through floatValue. getKey
 * always returns the shared Key.INSTANCE, so every implementer is stored under that one key. A
 * context built with plus therefore keeps only the latest such element.
 */
package unnamed;

public interface FloatContextElement extends kotlin.coroutines.CoroutineContext.Element {
  Key key = Key.INSTANCE;

  public float floatValue();

  @Override
  default kotlin.coroutines.CoroutineContext.Key getKey() {
    return key;
  }

  public static final class Key implements kotlin.coroutines.CoroutineContext.Key {
    public static final Key INSTANCE = new Key();

    public Key() {
      super();
    }
  }

  /**
   * Forwards fold, get, minusKey and plus to Kotlin's Element.DefaultImpls, so a Java implementer
   * can delegate to the standard context behaviour.
   */
  public abstract class ContextElementDefaults {
    public ContextElementDefaults() {
      super();
    }

    public static <R> R fold(FloatContextElement $this, R initial, kotlin.jvm.functions.Function2<? super R, ? super kotlin.coroutines.CoroutineContext.Element, ? extends R> operation) {
      return kotlin.coroutines.CoroutineContext.Element.DefaultImpls.fold($this, initial, operation);
    }

    public static <E extends kotlin.coroutines.CoroutineContext.Element> E get(FloatContextElement $this, kotlin.coroutines.CoroutineContext.Key<E> key) {
      return kotlin.coroutines.CoroutineContext.Element.DefaultImpls.get($this, key);
    }

    public static kotlin.coroutines.CoroutineContext minusKey(FloatContextElement $this, kotlin.coroutines.CoroutineContext.Key<?> key) {
      return kotlin.coroutines.CoroutineContext.Element.DefaultImpls.minusKey($this, key);
    }

    public static kotlin.coroutines.CoroutineContext plus(FloatContextElement $this, kotlin.coroutines.CoroutineContext context) {
      return kotlin.coroutines.CoroutineContext.Element.DefaultImpls.plus($this, context);
    }
  }
}
