package unnamed;

import java.io.InputStream;

/**
 * Pull parser that reports an XML document as a sequence of events.
 */

public interface XmlPullReader {
    // Event names, indexed by event type.
    String[] EVENT_NAMES = {"START_DOCUMENT", "END_DOCUMENT", "START_TAG", "END_TAG", "TEXT", "CDSECT", "ENTITY_REF",
            "IGNORABLE_WHITESPACE", "PROCESSING_INSTRUCTION", "COMMENT", "DOCDECL"};


    void setInput(InputStream inputStream, String encoding) throws XmlPullException;
    void require(int type, String namespace, String name) throws XmlPullException;
    /**
     * The returned value indexes EVENT_NAMES. For example, 2 gives "START_TAG".
     */
    int getEventType();
    String getAttributeValue(String namespace, String name);

    int getColumnNumber();
    int getLineNumber();
    String getName();
    String getPositionDescription();
    int getDepth();

    int next();

    void setFeature(String name, boolean state) throws XmlPullException;
}
