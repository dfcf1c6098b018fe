/*
 * Passes BooleanMetric objects across the FFI as native pointers: lower and lift trade the object
 * for a pointer, while write and read store that pointer's address as an 8-byte long in a buffer.
 */
package mozilla.telemetry.glean.internal

import com.sun.jna.Pointer
import java.nio.ByteBuffer

@Suppress("RedundantVisibilityModifier", "DEPRECATION", "UNUSED_VARIABLE", "OVERLOADS_WITHOUT_DEFAULT_ARGUMENTS")
public object FfiConverterTypeBooleanMetric: FfiConverter<BooleanMetric, Pointer> {

    override fun lower(value: BooleanMetric): Pointer {
        return value.uniffiClonePointer()
    }

    override fun lift(value: Pointer): BooleanMetric {
        return BooleanMetric(value)
    }

    override fun read(buf: ByteBuffer): BooleanMetric {
        // Pointers are stored as 8 bytes.
        return lift(Pointer(buf.getLong()))
    }

    override fun allocationSize(value: BooleanMetric): ULong = 8UL

    /**
     * This goes through lower, so the stored address is the one uniffiClonePointer returns; read
     * later wraps it via lift in a new BooleanMetric.
     */
    override fun write(value: BooleanMetric, buf: ByteBuffer) {
        // Pointers are stored as 8 bytes.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
