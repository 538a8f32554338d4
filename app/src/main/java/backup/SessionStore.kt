package backup

/**
 * The account session's local store, kept by the account view model.
 */
class SessionStore
