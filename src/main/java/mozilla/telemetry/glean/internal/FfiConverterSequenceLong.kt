/*
 * Serializes a list of Long values into a byte buffer as a 4-byte int count followed by each item
 * in order, and reads it back the same way; allocationSize must cover both parts.
 */
package mozilla.telemetry.glean.internal

import java.nio.ByteBuffer

@Suppress("RedundantVisibilityModifier", "DEPRECATION", "UNUSED_VARIABLE", "OVERLOADS_WITHOUT_DEFAULT_ARGUMENTS")
public object FfiConverterSequenceLong: FfiConverterRustBuffer<List<Long>> {
    override fun allocationSize(value: List<Long>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterLong.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun read(buf: ByteBuffer): List<Long> {
        // The count is read before any item, and a count of zero yields an empty list without
        // touching further bytes.
        return List<Long>(buf.getInt()) { FfiConverterLong.read(buf) }
    }

    override fun write(value: List<Long>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach { FfiConverterLong.write(it, buf) }
    }
}
