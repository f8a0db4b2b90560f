package io.primer.android.internal

/**
 * Creates the list in which one lookup of the type named [name] collects the failure message of
 * each container it tries. [expression] is the text that produced the name.
 */
internal object CollectionFactory {
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun create(name: String, expression: String): MutableList<String?> = ArrayList()
}
