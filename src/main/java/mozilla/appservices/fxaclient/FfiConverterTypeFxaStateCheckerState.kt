/*
 * Converts FxaStateCheckerState values to and from a ByteBuffer as a 4-byte tag from 1 to 11,
 * followed by the variant's fields. read decodes the tag and then each field through its type's
 * converter, and allocationSize adds 4 to the sizes those converters report. write emits the same
 * tag and fields in the same order that read consumes them. Multi-field variants rely on this
 * order matching exactly in all three functions. Fields of the same type, such as the two strings
 * of CompleteOAuthFlow, would swap silently if reordered, because no type check would catch it.
 */
package mozilla.appservices.fxaclient

import java.nio.ByteBuffer

object FfiConverterTypeFxaStateCheckerState : FfiConverterRustBuffer<FxaStateCheckerState> {
    override fun read(buf: ByteBuffer): FxaStateCheckerState {
        // Any tag outside 1 to 11 throws RuntimeException instead of yielding a variant.
        return when (buf.getInt()) {
            1 -> FxaStateCheckerState.GetAuthState
            // scopes, a string sequence, is read before entrypoint. Because the constructor
            // arguments are positional, the parameter order of BeginOAuthFlow must match this read
            // order.
            2 -> FxaStateCheckerState.BeginOAuthFlow(
                FfiConverterSequenceString.read(buf),
                FfiConverterString.read(buf),
            )
            // Reads three fields in order: pairingUrl, then scopes, then entrypoint, the same
            // order as the tag 3 branch of write.
            3 -> FxaStateCheckerState.BeginPairingFlow(
                FfiConverterString.read(buf),
                FfiConverterSequenceString.read(buf),
                FfiConverterString.read(buf),
            )
            // Reads code first and then state. Both are strings, so swapping them here or in write
            // would still compile and decode.
            4 -> FxaStateCheckerState.CompleteOAuthFlow(
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
            )
            5 -> FxaStateCheckerState.InitializeDevice
            6 -> FxaStateCheckerState.EnsureDeviceCapabilities
            7 -> FxaStateCheckerState.CheckAuthorizationStatus
            8 -> FxaStateCheckerState.Disconnect
            9 -> FxaStateCheckerState.GetProfile
            // Complete nests a whole FxaState, which FfiConverterTypeFxaState reads from the
            // current position. The buffer ends up past however many bytes that nested encoding
            // used.
            10 -> FxaStateCheckerState.Complete(
                FfiConverterTypeFxaState.read(buf),
            )
            11 -> FxaStateCheckerState.Cancel
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * For example, BeginPairingFlow costs 4 plus the sizes of pairingUrl, scopes and entrypoint,
     * while GetAuthState, with no fields, costs exactly 4.
     */
    override fun allocationSize(value: FxaStateCheckerState) = when (value) {
        is FxaStateCheckerState.GetAuthState -> (
            4UL
        )
        is FxaStateCheckerState.BeginOAuthFlow -> (
            4UL
            + FfiConverterSequenceString.allocationSize(value.scopes)
            + FfiConverterString.allocationSize(value.entrypoint)
        )
        is FxaStateCheckerState.BeginPairingFlow -> (
            4UL
            + FfiConverterString.allocationSize(value.pairingUrl)
            + FfiConverterSequenceString.allocationSize(value.scopes)
            + FfiConverterString.allocationSize(value.entrypoint)
        )
        is FxaStateCheckerState.CompleteOAuthFlow -> (
            4UL
            + FfiConverterString.allocationSize(value.code)
            + FfiConverterString.allocationSize(value.state)
        )
        is FxaStateCheckerState.InitializeDevice -> (
            4UL
        )
        is FxaStateCheckerState.EnsureDeviceCapabilities -> (
            4UL
        )
        is FxaStateCheckerState.CheckAuthorizationStatus -> (
            4UL
        )
        is FxaStateCheckerState.Disconnect -> (
            4UL
        )
        is FxaStateCheckerState.GetProfile -> (
            4UL
        )
        is FxaStateCheckerState.Complete -> (
            4UL
            + FfiConverterTypeFxaState.allocationSize(value.newState)
        )
        is FxaStateCheckerState.Cancel -> (
            4UL
        )
    }

    /**
     * Each branch writes its tag first and then its fields in the same sequence read consumes
     * them. This keeps the output the size allocationSize computed.
     */
    override fun write(value: FxaStateCheckerState, buf: ByteBuffer) {
        when (value) {
            is FxaStateCheckerState.GetAuthState -> Unit.also {
                buf.putInt(1)
            }
            is FxaStateCheckerState.BeginOAuthFlow -> {
                buf.putInt(2)
                FfiConverterSequenceString.write(value.scopes, buf)
                FfiConverterString.write(value.entrypoint, buf)
                Unit
            }
            is FxaStateCheckerState.BeginPairingFlow -> {
                buf.putInt(3)
                // Field order pairingUrl, scopes, entrypoint must stay in step with the tag 3
                // branch of read.
                FfiConverterString.write(value.pairingUrl, buf)
                FfiConverterSequenceString.write(value.scopes, buf)
                FfiConverterString.write(value.entrypoint, buf)
                Unit
            }
            is FxaStateCheckerState.CompleteOAuthFlow -> {
                buf.putInt(4)
                // code precedes state, mirroring the tag 4 branch of read.
                FfiConverterString.write(value.code, buf)
                FfiConverterString.write(value.state, buf)
                Unit
            }
            is FxaStateCheckerState.InitializeDevice -> Unit.also {
                buf.putInt(5)
            }
            is FxaStateCheckerState.EnsureDeviceCapabilities -> Unit.also {
                buf.putInt(6)
            }
            is FxaStateCheckerState.CheckAuthorizationStatus -> Unit.also {
                buf.putInt(7)
            }
            is FxaStateCheckerState.Disconnect -> Unit.also {
                buf.putInt(8)
            }
            is FxaStateCheckerState.GetProfile -> Unit.also {
                buf.putInt(9)
            }
            is FxaStateCheckerState.Complete -> {
                buf.putInt(10)
                // The nested FxaState is written by its own converter right after tag 10. Its size
                // is the one allocationSize adds through FfiConverterTypeFxaState.
                FfiConverterTypeFxaState.write(value.newState, buf)
                Unit
            }
            is FxaStateCheckerState.Cancel -> Unit.also {
                // Cancel carries no fields, so only its tag is written.
                buf.putInt(11)
            }
        }.let { /* this makes the `when` an expression which will fail to compile if not exhaustive */ }
    }
}
