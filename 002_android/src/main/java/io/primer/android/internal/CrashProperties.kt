/*
 * Holds crash stacktrace entries and exposes a serializer and a stacktrace deserializer as shared
 * companion instances.
 */
package io.primer.android.internal

internal data class CrashProperties(internal val stacktrace: List<StacktraceProperties>) :
    BaseCrashProperties() {

    companion object {
        val SERIALIZER = CrashPropertiesSerializer()
        val DESERIALIZER = StacktraceDeserializer()
    }
}
