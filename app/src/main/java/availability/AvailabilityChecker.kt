package availability

/**
 * Tells whether a service the app depends on can be used on this device.
 */
interface AvailabilityChecker {
    fun isAvailable(): Boolean
}
