package app.di

import logging.Logger
import parameter.ParametersHolder
import scope.Scope

/**
 * Logger, scope and optional parameters passed along with an instance request
 */
class InstanceContext(
    val logger: Logger,
    val scope: Scope,
    val params: ParametersHolder? = null,
)
