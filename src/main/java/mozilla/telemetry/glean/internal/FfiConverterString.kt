package mozilla.telemetry.glean.internal

import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction

// Strings cross the FFI as utf-8 bytes.
//  - `lift`/`lower` put the bytes alone into a RustBuffer; its `len` carries the length.
//  - `read`/`write` prefix the bytes with their length as a 4-byte int.
@Suppress("RedundantVisibilityModifier", "DEPRECATION", "UNUSED_VARIABLE", "OVERLOADS_WITHOUT_DEFAULT_ARGUMENTS")
object FfiConverterString: FfiConverter<String, RustBuffer.ByValue> {

    /**
     * For example, "abc" reserves 4 + 3 * 3 = 13 bytes, while write puts only 4 + 3 = 7.
     */
    @Suppress("UNCHECKED_CAST")
    override fun allocationSize(value: String): ULong {

        // 4 bytes to store our length, and at most 3 utf-8 bytes per char.
        return 4UL + value.length.toULong() * 3UL
    }

    /**
     * Invalid utf-8 here is replaced rather than rejected, unlike the strict encoding in toUtf8.
     */
    override fun read(buf: ByteBuffer): String {
        val len = buf.getInt()
        val byteArr = ByteArray(len)
        buf.get(byteArr)
        return byteArr.toString(Charsets.UTF_8)
    }

    override fun lift(value: RustBuffer.ByValue): String {
        try {
            val byteArr = ByteArray(value.len.toInt())
            value.asByteBuffer()!!.get(byteArr)
            return byteArr.toString(Charsets.UTF_8)
        } finally {
            RustBuffer.free(value)
        }
    }

    // Strict encoder: malformed input such as lone surrogates throws instead of being replaced.
    fun toUtf8(value: String): ByteBuffer {
        return Charsets.UTF_8.newEncoder().run {
            onMalformedInput(CodingErrorAction.REPORT)
            encode(CharBuffer.wrap(value))
        }
    }

    override fun lower(value: String): RustBuffer.ByValue {
        val byteBuf = toUtf8(value)
        // The allocation uses the exact encoded size, not the allocationSize estimate.
        val buf = RustBuffer.alloc(byteBuf.limit().toULong())
        buf.asByteBuffer()!!.put(byteBuf)
        return buf

    }

    override fun write(value: String, buf: ByteBuffer) {
        val byteBuf = toUtf8(value)
        buf.putInt(byteBuf.limit())
        buf.put(byteBuf)
    }
}
