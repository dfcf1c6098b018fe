package mozilla.telemetry.glean.internal

/**
 * The status of an attempted upload.
 */
sealed class UploadResult {

    /**
     * These empty companion objects let other files attach extension members to each case.
     */
    companion object {}
    /**
     * A recoverable error.
     */
    data class RecoverableFailure(
        /**
         * Some integer code to represent the error.
         */
        val unused: Byte
    ) : UploadResult() {
        companion object
    }
    /**
     * An unrecoverable error.
     */
    data class UnrecoverableFailure(
        /**
         * Some integer code to represent the error.
         */
        val unused: Byte
    ) : UploadResult() {
        companion object
    }
    /**
     * A HTTP response code.
     */
    data class HttpStatus(
        /**
         * The HTTP status code of the upload operation.
         */
        val code: Int
    ) : UploadResult() {
        /**
         * This is the only case holding an Int. The other three carry a single Byte.
         */
        companion object
    }
    /**
     * No status given.
     */
    data class Done(
        /**
         * Some integer code to represent the error.
         */
        val unused: Byte
    ) : UploadResult() {
        companion object
    }

}
