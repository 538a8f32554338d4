/*
 * Builds the NavDirections for the settings screen's two dialogs. The restore dialog's action
 * carries a timestamp and a reminder count in its Bundle, while the delete-account action carries
 * no arguments.
 */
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
     * To the restore dialog, with its backupTimestamp and reminderCount arguments.
     */
    class ActionSettingsFragmentToBackupDialogFragment : NavDirections {
        /**
         * Both arguments stay 0 unless their setter is called before navigating.
         */
        private var backupTimestamp = 0L
        private var reminderCount = 0

        /**
         * apply returns the same instance, so the setters chain, as in
         * actionSettingsFragmentToBackupDialogFragment().setBackupTimestamp(t).setReminderCount(3).
         */
        fun setBackupTimestamp(backupTimestamp: Long) = apply { this.backupTimestamp = backupTimestamp }

        fun setReminderCount(reminderCount: Int) = apply { this.reminderCount = reminderCount }

        override val actionId: Int
            get() = R.id.action_settingsFragment_to_backupDialogFragment

        override val arguments: Bundle
            get() = Bundle().apply {
                // These keys must match the ones RestoreFromBackupArgs.fromBundle reads. Every
                // read of arguments builds a new Bundle from the current fields.
                putLong("backupTimestamp", backupTimestamp)
                putInt("reminderCount", reminderCount)
            }
    }

    companion object {
        fun actionSettingsFragmentToBackupDialogFragment() = ActionSettingsFragmentToBackupDialogFragment()

        fun actionSettingsFragmentToDeleteAccountDialogFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_settingsFragment_to_deleteAccountDialogFragment)
    }
}
