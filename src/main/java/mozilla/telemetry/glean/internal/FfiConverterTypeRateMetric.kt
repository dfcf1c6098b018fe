/*
 * Passes a RateMetric across the native boundary as a pointer. lower and lift convert to and from
 * the Pointer, while read and write store that pointer's address in a buffer as one 8-byte long.
 */
package mozilla.telemetry.glean.internal

import com.sun.jna.Pointer

import java.nio.ByteBuffer

public object FfiConverterTypeRateMetric: FfiConverter<RateMetric, Pointer> {
    override fun lower(value: RateMetric) = value.uniffiClonePointer()

    override fun lift(value: Pointer) = RateMetric(value)

    override fun read(buf: ByteBuffer): RateMetric {
        // Pointers are always read as 8 bytes.
        return lift(Pointer(buf.getLong()))
    }

    override fun allocationSize(value: RateMetric) = 8UL

    override fun write(value: RateMetric, buf: ByteBuffer) {
        // Pointers are always written as 8 bytes.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
