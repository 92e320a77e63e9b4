/*
 * Declares a streaming XML output API that writes to a Writer given through setOutput. startTag,
 * attribute, attributeNs and text return an XmlWriter so calls can be chained. Every method except
 * setFeature may throw IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;

public interface XmlWriter {
public XmlWriter attribute(String a, String v) throws IOException;
public XmlWriter attributeNs(String n, String a, String v) throws IOException;
public void endTag(String s, String n) throws IOException;
public XmlWriter startTag(String s, String n) throws IOException;
public void flush() throws IOException;
public void setOutput(Writer w) throws IOException;
public void docType(String s) throws IOException;
public void endDocument() throws IOException;
public void setFeature(String a, boolean f);
public XmlWriter text(String t) throws IOException;
public void property(String o, Boolean r) throws IOException;

}
