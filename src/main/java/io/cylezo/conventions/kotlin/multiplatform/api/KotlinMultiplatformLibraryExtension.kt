/*
 * Library variant of the application settings, adding nested publication metadata that a metadata
 * block edits in place.
 */
package io.cylezo.conventions.kotlin.multiplatform.api

import io.cylezo.conventions.common.api.metadata.ProjectMetadata
import org.gradle.api.Action
import org.gradle.api.tasks.Nested

interface KotlinMultiplatformLibraryExtension : KotlinMultiplatformApplicationExtension {
    @get:Nested
    val metadata: ProjectMetadata

    fun metadata(configure: Action<ProjectMetadata>) {
        configure.execute(metadata)
    }
}
