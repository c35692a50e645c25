package io.cylezo.conventions.kotlin.multiplatform

import io.cylezo.conventions.common.CommonConventionPlugin
import io.cylezo.conventions.common.configuration.PublishingOptions
import io.cylezo.conventions.common.configuration.configureBuildConfig
import io.cylezo.conventions.common.configuration.configureDokka
import io.cylezo.conventions.common.configuration.configureKotlinSerialization
import io.cylezo.conventions.common.configuration.configurePublishing
import io.cylezo.conventions.common.configuration.configureRedacted
import io.cylezo.conventions.kotlin.multiplatform.api.KotlinMultiplatformLibraryExtension
import io.cylezo.conventions.kotlin.multiplatform.configuration.configureBenchmarking
import io.cylezo.conventions.kotlin.multiplatform.configuration.configureKotlinMultiplatform
import io.cylezo.conventions.kotlin.multiplatform.configuration.configureMetro
import io.cylezo.conventions.kotlin.multiplatform.internal.KotlinMultiplatformLibraryExtensionImpl
import io.cylezo.gradle.Environment
import org.gradle.api.Plugin
import org.gradle.api.Project

@Suppress("unused")
internal class KotlinMultiplatformLibraryConventionPlugin : Plugin<Project> {

    override fun apply(project: Project) {
        // The cast to the Impl class gives access to initDefaults, which the public interface type
        // does not need to expose.
        val config = project.extensions.create(
            KotlinMultiplatformLibraryExtension::class.java,
            "kotlinMultiplatformLibrary",
            KotlinMultiplatformLibraryExtensionImpl::class.java,
            project,
        ) as KotlinMultiplatformLibraryExtensionImpl
        config.initDefaults()

        project.pluginManager.apply(CommonConventionPlugin::class.java)

        // Runs once the build script is evaluated, so the user's feature choices are final when
        // each feature is configured.
        project.afterEvaluate {
            configureBenchmarking(config.buildFeatures.benchmark)
            configureBuildConfig(config.buildFeatures.buildConfig, config.packageName)
            configureRedacted(config.buildFeatures.redacted)
            configureKotlinSerialization(config.buildFeatures.serialization)
            configureMetro(config.buildFeatures.metro)
        }

        project.pluginManager.apply("org.jetbrains.kotlin.multiplatform")
        project.pluginManager.apply("org.jetbrains.kotlinx.kover")
        project.pluginManager.apply("com.google.devtools.ksp")
        project.pluginManager.apply("org.jlleitschuh.gradle.ktlint")

        // A single Environment is shared by Dokka and publishing, so both read from the same
        // provider factory.
        val environment = Environment(project.providers)
        val publishingOptions = PublishingOptions("kotlin", "kotlinMultiplatform")

        // Uses the default isApplication value, unlike the application plugin.
        project.configureKotlinMultiplatform(config)
        project.configureDokka(environment)
        // Publishing is configured after the multiplatform setup and gets the extension's metadata
        // along with the shared options and environment.
        project.configurePublishing(publishingOptions, config.metadata, environment)
    }
}
