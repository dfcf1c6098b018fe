/*
 * Encodes a list of RecordedEvent values as a 4-byte count plus each event via
 * FfiConverterTypeRecordedEvent, and decodes them in the same order.
 */
package mozilla.telemetry.glean.internal

import java.nio.ByteBuffer

@Suppress("RedundantVisibilityModifier", "DEPRECATION", "UNUSED_VARIABLE", "OVERLOADS_WITHOUT_DEFAULT_ARGUMENTS")
public object FfiConverterSequenceTypeRecordedEvent: FfiConverterRustBuffer<List<RecordedEvent>> {
    override fun allocationSize(value: List<RecordedEvent>): ULong {
        val sizeForLength = 4UL
        // Sizing agrees with write: the 4 bytes match the putInt count, and the sum matches the
        // per-event writes.
        val sizeForItems = value.map { FfiConverterTypeRecordedEvent.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun read(buf: ByteBuffer): List<RecordedEvent> {
        return List<RecordedEvent>(buf.getInt()) { FfiConverterTypeRecordedEvent.read(buf) }
    }

    override fun write(value: List<RecordedEvent>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach { FfiConverterTypeRecordedEvent.write(it, buf) }
    }
}
