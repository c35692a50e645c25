/*
 * Backing classes for the extensions. initDefaults sets conventions, which take effect only while
 * a property is left unset; the library variant adds a metadata default on top.
 */
package io.cylezo.conventions.kotlin.multiplatform.internal

import io.cylezo.conventions.kotlin.multiplatform.api.KotlinMultiplatformApplicationExtension
import io.cylezo.conventions.kotlin.multiplatform.api.KotlinMultiplatformLibraryExtension
import org.gradle.api.Project

internal abstract class KotlinMultiplatformApplicationExtensionImpl(protected val project: Project) :
    KotlinMultiplatformApplicationExtension {

    open fun initDefaults() {
        // The package name defaults to group.name, so group a.b with name app gives a.b.app; it is
        // computed lazily, so a group set later is still picked up.
        packageName.convention(project.provider { "${project.group}.${project.name}" })
        buildFeatures.run { listOf(benchmark, buildConfig, redacted, serialization, metro) }
            .forEach { it.convention(false) }
    }
}

internal abstract class KotlinMultiplatformLibraryExtensionImpl(project: Project) :
    KotlinMultiplatformApplicationExtensionImpl(project), KotlinMultiplatformLibraryExtension {

    override fun initDefaults() {
        super.initDefaults()
        metadata.name.convention(project.name)
    }
}
