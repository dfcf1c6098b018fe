/*
 * Converts FxaStateCheckerEvent values to and from a ByteBuffer. Each variant becomes a 4-byte tag
 * from 1 to 11, followed by its payload if it has one, and the payload is handled by the converter
 * for that payload's type. read switches on the tag to rebuild the variant, allocationSize reports
 * how many bytes write will produce, and write emits the tag and payload in the order read
 * expects. All three must agree on tag numbers and payload order, or values decode as the wrong
 * variant or read past their end.
 */
package mozilla.appservices.fxaclient

import java.nio.ByteBuffer

object FfiConverterTypeFxaStateCheckerEvent : FfiConverterRustBuffer<FxaStateCheckerEvent> {
    override fun read(buf: ByteBuffer): FxaStateCheckerEvent {
        // The tag is a 4-byte int read in the buffer's current byte order. Any value outside 1 to
        // 11 throws, so an unknown tag fails rather than being treated as some variant.
        return when (buf.getInt()) {
            // Payload variants read their field right after the tag, which leaves the buffer
            // positioned at whatever value follows.
            1 -> FxaStateCheckerEvent.GetAuthStateSuccess(
                FfiConverterTypeFxaRustAuthState.read(buf),
            )
            2 -> FxaStateCheckerEvent.BeginOAuthFlowSuccess(
                FfiConverterString.read(buf),
            )
            3 -> FxaStateCheckerEvent.BeginPairingFlowSuccess(
                FfiConverterString.read(buf),
            )
            // Tags 4 to 6 and 8 to 11 carry no payload, so only the 4-byte tag is consumed for
            // them.
            4 -> FxaStateCheckerEvent.CompleteOAuthFlowSuccess
            5 -> FxaStateCheckerEvent.InitializeDeviceSuccess
            6 -> FxaStateCheckerEvent.EnsureDeviceCapabilitiesSuccess
            7 -> FxaStateCheckerEvent.CheckAuthorizationStatusSuccess(
                FfiConverterBoolean.read(buf),
            )
            8 -> FxaStateCheckerEvent.DisconnectSuccess
            9 -> FxaStateCheckerEvent.GetProfileSuccess
            10 -> FxaStateCheckerEvent.CallError
            11 -> FxaStateCheckerEvent.EnsureCapabilitiesAuthError
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * The result is a ULong of tag bytes plus payload bytes. For example, BeginOAuthFlowSuccess is
     * 4 plus whatever FfiConverterString reports for oauthUrl, while CallError is exactly 4.
     */
    override fun allocationSize(value: FxaStateCheckerEvent) = when (value) {
        is FxaStateCheckerEvent.GetAuthStateSuccess -> (
            4UL
            + FfiConverterTypeFxaRustAuthState.allocationSize(value.authState)
        )
        is FxaStateCheckerEvent.BeginOAuthFlowSuccess -> (
            4UL
            + FfiConverterString.allocationSize(value.oauthUrl)
        )
        is FxaStateCheckerEvent.BeginPairingFlowSuccess -> (
            4UL
            + FfiConverterString.allocationSize(value.oauthUrl)
        )
        is FxaStateCheckerEvent.CompleteOAuthFlowSuccess -> (
            4UL
        )
        is FxaStateCheckerEvent.InitializeDeviceSuccess -> (
            4UL
        )
        is FxaStateCheckerEvent.EnsureDeviceCapabilitiesSuccess -> (
            4UL
        )
        is FxaStateCheckerEvent.CheckAuthorizationStatusSuccess -> (
            4UL
            + FfiConverterBoolean.allocationSize(value.active)
        )
        is FxaStateCheckerEvent.DisconnectSuccess -> (
            4UL
        )
        is FxaStateCheckerEvent.GetProfileSuccess -> (
            4UL
        )
        is FxaStateCheckerEvent.CallError -> (
            4UL
        )
        is FxaStateCheckerEvent.EnsureCapabilitiesAuthError -> (
            4UL
        )
    }

    /**
     * Tag numbers here mirror read. For example, CheckAuthorizationStatusSuccess writes 7 and then
     * the boolean, and read maps 7 back to that variant by reading one boolean.
     */
    override fun write(value: FxaStateCheckerEvent, buf: ByteBuffer) {
        when (value) {
            is FxaStateCheckerEvent.GetAuthStateSuccess -> {
                buf.putInt(1)
                FfiConverterTypeFxaRustAuthState.write(value.authState, buf)
                Unit
            }
            is FxaStateCheckerEvent.BeginOAuthFlowSuccess -> {
                buf.putInt(2)
                FfiConverterString.write(value.oauthUrl, buf)
                Unit
            }
            is FxaStateCheckerEvent.BeginPairingFlowSuccess -> {
                buf.putInt(3)
                FfiConverterString.write(value.oauthUrl, buf)
                Unit
            }
            is FxaStateCheckerEvent.CompleteOAuthFlowSuccess -> Unit.also {
                buf.putInt(4)
            }
            is FxaStateCheckerEvent.InitializeDeviceSuccess -> Unit.also {
                buf.putInt(5)
            }
            is FxaStateCheckerEvent.EnsureDeviceCapabilitiesSuccess -> Unit.also {
                buf.putInt(6)
            }
            is FxaStateCheckerEvent.CheckAuthorizationStatusSuccess -> {
                buf.putInt(7)
                FfiConverterBoolean.write(value.active, buf)
                Unit
            }
            is FxaStateCheckerEvent.DisconnectSuccess -> Unit.also {
                buf.putInt(8)
            }
            is FxaStateCheckerEvent.GetProfileSuccess -> Unit.also {
                buf.putInt(9)
            }
            is FxaStateCheckerEvent.CallError -> Unit.also {
                buf.putInt(10)
            }
            is FxaStateCheckerEvent.EnsureCapabilitiesAuthError -> Unit.also {
                buf.putInt(11)
            }
        }.let { /* this makes the `when` an expression which will fail to compile if not exhaustive */ }
    }
}
