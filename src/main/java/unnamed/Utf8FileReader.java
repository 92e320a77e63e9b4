/*
 * Character reader that decodes with UTF-8 in both constructors; the File constructor opens a
 * FileInputStream, which throws FileNotFoundException when the file cannot be opened.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class Utf8FileReader extends InputStreamReader {
    public Utf8FileReader(File file) throws FileNotFoundException {
        this(new FileInputStream(file));
    }

    public Utf8FileReader(InputStream inputStream) {
        super(inputStream, StandardCharsets.UTF_8);
    }
}
