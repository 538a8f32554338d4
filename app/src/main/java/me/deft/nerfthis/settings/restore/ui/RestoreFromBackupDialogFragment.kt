/*
 * Shows a dialog offering to restore a found backup, with its date and reminder count taken from
 * the navigation arguments. The restore button only calls the view model, which drives the dialog
 * from then on: its inProgress state shows or hides the progress bar, and any restoreDone emission
 * dismisses the dialog. Observers are wired in onCreateView against the view lifecycle, so they
 * are removed when the view is destroyed.
 */
package me.deft.nerfthis.settings.restore.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.textview.MaterialTextView
import me.deft.nerfthis.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import restore.RestoreFromBackupArgs
import restore.RestoreFromBackupViewModel
import java.text.DateFormat
import java.util.Date

class RestoreFromBackupDialogFragment : DialogFragment() {

    private val viewModel: RestoreFromBackupViewModel by viewModel()

    /**
     * backupTimestamp is read as epoch milliseconds when passed to Date below.
     */
    private val args: RestoreFromBackupArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs in onCreate so the style is set before the dialog is built; STYLE_NO_TITLE drops
        // the dialog's title area.
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view =
            inflater.inflate(R.layout.dialog_fragment_restore_from_backup, container, false)

        observeViewModel(view)
        bindViews(view)

        return view
    }

    private fun bindViews(view: View) {
        // Uses the device's default locale in long form, so the same timestamp renders differently
        // per locale.
        val date = DateFormat
            .getDateInstance(DateFormat.LONG)
            .format(Date(args.backupTimestamp))

        view.findViewById<MaterialTextView>(R.id.restoreDialogText).text =
            resources.getString(
                R.string.backup_found_dialog_description,
                date,
                resources.getQuantityString(
                    R.plurals.backup_found_dialog_reminders_count,
                    args.reminderCount,
                    args.reminderCount,
                )
            )

        view.findViewById<MaterialButton>(R.id.restoreCancelButton).setOnClickListener {
            dismiss()
        }

        // Does not dismiss here; closing waits for restoreDone so the progress bar stays visible
        // during the restore.
        view.findViewById<MaterialButton>(R.id.restoreButton).setOnClickListener {
            viewModel.restore()
        }
    }

    private fun observeViewModel(view: View) {
        val progressBar = view.findViewById<LinearProgressIndicator>(R.id.restoreProgressBar)

        viewModel.inProgress.observe(viewLifecycleOwner) { inProgress ->
            progressBar.visibility = if (inProgress) View.VISIBLE else View.GONE
        }

        // The emitted value is ignored; any emission closes the dialog.
        viewModel.restoreDone.observe(viewLifecycleOwner) {
            dismiss()
        }
    }
}
