/*
 * Encodes a nullable list of Strings using FfiConverterSequenceTypeCowString for the payload,
 * behind the same tag byte as the other optional converters: 0 for null, 1 for present.
 */
package mozilla.telemetry.glean.internal

import java.nio.ByteBuffer

object FfiConverterOptionalSequenceTypeCowString: FfiConverterRustBuffer<List<String>?> {
    override fun read(buf: ByteBuffer): List<String>? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterSequenceTypeCowString.read(buf)
    }

    override fun allocationSize(value: List<String>?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // The extra 1 covers the tag byte that write puts before the list.
            return FfiConverterSequenceTypeCowString.allocationSize(value) + 1UL
        }
    }

    override fun write(value: List<String>?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterSequenceTypeCowString.write(value, buf)
        }
    }
}
