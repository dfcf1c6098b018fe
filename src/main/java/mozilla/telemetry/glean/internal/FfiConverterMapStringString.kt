/*
 * Converts a String-to-String map to and from a ByteBuffer. The layout is a 4-byte entry count
 * followed by key and value pairs, each written by FfiConverterString.
 * FfiConverterOptionalMapStringString reuses all three methods after its tag byte.
 */
package mozilla.telemetry.glean.internal

import java.nio.ByteBuffer

object FfiConverterMapStringString: FfiConverterRustBuffer<Map<String, String>> {
    override fun write(value: Map<String, String>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterString.write(it.key, buf)
            FfiConverterString.write(it.value, buf)
        }
    }

    override fun read(buf: ByteBuffer): Map<String, String> {
        val len = buf.getInt()
        return buildMap<String, String>(len) {
            repeat(len) {
                val k = FfiConverterString.read(buf)
                val v = FfiConverterString.read(buf)
                // Assigning into the builder means a duplicate key overwrites the earlier value,
                // so the result can be smaller than len.
                this[k] = v
            }
        }
    }

    override fun allocationSize(value: Map<String, String>) =
        4UL +
        value.map {
            FfiConverterString.allocationSize(it.key) + FfiConverterString.allocationSize(it.value)
        }.sum()
}
