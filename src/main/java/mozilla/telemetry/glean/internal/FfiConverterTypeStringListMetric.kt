/*
 * Moves a StringListMetric handle as a raw native pointer. lower passes on the pointer from
 * uniffiClonePointer, lift wraps an incoming pointer in a new StringListMetric, and read and write
 * carry its address as an 8-byte long.
 */
package mozilla.telemetry.glean.internal

import com.sun.jna.Pointer

import java.nio.ByteBuffer

public object FfiConverterTypeStringListMetric: FfiConverter<StringListMetric, Pointer> {
    override fun lower(value: StringListMetric) = value.uniffiClonePointer()

    override fun lift(value: Pointer) = StringListMetric(value)

    override fun read(buf: ByteBuffer): StringListMetric {
        // Pointers are always read as 8 bytes.
        return lift(Pointer(buf.getLong()))
    }

    override fun allocationSize(value: StringListMetric) = 8UL

    override fun write(value: StringListMetric, buf: ByteBuffer) {
        // Pointers are always written as 8 bytes.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
