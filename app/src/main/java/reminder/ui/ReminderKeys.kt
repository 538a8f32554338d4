/*
 * Builds a reminder's backup key by joining game id, platform and region id.
 */
package reminder.ui

import me.deft.nerfthis.reminder.Reminder

fun Reminder.key(): String {
    return "${gameId}_${platform}_${region.id}"
}
