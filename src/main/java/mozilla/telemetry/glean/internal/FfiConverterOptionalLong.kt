/*
 * Encodes a nullable Long as one tag byte, 0 for null or 1 for present, followed by the
 * FfiConverterLong bytes only when present.
 */
package mozilla.telemetry.glean.internal

import java.nio.ByteBuffer

object FfiConverterOptionalLong: FfiConverterRustBuffer<Long?> {
    override fun read(buf: ByteBuffer): Long? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterLong.read(buf)
    }

    /**
     * A null value costs just the tag byte, matching write, which emits only the 0.
     */
    override fun allocationSize(value: Long?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return FfiConverterLong.allocationSize(value) + 1UL
        }
    }

    override fun write(value: Long?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterLong.write(value, buf)
        }
    }
}
