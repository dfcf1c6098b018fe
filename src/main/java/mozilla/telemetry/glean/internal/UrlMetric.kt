package mozilla.telemetry.glean.internal

import com.sun.jna.Pointer

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * A URL metric.
 */
open class UrlMetric: Disposable, AutoCloseable, UrlMetricInterface
{

    @Suppress("VARIABLE_NAME_INCORRECT_FORMAT") protected val pointer: Pointer?
    @Suppress("VARIABLE_NAME_INCORRECT_FORMAT") protected val cleanable: UniffiCleaner.Cleanable

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    // Starts at 1 for the owner's reference. Each call in progress adds one, and destroy removes
    // the initial one. The native object is freed only when the count reaches 0.
    private val callCounter: AtomicLong = AtomicLong(1)

    // If close or destroy is never called, the registered clean action still frees the native
    // object once this wrapper becomes unreachable.
    constructor(pointer: Pointer) {
        this.pointer = pointer
        this.cleanable =  UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    /**
     * Create a new UrlMetric given a metadata.
     * 
     * # Arguments
     * 
     * - `meta` - The metadata of the metric.
     */
    constructor(meta: CommonMetricData):
        this(
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_glean_core_fn_constructor_urlmetric_new(
        FfiConverterTypeCommonMetricData.lower(meta),_status)
}
    ) { }
    
    /**
     * This constructor can be used to instantiate a fake object.
     * Any attempt to actually use an object constructed this way will fail as there is no
     * connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noPointer: NoPointer) {
        // With no pointer, the clean action does nothing. Any method call reaches `pointer!!` in
        // uniffiClonePointer and throws.
        this.pointer = null
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(null))
    }

    @Synchronized
    override fun close() {
        this.destroy()
    }

    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    override fun set(`value`: String) {
        callWithPointer {
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_glean_core_fn_method_urlmetric_set(
        it, FfiConverterString.lower(`value`),_status)
}
    }
    }

    
    override fun `testGetNumRecordedErrors`(`error`: ErrorType): Int {
        return FfiConverterInt.lift(
    callWithPointer {
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_glean_core_fn_method_urlmetric_test_get_num_recorded_errors(
        it, FfiConverterTypeErrorType.lower(`error`),_status)
}
    }
    )
    }
    
    override fun `testGetValue`(`ping_name`: String?): String? {
        return FfiConverterOptionalString.lift(
    callWithPointer {
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_glean_core_fn_method_urlmetric_test_get_value(
        it, FfiConverterOptionalString.lower(`ping_name`),_status)
}
    }
    )
    }

    companion object {
        

    }


    internal fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            // A count of 0 means destroy has already released the object. Incrementing from 0
            // would revive freed memory.
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            // Refuses to increment past Long.MAX_VALUE, so the counter never wraps to a negative
            // value.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the pointer being freed concurrently.
        try {
            // The block gets a fresh clone from uniffiClonePointer, not the stored pointer itself.
            return block(uniffiClonePointer())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    // Use a static inner class instead of a closure so as not to accidentally
    // capture `this` as part of the cleanable's action.
    private class UniffiCleanAction(private val pointer: Pointer?) : Runnable {
        /**
         * This captures only the pointer, so the wrapper can still be collected. A null pointer
         * means nothing is freed.
         */
        override fun run() {
            pointer?.let { ptr ->
                uniffiRustCall { status ->
                    UniffiLib.INSTANCE.uniffi_glean_core_fn_free_urlmetric(ptr, status)
                }
            }
        }
    }

    
    fun uniffiClonePointer(): Pointer {
        return uniffiRustCall() { status ->
            UniffiLib.INSTANCE.uniffi_glean_core_fn_clone_urlmetric(pointer!!, status)
        }
    }
    
}
