/*
 * Settings plugin that creates the settings extension, points Develocity at its URL and project
 * id, and passes shared description and URL defaults to each library project.
 */
package io.cylezo.conventions.settings

import com.gradle.develocity.agent.gradle.DevelocityConfiguration
import io.cylezo.conventions.kotlin.multiplatform.api.KotlinMultiplatformLibraryExtension
import io.cylezo.conventions.settings.api.SettingsExtension
import org.gradle.api.Plugin
import org.gradle.api.initialization.Settings

internal class SettingsConventionPlugin : Plugin<Settings> {

    override fun apply(settings: Settings) {
        val config = settings.extensions.create(SettingsExtension.NAME, SettingsExtension::class.java)
        settings.pluginManager.apply("com.gradle.develocity")
        settings.extensions.configure(DevelocityConfiguration::class.java) {
            // The URL is turned into a string lazily, so it can still be set after this plugin
            // applies.
            server.set(config.develocityUrl.map { it.toString() })
            projectId.set(config.projectId)
        }
        settings.gradle.beforeProject {
            // withPlugin runs now if the library plugin is already applied, or later once it is;
            // conventions let a project's own values win.
            pluginManager.withPlugin("io.cylezo.conventions.kotlin.multiplatform.library") {
                extensions.getByType(KotlinMultiplatformLibraryExtension::class.java).metadata {
                    description.convention(config.metadata.description)
                    url.convention(config.metadata.url)
                }
            }
        }
    }
}
