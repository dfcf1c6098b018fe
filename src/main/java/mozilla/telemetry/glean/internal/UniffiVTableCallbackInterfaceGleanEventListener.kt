/*
 * Mirrors a native table of two callback function pointers as a JNA structure, which can be filled
 * from another table or passed to native code by value.
 */
package mozilla.telemetry.glean.internal

import com.sun.jna.Structure

/**
 * JNA lays the fields out in this order, so it must match the native table's field order.
 */
@Structure.FieldOrder("onEventRecorded", "uniffiFree")
open class UniffiVTableCallbackInterfaceGleanEventListener(
    @JvmField internal var onEventRecorded: UniffiCallbackInterfaceGleanEventListenerMethod0? = null,
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
) : Structure() {

    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceGleanEventListener) {
        onEventRecorded = other.onEventRecorded
        uniffiFree = other.uniffiFree
    }

    class UniffiByValue(
        onEventRecorded: UniffiCallbackInterfaceGleanEventListenerMethod0? = null,
        uniffiFree: UniffiCallbackInterfaceFree? = null,
    ) : UniffiVTableCallbackInterfaceGleanEventListener(onEventRecorded, uniffiFree), Structure.ByValue
}
