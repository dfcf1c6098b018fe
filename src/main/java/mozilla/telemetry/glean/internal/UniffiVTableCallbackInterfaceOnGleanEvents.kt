/*
 * Mirrors, as a JNA structure, a native table of six callback function pointers: five event hooks
 * and one free hook. Fields default to null and can be copied from another table, and the
 * UniffiByValue subclass passes the whole table by value instead of by reference.
 */
package mozilla.telemetry.glean.internal

import com.sun.jna.Structure

/**
 * This order sets the native memory layout, so reordering these entries would misalign every
 * callback.
 */
@Structure.FieldOrder("initializeFinished", "triggerUpload", "startMetricsPingScheduler", "cancelUploads", "shutdown", "uniffiFree")
open class UniffiVTableCallbackInterfaceOnGleanEvents(
    @JvmField internal var initializeFinished: UniffiCallbackInterfaceOnGleanEventsMethod0? = null,
    @JvmField internal var triggerUpload: UniffiCallbackInterfaceOnGleanEventsMethod1? = null,
    @JvmField internal var startMetricsPingScheduler: UniffiCallbackInterfaceOnGleanEventsMethod2? = null,
    @JvmField internal var cancelUploads: UniffiCallbackInterfaceOnGleanEventsMethod3? = null,
    @JvmField internal var shutdown: UniffiCallbackInterfaceOnGleanEventsMethod4? = null,
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
) : Structure() {

    /**
     * Copies the six pointer fields one by one, so any field later added to the table must also be
     * copied here.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceOnGleanEvents) {
        initializeFinished = other.initializeFinished
        triggerUpload = other.triggerUpload
        startMetricsPingScheduler = other.startMetricsPingScheduler
        cancelUploads = other.cancelUploads
        shutdown = other.shutdown
        uniffiFree = other.uniffiFree
    }

    class UniffiByValue(
        initializeFinished: UniffiCallbackInterfaceOnGleanEventsMethod0? = null,
        triggerUpload: UniffiCallbackInterfaceOnGleanEventsMethod1? = null,
        startMetricsPingScheduler: UniffiCallbackInterfaceOnGleanEventsMethod2? = null,
        cancelUploads: UniffiCallbackInterfaceOnGleanEventsMethod3? = null,
        shutdown: UniffiCallbackInterfaceOnGleanEventsMethod4? = null,
        uniffiFree: UniffiCallbackInterfaceFree? = null,
    ) : UniffiVTableCallbackInterfaceOnGleanEvents(
        initializeFinished, triggerUpload, startMetricsPingScheduler, cancelUploads, shutdown, uniffiFree), Structure.ByValue
}
