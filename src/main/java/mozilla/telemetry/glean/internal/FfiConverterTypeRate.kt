/*
 * Serializes a Rate as its numerator followed by its denominator, both through FfiConverterInt;
 * read, write and allocationSize must keep that same field order.
 */
package mozilla.telemetry.glean.internal

import java.nio.ByteBuffer

public object FfiConverterTypeRate: FfiConverterRustBuffer<Rate> {
    override fun read(buf: ByteBuffer): Rate {
        // Arguments are evaluated left to right, so the first integer read from the buffer becomes
        // the numerator.
        return Rate(
            FfiConverterInt.read(buf),
            FfiConverterInt.read(buf),
        )
    }

    override fun allocationSize(value: Rate) = (
            FfiConverterInt.allocationSize(value.numerator) +
            FfiConverterInt.allocationSize(value.denominator)
    )

    override fun write(value: Rate, buf: ByteBuffer) {
        FfiConverterInt.write(value.numerator, buf)
        FfiConverterInt.write(value.denominator, buf)
    }
}
