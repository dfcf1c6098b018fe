/*
 * Moves a list of CommonMetricData records through a byte buffer as a 4-byte count followed by
 * each record written by FfiConverterTypeCommonMetricData, so read consumes records in exactly the
 * order write emitted them.
 */
package mozilla.telemetry.glean.internal

import java.nio.ByteBuffer

@Suppress("RedundantVisibilityModifier", "DEPRECATION", "UNUSED_VARIABLE", "OVERLOADS_WITHOUT_DEFAULT_ARGUMENTS")
public object FfiConverterSequenceTypeCommonMetricData: FfiConverterRustBuffer<List<CommonMetricData>> {
    override fun allocationSize(value: List<CommonMetricData>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeCommonMetricData.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun read(buf: ByteBuffer): List<CommonMetricData> {
        // The count is read first, then the list builder calls read once per element, and each
        // call advances buf past one record.
        return List<CommonMetricData>(buf.getInt()) { FfiConverterTypeCommonMetricData.read(buf) }
    }

    override fun write(value: List<CommonMetricData>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach { FfiConverterTypeCommonMetricData.write(it, buf) }
    }
}
