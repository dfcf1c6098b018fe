/*
 * Serializes a TimerId as its single id field through FfiConverterULong, so its size and layout
 * are exactly those of that one unsigned long value.
 */
package mozilla.telemetry.glean.internal

import java.nio.ByteBuffer

public object FfiConverterTypeTimerId: FfiConverterRustBuffer<TimerId> {
    override fun read(buf: ByteBuffer): TimerId {
        return TimerId(
            FfiConverterULong.read(buf),
        )
    }

    override fun allocationSize(value: TimerId) = (
            FfiConverterULong.allocationSize(value.id)
    )

    override fun write(value: TimerId, buf: ByteBuffer) {
        FfiConverterULong.write(value.id, buf)
    }
}
