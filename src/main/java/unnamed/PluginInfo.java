/*
 * Describes one plugin directory: its main.java source, its info.prop metadata file, its absolute
 * path and a fixed BSH icon type. The constructor builds the file paths and then calls load()
 * immediately, so name, author, version and desc are filled in before the object is returned.
 * These four stay null when the info file or a key is missing.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import kotlin.io.CloseableKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class PluginInfo {

    public PluginInfo(File loc) {
        mainFile = new File(loc, "main.java");
        infoFile = new File(loc, "info.prop");
        path = loc.getAbsolutePath();
        type = PluginIconType.BSH;
        load();
    }

    public final void load() {
        // A missing info file returns early and leaves the metadata fields unchanged, which on the
        // first load means all null.
        if (!infoFile.exists()) {
            return;
        }

        try {
            Properties properties = new Properties();
            // The properties are read as UTF-8 through an 8192-char buffer. The stream is closed
            // by closeFinally on both the success and failure paths, with any load error rethrown
            // to the outer catch.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(infoFile), Charsets.UTF_8), 8192);

            try {
                properties.load(bufferedReader);
            } catch (Throwable throwable) {
                try {
                    throw throwable;
                } finally {
                    CloseableKt.closeFinally(bufferedReader, throwable);
                }
            }
            CloseableKt.closeFinally(bufferedReader, null);

            String property = properties.getProperty("name");
            // Each value is trimmed, so "  1.0 " is stored as "1.0"; an absent key becomes null
            // rather than an empty string.
            name = property != null ? StringsKt.trim(property).toString() : null;

            property = properties.getProperty("author");
            author = property != null ? StringsKt.trim(property).toString() : null;

            property = properties.getProperty("version");
            version = property != null ? StringsKt.trim(property).toString() : null;

            property = properties.getProperty("desc");
            desc = property != null ? StringsKt.trim(property).toString() : null;

        } catch (Throwable error) {
            // Any failure, including I/O errors, is logged through Logger2 and swallowed rather
            // than thrown. Fields assigned before the failure keep their new values.
            Logger2.INSTANCE.error(this, error);
        }

    }

    public File mainFile;
    public File infoFile;
    public String path;

    public String name;
    public String author;
    public String version;
    public String desc;

    public final PluginIconType type;

    public final File getMainFile() {
        return mainFile;
    }

    public final String getPath() {
        return path;
    }

    public final String getName() {
        return name;
    }

    public final String getAuthor() {
        return author;
    }

    public final String getVersion() {
        return version;
    }

    public final String getDesc() {
        return desc;
    }

    public final PluginIconType getType() {
        return type;
    }
}
