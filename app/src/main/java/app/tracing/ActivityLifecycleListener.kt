/*
 * Gives empty default bodies to five ActivityLifecycleCallbacks methods. Implementers then
 * override only the ones they need, but onActivityStopped and onActivityDestroyed still have to be
 * implemented.
 */
package app.tracing

import android.app.Activity
import android.app.Application
import android.os.Bundle

interface ActivityLifecycleListener: Application.ActivityLifecycleCallbacks {
  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

  override fun onActivityStarted(activity: Activity) {}

  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

  override fun onActivityResumed(activity: Activity) {}

  override fun onActivityPaused(activity: Activity) {}
}
