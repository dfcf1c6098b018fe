/*
 * Serializes a RecordedExperiment as its branch string followed by its optional extra map. read
 * must take the fields in the same order that write emits them, and allocationSize sums the sizes
 * of both fields.
 */
package mozilla.telemetry.glean.internal

import java.nio.ByteBuffer

public object FfiConverterTypeRecordedExperiment: FfiConverterRustBuffer<RecordedExperiment> {
    override fun read(buf: ByteBuffer): RecordedExperiment {
        return RecordedExperiment(
            FfiConverterString.read(buf),
            FfiConverterOptionalMapStringString.read(buf),
        )
    }

    override fun allocationSize(value: RecordedExperiment) = (
            FfiConverterString.allocationSize(value.branch) +
            FfiConverterOptionalMapStringString.allocationSize(value.extra)
    )

    override fun write(value: RecordedExperiment, buf: ByteBuffer) {
        FfiConverterString.write(value.branch, buf)
        FfiConverterOptionalMapStringString.write(value.extra, buf)
    }
}
