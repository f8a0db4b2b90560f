/*
 * Heap headroom in MiB: maximum heap minus currently used heap.
 */
package io.primer.android.internal

val Runtime.availableMemoryMb: Long
    get() {
        val memoryUtilized = (totalMemory() - freeMemory()) / (1024 * 1024)
        return (maxMemory() / (1024 * 1024)) - (memoryUtilized)
    }
