package restore

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The restore dialog's arguments (backupDialogFragment in res/xml/navigation_graph.xml), written
 * by hand in the form Safe Args generates.
 */
class RestoreFromBackupArgs(val backupTimestamp: Long, val reminderCount: Int) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            RestoreFromBackupArgs(bundle.getLong("backupTimestamp"), bundle.getInt("reminderCount"))
    }
}
