/*
 * Builds a throwaway project with one convention plugin and chosen feature flags, drives it
 * through evaluation by hand, and then checks the applied plugins, the Kotlin settings and the
 * generated POM. The main function prints the same results for one run, taking the plugin suffix
 * and the flags as arguments.
 */
@file:JvmName("Example")

package io.cylezo.conventions.kotlin.multiplatform

import io.cylezo.conventions.kotlin.multiplatform.api.KotlinMultiplatformApplicationExtension
import io.cylezo.conventions.kotlin.multiplatform.api.KotlinMultiplatformLibraryExtension
import kotlin.system.exitProcess
import org.codehaus.groovy.runtime.InvokerHelper
import org.gradle.api.ProjectEvaluationListener
import org.gradle.api.internal.project.ProjectInternal
import org.gradle.api.publish.maven.tasks.GenerateMavenPom
import org.gradle.testfixtures.ProjectBuilder
import org.jetbrains.kotlin.gradle.dsl.ExplicitApiMode
import org.jetbrains.kotlin.gradle.dsl.KotlinMultiplatformExtension
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

fun main(args: Array<String>) {
    val project = example(*args)
    project.plugins.forEach { println(it.javaClass.name) }
    println(project.poms())
    exitProcess(0)
}

// Gradle's project evaluation, less its before-evaluate step.
fun example(vararg args: String): ProjectInternal {
    val project = ProjectBuilder.builder().withName("example").build() as ProjectInternal
    // args[0] picks the plugin suffix, application or library, so there must be at least one
    // argument.
    project.pluginManager.apply("io.cylezo.conventions.kotlin.multiplatform.${args[0]}")
    val features = project.extensions.getByType(KotlinMultiplatformApplicationExtension::class.java).buildFeatures
    // Each remaining argument names a flag and sets it to true by its property name.
    args.drop(1).forEach { InvokerHelper.setProperty(features, it, true) }
    project.state.run {
        toBeforeEvaluate()
        toEvaluate()
        toAfterEvaluate()
        var listener: ProjectEvaluationListener? = project.projectEvaluationBroadcaster
        // Steps through the after-evaluate listeners until none is returned, so afterEvaluate
        // blocks such as the publishing setup run.
        while (listener != null) listener = project.stepEvaluationListener(listener) { afterEvaluate(project, this@run) }
        configured()
    }
    return project
}

fun ProjectInternal.poms() = tasks.withType(GenerateMavenPom::class.java).joinToString("\n") {
    // Writes each POM file before reading it back, and the results are joined with newlines.
    it.doGenerate()
    it.destination.readText()
}

fun ProjectInternal.kotlin() = extensions.getByType(KotlinMultiplatformExtension::class.java)

class ConventionPluginsTest {

    @Test
    fun application() {
        val project = example("application", "benchmark", "buildConfig")
        val ids = listOf("org.jetbrains.kotlinx.benchmark", "com.github.gmazzo.buildconfig", "dev.zacsweers.redacted")
        // The benchmark and buildConfig flags are set and redacted is not, so only the first two
        // plugins appear.
        assertEquals(listOf(true, true, false), ids.map(project.pluginManager::hasPlugin))
        // Applications leave the explicit-API mode unset.
        assertEquals(null, project.kotlin().explicitApi)
        assertEquals(true, "jvmRun" in project.tasks.names)
    }

    @Test
    fun library() {
        val project = example("library")
        project.extensions.getByType(KotlinMultiplatformLibraryExtension::class.java).metadata {
            description.set("An example")
            url.set("https://example.org")
        }
        assertEquals(ExplicitApiMode.Strict, project.kotlin().explicitApi)
        assertEquals(true, project.pluginManager.hasPlugin("org.jetbrains.dokka"))
        assertEquals(true, listOf("<name>example</name>", "An example", "https://example.org").all(project.poms()::contains))
    }
}
