// Stand-in for Tracer's crash-report module (ru.ok.tracer:tracer-crash-report), which no registry
// here serves. The Boolean builder options keep the names the app's code calls (`j`, `c`): their
// real names are not known. The configurations only hold the values; nothing reports crashes.
package ru.ok.tracer.crash.report

import ru.ok.tracer.TracerConfiguration

class CrashReportConfiguration private constructor(val option: Boolean) : TracerConfiguration {
    class Builder {
        private var option = false

        fun j(enabled: Boolean): Builder = apply { option = enabled }

        fun build(): CrashReportConfiguration = CrashReportConfiguration(option)
    }
}

class CrashFreeConfiguration private constructor(val option: Boolean) : TracerConfiguration {
    class Builder {
        private var option = false

        fun c(enabled: Boolean): Builder = apply { option = enabled }

        fun build(): CrashFreeConfiguration = CrashFreeConfiguration(option)
    }
}
