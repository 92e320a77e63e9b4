/*
 * Represents a module archive whose dex entry is parsed into a DexTree on demand. Its identity,
 * the module name plus the version code, comes from the manifest first and the dex tree second.
 * resolveMetadata fills the metadata fields lazily, and they underpin equals, hashCode and
 * toString. A pending reset request clears that metadata once a tree exists, so the next getter
 * resolves it again; until a tree exists, the identity reads "destroyed".
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public class ModuleEntry extends ApkArchive {
    /**
     * Null or 0 in these metadata fields means unresolved, so each getter calls resolveMetadata
     * again until a value appears.
     */
    public String moduleName;
    public String versionName;
    public int versionCode;
    /**
     * Read and cleared only inside consumeResetRequest, under lock.
     */
    public boolean resetPending;
    public final Object lock = new Object();

    public ModuleEntry(String n, ZipArchive a) {
        super(n, a);
        super.setDirty(false);
    }

    /**
     * Parses the raw dex entry, sets this entry as the tree's owner, and puts a DexTreeEntry
     * wrapper carrying the raw entry's priority and dex index into the archive. When no dex entry
     * exists, the entry name goes to ThrowHelper.throwWithValue, and null is returned only if that
     * call comes back.
     */
    @Override
    public DexTree createEntry() {
        ZipArchive archiveFile = getArchive();
        ApkEntry dexEntry = archiveFile.findEntry(ArscParser.DEX_ENTRY);
        if (dexEntry != null) {
            DexTree dex = DexTree.parse(dexEntry.getData());
            dex.setOwner(this);
            ApkEntry de = new DexTreeEntry(dexEntry.getName(), dex);
            de.setPriority(dexEntry.getPriority());
            de.setDexIndex(dexEntry.getDexIndex());
            archiveFile.putEntry(de);
            return dex;
        }
        ThrowHelper.throwWithValue("Entry not found: ", ArscParser.DEX_ENTRY);
        return null;
    }

    @Override
    public DexTree getTreeEntry() {
        return (DexTree) super.getTreeEntry();
    }

    @Override
    public DexTree getEntry() {
        return (DexTree) super.getEntry();
    }

    @Override
    public String toString() {
        return this.getIdentity();
    }

    /**
     * Equality needs the exact same class and equal identities; calling getIdentity on either side
     * may resolve metadata or consume a pending reset.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj == null || this.getClass() != obj.getClass()) {
            return false;
        } else {
            ModuleEntry other = (ModuleEntry)obj;
            return this.getIdentity().equals(other.getIdentity());
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.getClass(), this.getIdentity());
    }

    /**
     * Example: name "demo" with version code 3 gives "demo-3"; a null name gives an empty string;
     * a pending reset with no tree gives "destroyed".
     */
    public String getIdentity() {
        if (this.consumeResetRequest()) {
            return "destroyed";
        } else {
            String name = this.getModuleName();
            if (name == null) {
                return "";
            } else {
                return name + "-" + this.getVersionCode();
            }
        }
    }

    public String getModuleName() {
        if (this.moduleName == null) {
            this.resolveMetadata();
        }

        return this.moduleName;
    }

    /**
     * A real version code of 0 looks the same as unresolved, so such a module runs resolveMetadata
     * again on every call.
     */
    public int getVersionCode() {
        if (this.versionCode == 0) {
            this.resolveMetadata();
        }

        return this.versionCode;
    }

    public String getVersionName() {
        if (this.versionName == null) {
            this.resolveMetadata();
        }

        return this.versionName;
    }

    /**
     * Manifest values come first; the dex tree then fills only what is still missing.
     */
    public final void resolveMetadata() {
        if (this.hasManifest()) {
            AndroidManifest manifest = this.getManifest();
            Integer minSdk = manifest.getMinSdk();
            if (minSdk != null) {
                // Unlike the name fields, versionCode is overwritten whenever the manifest has a
                // min SDK value, even if it is already set.
                this.versionCode = minSdk;
            }

            if (this.versionName == null) {
                this.versionName = manifest.getLabel();
            }

            if (this.moduleName == null) {
                this.moduleName = manifest.getPackageName();
            }
        }

        if (this.hasTree()) {
            DexTree tree = this.getTreeEntry();
            // The tree version is used only when the manifest left versionCode at 0; it also
            // supplies versionName as its decimal text, e.g. 7 gives "7".
            if (tree.hasVersion() && this.versionCode == 0) {
                int dexVersion = tree.getVersion();
                if (dexVersion != 0) {
                    this.versionCode = dexVersion;
                    if (this.versionName == null) {
                        this.versionName = String.valueOf(dexVersion);
                    }
                }
            }

            if (this.moduleName == null) {
                NameContext nameContext = tree.getNameContext();
                if (nameContext != null) {
                    this.moduleName = nameContext.getName();
                }
            }

        }
    }

    /**
     * With a reset pending and a tree present, the three metadata fields and the flag are cleared
     * and false is returned, so callers resolve again. With a reset pending but no tree, true is
     * returned and the flag stays set. With no reset pending, false is returned.
     */
    public boolean consumeResetRequest() {
        synchronized (this.lock) {
            if (this.resetPending) {
                if (this.hasTree()) {
                    this.versionCode = 0;
                    this.versionName = null;
                    this.moduleName = null;
                    this.resetPending = false;
                    return false;
                }

                return true;
            }
        }

        return false;
    }

    public static ModuleEntry load(String name, InputStream is) throws IOException {
        ZipArchive archive = (new ArchiveReader(is)).read();
        ModuleEntry entry = new ModuleEntry(name, archive);
        // Metadata is resolved here right away rather than on the first getter call.
        entry.resolveMetadata();
        return entry;
    }
}
