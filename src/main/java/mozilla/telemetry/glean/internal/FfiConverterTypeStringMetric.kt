/*
 * Converts a StringMetric to and from a native Pointer. write stores the address of the pointer
 * returned by lower as one long, and read rebuilds an object by lifting the long it reads back.
 */
package mozilla.telemetry.glean.internal

import com.sun.jna.Pointer

import java.nio.ByteBuffer

public object FfiConverterTypeStringMetric: FfiConverter<StringMetric, Pointer> {
    override fun lower(value: StringMetric) = value.uniffiClonePointer()

    override fun lift(value: Pointer) = StringMetric(value)

    override fun read(buf: ByteBuffer): StringMetric {
        // Pointers are always read as 8 bytes.
        return lift(Pointer(buf.getLong()))
    }

    override fun allocationSize(value: StringMetric) = 8UL

    override fun write(value: StringMetric, buf: ByteBuffer) {
        // Pointers are always written as 8 bytes.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
