/*
 * Consumer-facing settings for a multiplatform build: a package name and a nested group of on/off
 * feature flags that a buildFeatures block edits in place.
 */
package io.cylezo.conventions.kotlin.multiplatform.api

import org.gradle.api.Action
import org.gradle.api.provider.Property
import org.gradle.api.tasks.Nested

interface KotlinMultiplatformApplicationExtension {
    val packageName: Property<String>

    @get:Nested
    val buildFeatures: BuildFeatures

    fun buildFeatures(configure: Action<BuildFeatures>) {
        configure.execute(buildFeatures)
    }

    /**
     * Each flag switches one optional plugin or setup step on or off.
     */
    interface BuildFeatures {
        val benchmark: Property<Boolean>
        val buildConfig: Property<Boolean>
        val redacted: Property<Boolean>
        val serialization: Property<Boolean>
        val metro: Property<Boolean>
    }
}
