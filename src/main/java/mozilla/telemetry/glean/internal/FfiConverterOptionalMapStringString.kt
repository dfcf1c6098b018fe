/*
 * Encodes a nullable String-to-String map as a tag byte followed, when present, by the
 * FfiConverterMapStringString layout. A null map differs from an empty one: the empty map still
 * writes tag 1 and a zero count.
 */
package mozilla.telemetry.glean.internal

import java.nio.ByteBuffer

object FfiConverterOptionalMapStringString: FfiConverterRustBuffer<Map<String, String>?> {
    override fun read(buf: ByteBuffer): Map<String, String>? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterMapStringString.read(buf)
    }

    /**
     * Null needs 1 byte; a present map needs its map size plus 1 for the tag.
     */
    override fun allocationSize(value: Map<String, String>?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return FfiConverterMapStringString.allocationSize(value) + 1UL
        }
    }

    override fun write(value: Map<String, String>?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterMapStringString.write(value, buf)
        }
    }
}
