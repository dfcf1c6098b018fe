/*
 * Maps a TimingDistributionMetric to a native Pointer and back. In a buffer it takes exactly 8
 * bytes holding the pointer address, so allocationSize is constant and read consumes exactly what
 * write produced.
 */
package mozilla.telemetry.glean.internal

import com.sun.jna.Pointer

import java.nio.ByteBuffer

public object FfiConverterTypeTimingDistributionMetric: FfiConverter<TimingDistributionMetric, Pointer> {
    override fun lower(value: TimingDistributionMetric) = value.uniffiClonePointer()

    override fun lift(value: Pointer) = TimingDistributionMetric(value)

    override fun read(buf: ByteBuffer): TimingDistributionMetric {
        // Pointers are always read as 8 bytes.
        return lift(Pointer(buf.getLong()))
    }

    override fun allocationSize(value: TimingDistributionMetric) = 8UL

    override fun write(value: TimingDistributionMetric, buf: ByteBuffer) {
        // Pointers are always written as 8 bytes.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
