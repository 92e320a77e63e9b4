/*
 * Presents a source iterable lazily through a mapper: each iterator() call wraps a fresh source
 * iterator, and each next() maps one source element, so nothing is cached and iterating twice runs
 * the mapper twice.
 */
package unnamed;

import java.util.Iterator;
import java.util.function.Function;

public class MappingIterable<S, T> implements Iterable<T> {
  public static class MappingIterator<S, T> implements Iterator<T> {
    public final Function<? super S, ? extends T> mapper;
    public final Iterator<? extends S> source;

    public MappingIterator(Iterator<? extends S> source, Function<? super S, ? extends T> mapper) {
      this.source = source;
      this.mapper = mapper;
    }

    @Override
    public final boolean hasNext() {
      return source.hasNext();
    }

    @Override
    public final T next() {
      return mapper.apply(source.next());
    }

    /**
     * Removal goes to the source iterator, so it removes the underlying element and fails the same
     * way that iterator does.
     */
    @Override
    public final void remove() {
      source.remove();
    }
  }

  public final Function<? super S, ? extends T> mapper;
  public final Iterable<? extends S> source;

  public MappingIterable(Iterable<? extends S> source, Function<? super S, ? extends T> mapper) {
    this.source = source;
    this.mapper = mapper;
  }

  @Override
  public final Iterator<T> iterator() {
    return new MappingIterator<>(source.iterator(), mapper);
  }
}
