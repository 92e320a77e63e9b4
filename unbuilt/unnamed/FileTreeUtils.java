/*
 * Directory and metadata helpers over a VirtualFileSystem. createParents walks up from a path to
 * collect the missing ancestors, then creates them outermost first. exists and requireFile both
 * query metadataOrNull, and requireFile fails for an absent file.
 */
package unnamed;

import java.util.Iterator;

import kotlin.collections.ArrayDeque;

public abstract class FileTreeUtils {
    public static final void createParents(VirtualFileSystem fileSystem, FilePath dir, boolean mustCreate)  {
        // collect the missing directories, outermost first
        ArrayDeque arrayDeque = new ArrayDeque();
        FilePath current = dir;
        // For example, if only /a exists and dir is /a/b/c, the deque ends as [/a/b, /a/b/c].
        while (current != null && !fileSystem.exists(current)) {
            arrayDeque.addFirst(current);
            current = current.getParent();
        }
        // With mustCreate set and nothing missing, it reports that dir already exists. With
        // mustCreate false, the same case does nothing.
        if (mustCreate && arrayDeque.isEmpty()) {
            IoFailures.throwWith(dir, " already exists.");
            return;
        }
        Iterator it = arrayDeque.iterator();
        while (it.hasNext()) {
            // Iteration runs outermost first, so each parent exists before its child is created.
            VirtualFileSystem.createDirectoryWithDefaults(fileSystem, (FilePath) it.next(), false, 2, null);
        }
    }

    public static final boolean exists(VirtualFileSystem fileSystem, FilePath file) {
        return fileSystem.metadataOrNull(file) != null;
    }

    public static final FileMetadata requireFile(VirtualFileSystem fileSystem, FilePath file)  {
        FileMetadata metadata = fileSystem.metadataOrNull(file);
        if (metadata != null) {
            return metadata;
        }
        MissingFileFailures.throwWith("no such file: ", file);
        return null;
    }
}
