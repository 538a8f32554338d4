package auth

/**
 * The account block's state: signed in with a non-anonymous user, signed out, or cut off by the
 * network.
 */
enum class AuthState {
    AUTHORIZED,
    NOT_AUTHORIZED,
    NETWORK_ERROR
}
