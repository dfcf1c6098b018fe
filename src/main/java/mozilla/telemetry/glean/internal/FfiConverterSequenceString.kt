/*
 * Converts a list of strings to and from a byte buffer: a 4-byte count, then each string in its
 * own length-prefixed form from FfiConverterString.
 */
package mozilla.telemetry.glean.internal

import java.nio.ByteBuffer

@Suppress("RedundantVisibilityModifier", "DEPRECATION", "UNUSED_VARIABLE", "OVERLOADS_WITHOUT_DEFAULT_ARGUMENTS")
public object FfiConverterSequenceString: FfiConverterRustBuffer<List<String>> {
    override fun allocationSize(value: List<String>): ULong {
        val sizeForLength = 4UL
        // This is an upper bound because each string reserves 3 bytes per char: ["ab"] gives 4 +
        // (4 + 6) = 14.
        val sizeForItems = value.map { FfiConverterString.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun read(buf: ByteBuffer): List<String> {
        return List<String>(buf.getInt()) { FfiConverterString.read(buf) }
    }

    override fun write(value: List<String>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach { FfiConverterString.write(it, buf) }
    }
}
