/*
 * Converts lists of strings to and from a byte buffer, handing every element to FfiConverterString
 * so the count prefix and each string's encoding stay in one format.
 */
package mozilla.telemetry.glean.internal

import java.nio.ByteBuffer

/**
 * Same wire layout as FfiConverterSequenceString: a 4-byte count followed by length-prefixed utf-8
 * strings.
 */
@Suppress("RedundantVisibilityModifier", "DEPRECATION", "UNUSED_VARIABLE", "OVERLOADS_WITHOUT_DEFAULT_ARGUMENTS")
public object FfiConverterSequenceTypeCowString: FfiConverterRustBuffer<List<String>> {
    override fun allocationSize(value: List<String>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterString.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    @Suppress("UNCHECKED_CAST")
    override fun read(buf: ByteBuffer): List<String> {
        return List<String>(buf.getInt()) { FfiConverterString.read(buf) }
    }

    @Suppress("UNCHECKED_CAST")
    override fun write(value: List<String>, buf: ByteBuffer) {
        // An empty list writes just a count of 0, and read then returns an empty list.
        buf.putInt(value.size)

        value.forEach { FfiConverterString.write(it, buf) }
    }
}
