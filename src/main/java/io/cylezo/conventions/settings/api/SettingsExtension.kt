/*
 * Declares the settings extension: lazily evaluated Gradle properties for a project id and a URL,
 * plus nested project metadata that is configured in place.
 */
package io.cylezo.conventions.settings.api

import io.cylezo.conventions.common.api.metadata.ProjectMetadata
import java.net.URI
import org.gradle.api.Action
import org.gradle.api.provider.Property
import org.gradle.api.tasks.Nested

@SettingsDsl
interface SettingsExtension {
    companion object {
        const val NAME = "globalSettings"
    }

    val projectId: Property<String>

    val develocityUrl: Property<URI>

    @get:Nested
    val metadata: ProjectMetadata

    /**
     * Mutates the existing metadata instance rather than replacing it.
     */
    fun metadata(configure: Action<ProjectMetadata>) {
        configure.execute(metadata)
    }
}
