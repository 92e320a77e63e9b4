package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

/**
 * Wraps another headers builder so that names pass through normalizeName and values through
 * checkValue before being stored, while reads decode what the delegate holds. All storage stays in
 * the delegate; this class keeps only the case-insensitivity flag. build and entries both go
 * through HeadersImpl.build, so entries reflects the delegate's contents at call time.
 */
public final class HeadersBuilderWrapper implements HeadersBuilder {
    public final HeadersBuilder delegate;
    public final boolean caseInsensitiveName;

    public HeadersBuilderWrapper(HeadersBuilder headersBuilder) {
        super();
        this.delegate = headersBuilder;
        // Read once here; isCaseInsensitive returns this copy rather than asking the delegate
        // again.
        this.caseInsensitiveName = headersBuilder.isCaseInsensitive();
    }

    @Override
    public void append(String name, String value) {
        this.delegate.append(HeaderUtils.normalizeName$default(name, false, 1, null), HeaderUtils.checkValue(value));
    }

    @Override
    public void appendAll(HeadersSource headersSource) {
        // Unlike the other append methods, this one neither normalizes names nor checks values
        // itself; the helper receives the raw source.
        HeadersImpl.appendAll(this.delegate, headersSource);
    }

    @Override
    public void appendAll(String name, Iterable values) {
        String normalized = HeaderUtils.normalizeName$default(name, false, 1, null);
        // collectionSizeOrDefault presizes the list with the collection's size, or 10 for an
        // Iterable that is not a Collection.
        Collection checked = new ArrayList(CollectionsKt.collectionSizeOrDefault(values, 10));
        for(Object value: values) {
            // All values are checked before the delegate is called, so a value that makes
            // checkValue throw stops the call before anything is appended.
            checked.add(HeaderUtils.checkValue(((String)value)));
        }
        this.delegate.appendAll(normalized, checked);
    }

    @Override
    public Headers build() {
        return HeadersImpl.build(this.delegate);
    }

    @Override
    public void clear() {
        this.delegate.clear();
    }

    @Override
    public Set entries() {
        // Builds a fresh Headers from the delegate on every call, so each call costs a full build.
        return HeadersImpl.build(this.delegate).entries();
    }

    @Override
    public List get(String name) {
        Iterable values = this.delegate.get(HeaderUtils.normalizeName$default(name, false, 1, null));
        // A name the delegate does not hold yields null, not an empty list.
        if(values == null) {
            return null;
        }
        ArrayList decoded = new ArrayList(CollectionsKt.collectionSizeOrDefault(values, 10));
        for(Object value: values) {
            decoded.add(HeaderUtils.decode$default(((String)value), 0, 0, true, null, 11, null));
        }
        return decoded;
    }

    @Override
    public boolean isCaseInsensitive() {
        return this.caseInsensitiveName;
    }

    @Override
    public boolean isEmpty() {
        return this.delegate.isEmpty();
    }

    @Override
    public Set names() {
        Iterable names = (Iterable)this.delegate.names();
        Collection decoded = new ArrayList(CollectionsKt.collectionSizeOrDefault(names, 10));
        for(Object name: names) {
            decoded.add(HeaderUtils.decode$default(((String)name), 0, 0, false, null, 15, null));
        }
        // Converting to a set collapses names that become identical after decoding.
        return CollectionsKt.toSet(decoded);
    }
}
