/*
 * Describes a published project by name, description and URL, each a lazy property marked as a
 * task input.
 */
package io.cylezo.conventions.common.api.metadata

import org.gradle.api.provider.Property
import org.gradle.api.tasks.Input

interface ProjectMetadata {
    @get:Input
    val name: Property<String>

    @get:Input
    val description: Property<String>

    @get:Input
    val url: Property<String>
}
