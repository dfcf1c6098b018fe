/*
 * Passes a TimespanMetric as a native pointer. lift builds a TimespanMetric around an incoming
 * Pointer, lower yields the pointer from uniffiClonePointer, and buffer reads and writes use its
 * address as an 8-byte long.
 */
package mozilla.telemetry.glean.internal

import com.sun.jna.Pointer

import java.nio.ByteBuffer

public object FfiConverterTypeTimespanMetric: FfiConverter<TimespanMetric, Pointer> {
    override fun lower(value: TimespanMetric) = value.uniffiClonePointer()

    override fun lift(value: Pointer) = TimespanMetric(value)

    override fun read(buf: ByteBuffer): TimespanMetric {
        // Pointers are always read as 8 bytes.
        return lift(Pointer(buf.getLong()))
    }

    override fun allocationSize(value: TimespanMetric) = 8UL

    override fun write(value: TimespanMetric, buf: ByteBuffer) {
        // Pointers are always written as 8 bytes.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
