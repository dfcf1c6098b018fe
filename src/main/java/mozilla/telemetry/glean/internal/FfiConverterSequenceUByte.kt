/*
 * Converts lists of unsigned bytes to and from a byte buffer as a 4-byte count followed by each
 * element written by FfiConverterUByte.
 */
package mozilla.telemetry.glean.internal

import java.nio.ByteBuffer

@Suppress("RedundantVisibilityModifier", "DEPRECATION", "UNUSED_VARIABLE", "OVERLOADS_WITHOUT_DEFAULT_ARGUMENTS")
public object FfiConverterSequenceUByte: FfiConverterRustBuffer<List<UByte>> {
    override fun allocationSize(value: List<UByte>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterUByte.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun read(buf: ByteBuffer): List<UByte> {
        // The count comes from the buffer itself, and a negative count makes List throw.
        return List<UByte>(buf.getInt()) { FfiConverterUByte.read(buf) }
    }

    override fun write(value: List<UByte>, buf: ByteBuffer) {
        buf.putInt(value.size)
        // Elements go out in list order, which read relies on to rebuild them at the same indices.
        value.forEach { FfiConverterUByte.write(it, buf) }
    }
}
