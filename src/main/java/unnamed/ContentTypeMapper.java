/*
 * Maps a list index to a content type for the lazy list: invoke unboxes the index, reads that
 * element of items and returns whatever mapper gives for it.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ContentTypeMapper implements Function1 {
    public final Function1 mapper;
    public final List items;

    public ContentTypeMapper(Function1 mapper, List items) {
        this.mapper = mapper;
        this.items = items;
    }

    public final Object contentTypeAt(int index) {
        return this.mapper.invoke(this.items.get(index));
    }

    @Override
    public Object invoke(Object value) {
        return this.contentTypeAt(((Number) value).intValue());
    }
}
