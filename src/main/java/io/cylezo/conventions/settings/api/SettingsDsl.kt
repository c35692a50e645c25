/*
 * Marks DSL receiver classes so nested configuration lambdas cannot implicitly call members of
 * outer receivers.
 */
package io.cylezo.conventions.settings.api

@Target(AnnotationTarget.CLASS)
@DslMarker
annotation class SettingsDsl
