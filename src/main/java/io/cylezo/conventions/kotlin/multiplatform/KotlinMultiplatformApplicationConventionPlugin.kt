/*
 * Gradle plugin that sets up a Kotlin Multiplatform application module. It registers the
 * kotlinMultiplatformApplication extension, fills in its defaults, applies the common conventions
 * and the third-party plugins, then passes the extension to the shared multiplatform setup with
 * the application flag on. Feature toggles are read only in afterEvaluate, so values the build
 * script assigns are in place before benchmarking, build config, redaction, serialization and
 * Metro are configured.
 */
package io.cylezo.conventions.kotlin.multiplatform

import io.cylezo.conventions.common.CommonConventionPlugin
import io.cylezo.conventions.common.configuration.configureBuildConfig
import io.cylezo.conventions.common.configuration.configureKotlinSerialization
import io.cylezo.conventions.common.configuration.configureRedacted
import io.cylezo.conventions.kotlin.multiplatform.api.KotlinMultiplatformApplicationExtension
import io.cylezo.conventions.kotlin.multiplatform.configuration.configureBenchmarking
import io.cylezo.conventions.kotlin.multiplatform.configuration.configureKotlinMultiplatform
import io.cylezo.conventions.kotlin.multiplatform.configuration.configureMetro
import io.cylezo.conventions.kotlin.multiplatform.internal.KotlinMultiplatformApplicationExtensionImpl
import org.gradle.api.Plugin
import org.gradle.api.Project

@Suppress("unused")
internal class KotlinMultiplatformApplicationConventionPlugin : Plugin<Project> {

    override fun apply(project: Project) {
        // The extension is exposed under the public interface type but built from the Impl class
        // with project as its constructor argument, and the cast back to the Impl is what makes
        // initDefaults reachable.
        val config = project.extensions.create(
            KotlinMultiplatformApplicationExtension::class.java,
            "kotlinMultiplatformApplication",
            KotlinMultiplatformApplicationExtensionImpl::class.java,
            project,
        ) as KotlinMultiplatformApplicationExtensionImpl
        // Defaults are set right after creation, so the build script's own assignments, which run
        // later, override them.
        config.initDefaults()

        project.pluginManager.apply(CommonConventionPlugin::class.java)

        // The build script has been evaluated by the time this runs, so the feature flags on
        // config hold their final values.
        project.afterEvaluate {
            configureBenchmarking(config.buildFeatures.benchmark)
            configureBuildConfig(config.buildFeatures.buildConfig, config.packageName)
            configureRedacted(config.buildFeatures.redacted)
            configureKotlinSerialization(config.buildFeatures.serialization)
            configureMetro(config.buildFeatures.metro)
        }

        // These plugins are applied after the callback is registered, yet the callback still runs
        // later, once evaluation ends.
        project.pluginManager.apply("org.jetbrains.kotlin.multiplatform")
        project.pluginManager.apply("org.jetbrains.kotlinx.kover")
        project.pluginManager.apply("com.google.devtools.ksp")
        project.pluginManager.apply("org.jlleitschuh.gradle.ktlint")
        // Passing isApplication = true is the only difference from the library plugin's call,
        // which leaves it at its default.
        project.configureKotlinMultiplatform(config, isApplication = true)
    }
}
