/*
 * Carries a TextMetric across the native boundary as a Pointer. Buffers hold that pointer's
 * address as a fixed 8-byte long, which is why allocationSize ignores the value.
 */
package mozilla.telemetry.glean.internal

import com.sun.jna.Pointer

import java.nio.ByteBuffer

public object FfiConverterTypeTextMetric: FfiConverter<TextMetric, Pointer> {
    override fun lower(value: TextMetric) = value.uniffiClonePointer()

    override fun lift(value: Pointer) = TextMetric(value)

    override fun read(buf: ByteBuffer): TextMetric {
        // Pointers are always read as 8 bytes.
        return lift(Pointer(buf.getLong()))
    }

    override fun allocationSize(value: TextMetric) = 8UL

    override fun write(value: TextMetric, buf: ByteBuffer) {
        // Pointers are always written as 8 bytes.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
