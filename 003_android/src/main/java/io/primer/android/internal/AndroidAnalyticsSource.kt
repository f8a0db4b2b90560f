package io.primer.android.internal

import android.content.Context
import java.io.File
import org.json.JSONArray

/**
 * Keeps the unsent events in a file of the app's private storage, so events of a session that
 * ended before they were sent go out on a later start.
 */
internal class AndroidAnalyticsSource(context: Context) {
    private val file = File(context.filesDir, FILE_NAME)

    /**
     * Replaces the file's content with the given events.
     */
    fun write(events: List<AnalyticsEventRequest>) {
        val json = JSONArray()
        events.forEach { json.put(AnalyticsEventRequest.serializer.toJson(it)) }
        synchronized(LOCK) { file.writeText(json.toString()) }
    }

    /**
     * The stored events; an unreadable file is reset and read as empty.
     */
    fun read(): List<AnalyticsEventRequest> = synchronized(LOCK) {
        if (!file.exists()) return emptyList()
        try {
            val json = JSONArray(file.readText())
            (0 until json.length()).map { AnalyticsEventRequest.deserializer.deserialize(json.getJSONObject(it)) }
        } catch (e: Exception) {
            file.delete()
            emptyList()
        }
    }

    private companion object {
        const val FILE_NAME = "primer_analytics.json"
        val LOCK = Any()
    }
}
