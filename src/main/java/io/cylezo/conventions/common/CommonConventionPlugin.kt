/*
 * Makes every Test task in the project run on the JUnit Platform, including tasks added later.
 */
package io.cylezo.conventions.common

import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.tasks.testing.Test

internal class CommonConventionPlugin : Plugin<Project> {

    override fun apply(project: Project) {
        project.tasks.withType(Test::class.java).configureEach { useJUnitPlatform() }
    }
}
