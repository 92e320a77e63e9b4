package unnamed

import android.util.Log
import com.android.tools.smali.dexlib2.Opcodes
import com.android.tools.smali.dexlib2.dexbacked.DexBackedDexFile

/**
 * Maps DEX class descriptors (L…;) to the DEX file entry name that contains them.
 */
object DexClassIndex {

    private var classToDexPath: Map<String, String>? = null

    /** Metadata list built alongside [classToDexPath]. */
    private var dexFiles: List<DexFileCache.DexFileEntry>? = null

    /** Last path prepared; used to skip redundant [prepare] calls. */
    private var currentDexPath: String? = null

    @Synchronized
    fun indexDexFiles(path: String) {
        val entries = DexFileCache.loadEntries(path)
        if (entries.isEmpty()) {
            Log.w("DexClassIndex", "DexFileCache.prepare returned no entries for $path")
            return
        }
        dexFiles = entries
        // Capacity assumes about 4000 classes per file, e.g. 3 entries presize for 12000.
        val map = HashMap<String, String>(entries.size * 4000)
        for (entry in entries) {
            try {
                // Skip empty entries and entries too large to load safely
                val entrySize = entry.file.length()
                if (entrySize <= 0L) continue
                // Cap is 500 × 1024 × 1024 = 524,288,000 bytes; larger files are skipped unread.
                if (entrySize > 500L * 1024L * 1024L) {
                    Log.w(
                        "DexClassIndex",
                        "Skipping oversized DEX: ${entry.name} (${entrySize / (1024 * 1024)}MB)"
                    )
                    continue
                }
                val bytes = entry.file.readBytes()
                val dex = DexBackedDexFile(Opcodes.getDefault(), bytes)
                for (classDef in dex.classes) {
                    // On duplicate descriptors the first entry scanned wins.
                    map.putIfAbsent(classDef.type, entry.name)
                }
            } catch (oom: OutOfMemoryError) {
                // Abort the index build so a partial index doesn't get kept
                Log.e("DexClassIndex", "OOM loading ${entry.name}; aborting index build", oom)
                System.gc()
                // Clearing both fields keeps isReady false instead of publishing a partial map.
                classToDexPath = null
                dexFiles = null
                return
            } catch (e: Exception) {
                Log.e("DexClassIndex", "Failed to scan ${entry.name}", e)
            }
        }
        // Published only after the full loop; a failed entry just contributes no classes.
        classToDexPath = map
        Log.i("DexClassIndex", "Built class index: ${map.size} classes across ${entries.size} dex files")
    }

    fun getDexFiles(): List<DexFileCache.DexFileEntry> = dexFiles ?: emptyList()

    fun isReady(): Boolean = classToDexPath != null

    /** [smaliClass] is converted to a type descriptor before the lookup. */
    fun findDexPath(smaliClass: String): String? =
        classToDexPath?.get(DescriptorUtils.toDescriptor(smaliClass))

    @Synchronized
    fun clear() {
        classToDexPath = null
        dexFiles = null
        currentDexPath = null
        System.gc()
    }

    @Synchronized
    fun prepare(path: String) {
        // Reuses the index only for the same path with a finished build; an empty or failed build
        // reindexes.
        if (currentDexPath == path && classToDexPath != null) return
        clear()
        currentDexPath = path
        indexDexFiles(path)
    }
}
