/*
 * Converts a map from String to a list of Strings to and from a ByteBuffer. It writes a 4-byte
 * entry count, then for each entry the key through FfiConverterString and the list through
 * FfiConverterSequenceString; read must consume fields in exactly this order.
 */
package mozilla.telemetry.glean.internal

import java.nio.ByteBuffer

object FfiConverterMapStringSequenceString: FfiConverterRustBuffer<Map<String, List<String>>> {
    override fun write(value: Map<String, List<String>>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterString.write(it.key, buf)
            // The list carries its own encoding, so its length can vary per entry.
            FfiConverterSequenceString.write(it.value, buf)
        }
    }

    override fun read(buf: ByteBuffer): Map<String, List<String>> {
        val len = buf.getInt()
        return buildMap<String, List<String>>(len) {
            repeat(len) {
                val k = FfiConverterString.read(buf)
                val v = FfiConverterSequenceString.read(buf)
                this[k] = v
            }
        }
    }

    /**
     * The leading 4 is the entry count written by putInt; each entry adds its key size plus its
     * list size.
     */
    override fun allocationSize(value: Map<String, List<String>>) =
        4UL +
        value.map {
            FfiConverterString.allocationSize(it.key) + FfiConverterSequenceString.allocationSize(it.value)
        }.sum()
}
