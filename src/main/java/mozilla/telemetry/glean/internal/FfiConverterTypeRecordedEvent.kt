/*
 * Serializes a RecordedEvent as timestamp, category, name and optional extra map, in that fixed
 * order, handing each field to its own converter. allocationSize adds up the fields' sizes so a
 * buffer can be sized before write fills it.
 */
package mozilla.telemetry.glean.internal

import java.nio.ByteBuffer

public object FfiConverterTypeRecordedEvent: FfiConverterRustBuffer<RecordedEvent> {
    override fun read(buf: ByteBuffer): RecordedEvent {
        // Constructor arguments are read in sequence, so reordering them would swap the category
        // and name strings.
        return RecordedEvent(
            FfiConverterULong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalMapStringString.read(buf),
        )
    }

    override fun allocationSize(value: RecordedEvent) = (
            FfiConverterULong.allocationSize(value.timestamp) +
            FfiConverterString.allocationSize(value.category) +
            FfiConverterString.allocationSize(value.name) +
            FfiConverterOptionalMapStringString.allocationSize(value.extra)
    )

    override fun write(value: RecordedEvent, buf: ByteBuffer) {
        FfiConverterULong.write(value.timestamp, buf)
        FfiConverterString.write(value.category, buf)
        FfiConverterString.write(value.name, buf)
        FfiConverterOptionalMapStringString.write(value.extra, buf)
    }
}
