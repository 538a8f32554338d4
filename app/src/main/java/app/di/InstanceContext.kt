package app.di

import logging.Logger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Logger, scope and optional parameters passed along with an instance request
 */
class InstanceContext(
    val logger: Logger,
    val scope: Scope,
    val params: ParametersHolder? = null,
)
