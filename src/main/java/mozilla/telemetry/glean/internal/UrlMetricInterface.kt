package mozilla.telemetry.glean.internal

/**
 * UrlMetric implements this. testGetValue defaults ping_name to null, which is passed on as an
 * absent optional string.
 */
interface UrlMetricInterface {
    
    /**
     * Sets to the specified value.
     * 
     * # Arguments
     * 
     * - `value` - The URL to set the metric to.
     */
    fun `set`(`value`: String)
    
    /**
     * **Test-only API.**
     * 
     * Gets the number of recorded errors for the given metric and error type.
     * 
     * # Arguments
     * 
     * - `error` - The type of error
     * 
     * # Returns
     * 
     * The number of errors reported.
     */
    fun `testGetNumRecordedErrors`(`error`: ErrorType): Int
    
    /**
     * **Test-only API**
     * 
     * Get the currently stored value as a string.
     */
    fun `testGetValue`(`ping_name`: String? = null): String?
    

    companion object;
}
