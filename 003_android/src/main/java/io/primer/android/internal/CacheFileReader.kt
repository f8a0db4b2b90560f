/*
 * Reads the analytics cache file, parses its JSON array into EventInput items and emits them as
 * one list. If anything fails, the cache is reset to empty.
 */
package io.primer.android.internal

import java.io.FileInputStream
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONArray

internal class CacheFileReader(
    private val cache: AndroidAnalyticsSource
) {

    suspend fun read(flowCollector: FlowCollector<List<EventInput>>) {
        // Lines are joined with joinToString's default ", " separator, so the JSON must still
        // parse after that join.
        val fileContent = FileInputStream(cache.fileProvider.filePath())
            .bufferedReader()
            .use { reader -> reader.lineSequence().joinToString() }

        // An empty or whitespace-only file emits nothing and leaves the cache untouched.
        if (fileContent.isNotBlank()) {
            try {
                val result = JSONArray(fileContent)
                    .toSequence()
                    .map(EventInput::fromSerialized)
                    .toList()

                flowCollector.emit(result)
            } catch (e: Exception) {
                // reset the cache since its content could not be read
                cache.saveEvents(emptyList())
            }
        }
    }
}
