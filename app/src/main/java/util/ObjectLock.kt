package util

/**
 * A plain object to synchronize on.
 */
class ObjectLock
