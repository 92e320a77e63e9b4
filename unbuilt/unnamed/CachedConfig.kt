/*
 * Pairs an AliasBinding config with ConfigBase and passes useCache through.
 */
package unnamed

class CachedConfig(val config: AliasBinding = AliasBinding(),useCache : Boolean = true) : ConfigBase(useCache)
