package me.deft.nerfthis.settings

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import me.deft.nerfthis.R

/**
 * The settings destination's actions in res/xml/navigation_graph.xml, written by hand in the form
 * Safe Args generates.
 */
class SettingsFragmentDirections private constructor() {
    /**
     * To the restore dialog: the last sync time is its backupTimestamp argument, the count its
     * reminderCount.
     */
    class ActionSettingsFragmentToBackupDialogFragment : NavDirections {
        private var lastSyncTime = 0L
        private var count = 0

        fun setLastSyncTime(lastSyncTime: Long) = apply { this.lastSyncTime = lastSyncTime }

        fun setCount(count: Int) = apply { this.count = count }

        override val actionId: Int
            get() = R.id.action_settingsFragment_to_backupDialogFragment

        override val arguments: Bundle
            get() = Bundle().apply {
                putLong("backupTimestamp", lastSyncTime)
                putInt("reminderCount", count)
            }
    }

    companion object {
        fun actionSettingsFragmentToBackupDialogFragment() = ActionSettingsFragmentToBackupDialogFragment()

        fun actionSettingsFragmentToDeleteAccountDialogFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_settingsFragment_to_deleteAccountDialogFragment)
    }
}
