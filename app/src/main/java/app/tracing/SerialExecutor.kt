/*
 * Runs submitted tasks one at a time, in submission order, on a delegate executor. The scheduled
 * flag keeps at most one drain pulling tasks from the queue.
 */
package app.tracing

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

class SerialExecutor(private val delegate: Executor) : Executor {
  private val tasks = ConcurrentLinkedQueue<Runnable>()
  private val drainTask = DrainTask()
  private val scheduled = AtomicBoolean()

  private fun drain() {
    try {
      while (true) {
        val task = tasks.poll() ?: break
        task.run()
      }
    } finally {
      // The flag is cleared before the queue is checked again. A task queued during the drain then
      // either schedules its own drain or is picked up here.
      scheduled.set(false)
      if (tasks.isNotEmpty()) {
        if (scheduled.compareAndSet(false, true)) {
          delegate.execute(drainTask)
        }
      }
    }
  }

  override fun execute(command: Runnable) {
    tasks.add(command)
    if (scheduled.compareAndSet(false, true)) {
      delegate.execute(drainTask)
    }
  }

  private inner class DrainTask : Runnable {
    override fun run() = drain()
  }
}
