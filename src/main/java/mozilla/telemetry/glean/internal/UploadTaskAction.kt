package mozilla.telemetry.glean.internal

/**
 * Actions that `glean-core` requests that the platform bindings take when
 * tasked with processing an [`PingUploadTask`].
 */
enum class UploadTaskAction {

    /**
     * Signal to continue requesting upload tasks.
     */
    NEXT,
    /**
     * Signal to stop requesting more upload tasks.
     */
    END;
    /**
     * This empty companion lets extension members be attached to the enum.
     */
    companion object
}
