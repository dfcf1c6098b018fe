/*
 * Converts a Long-to-Long map to and from a ByteBuffer. The layout is a 4-byte entry count, then
 * each key followed by its value, both through FfiConverterLong; allocationSize adds up the same
 * pieces that write emits.
 */
package mozilla.telemetry.glean.internal

import java.nio.ByteBuffer

object FfiConverterMapLongLong: FfiConverterRustBuffer<Map<Long, Long>> {
    override fun write(value: Map<Long, Long>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterLong.write(it.key, buf)
            FfiConverterLong.write(it.value, buf)
        }
    }

    override fun read(buf: ByteBuffer): Map<Long, Long> {
        val len = buf.getInt()
        // The count comes straight from the buffer and also sets the initial capacity; a repeated
        // key keeps the value read last.
        return buildMap<Long, Long>(len) {
            repeat(len) {
                val k = FfiConverterLong.read(buf)
                val v = FfiConverterLong.read(buf)
                this[k] = v
            }
        }
    }

    override fun allocationSize(value: Map<Long, Long>) =
        4UL +
        value.map {
            FfiConverterLong.allocationSize(it.key) + FfiConverterLong.allocationSize(it.value)
        }.sum()
}
