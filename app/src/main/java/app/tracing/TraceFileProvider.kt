/*
 * Gives each process its own trace file in the cache directory. The main process uses "tracer";
 * others append their name with ':' turned into '-', e.g. "com.example:sync" →
 * "tracer-com.example-sync".
 */
package app.tracing

import android.content.Context
import android.net.Uri
import process.currentProcessName
import java.io.File

object TraceFileProvider {
  fun getTraceFile(context: Context):File {
    val processName = context.currentProcessName()

    return if (processName == context.packageName) {
      File(context.cacheDir, "tracer")
    } else {
      File(
          context.cacheDir, "tracer" + "-" + Uri.encode(
          processName.replace(
              ':',
              '-'
          )
      )
      )
    }
  }
}
