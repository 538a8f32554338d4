// Stand-in for Tracer (ru.ok.tracer, OK's crash/performance SDK), which no registry here serves.
// Only what App uses: the configuration interface App implements and the core configuration.
// Nothing collects or sends data.
package ru.ok.tracer

/** A configuration of one Tracer module. */
interface TracerConfiguration

/** Implemented by the Application; Tracer reads its modules' configurations from it. */
interface HasTracerConfiguration {
    val tracerConfiguration: List<TracerConfiguration>
}

class CoreTracerConfiguration private constructor() : TracerConfiguration {
    class Builder {
        fun build(): CoreTracerConfiguration = CoreTracerConfiguration()
    }
}
