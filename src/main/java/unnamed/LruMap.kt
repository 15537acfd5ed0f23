/*
 * Wraps a LinkedHashMap of cache entries whose iteration order is fixed once by the constructor's
 * mode. It offers lookup-or-create, removal by key, and bulk removal of every entry whose key has
 * a given name.
 */
package unnamed

class LruMap(mode: Byte) {

    // Mode 1 keeps insertion order; every other mode keeps access order.
    val mMap: LinkedHashMap<CacheKey, CacheEntry> = when (mode.toInt()) {
        1 -> LinkedHashMap()
        else -> LinkedHashMap<CacheKey, CacheEntry>(0, 0.75f, true)
    }

    fun removeEntry(key: CacheKey): CacheEntry? {
        return mMap.remove(key)
    }

    fun removeByName(name: String): List<CacheEntry> {
        val removed = mutableMapOf<CacheKey, CacheEntry>()
        // Matches are gathered first and removed afterwards, because removing from mMap inside
        // forEach would throw ConcurrentModificationException.
        mMap.forEach { (key, value) ->
            if (key.name == name) {
                removed[key] = value
            }
        }
        removed.keys.forEach {
            mMap.remove(it)
        }
        return removed.values.toList()
    }

    fun getOrCreate(key: CacheKey): CacheEntry {
        var cacheEntry = mMap[key]
        if (cacheEntry == null) {
            cacheEntry = CacheEntry(key)
            mMap[key] = cacheEntry
        }
        return cacheEntry
    }
}
