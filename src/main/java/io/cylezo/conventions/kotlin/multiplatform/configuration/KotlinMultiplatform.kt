/*
 * Shared Kotlin multiplatform setup: the JVM target, API strictness and lint exclusions, plus
 * optional benchmark and metro plugins that are switched by flags read when each function is
 * called.
 */
package io.cylezo.conventions.kotlin.multiplatform.configuration

import io.cylezo.conventions.kotlin.multiplatform.BuildConfig
import io.cylezo.conventions.kotlin.multiplatform.api.KotlinMultiplatformApplicationExtension
import kotlinx.benchmark.gradle.BenchmarksExtension
import org.gradle.api.Project
import org.gradle.api.provider.Provider
import org.jetbrains.kotlin.gradle.dsl.KotlinMultiplatformExtension
import org.jlleitschuh.gradle.ktlint.KtlintExtension

@Suppress("OPT_IN_USAGE")
fun Project.configureKotlinMultiplatform(config: KotlinMultiplatformApplicationExtension, isApplication: Boolean = false) {
    extensions.configure(KotlinMultiplatformExtension::class.java) {
        jvm {
            // Applications get a JVM run whose main class is the package name plus MainKt, so
            // packageName a.b gives the main class a.b.MainKt.
            if (isApplication) mainRun { mainClass.set(config.packageName.map { "$it.MainKt" }) }
        }
        // Libraries compile in strict explicit-API mode, and applications keep the default.
        if (!isApplication) explicitApi()
    }
    extensions.configure(KtlintExtension::class.java) {
        // Skips lint for any file under the build directory.
        filter { exclude { it.file.startsWith(layout.buildDirectory.get().asFile) } }
    }
}

fun Project.configureBenchmarking(enabled: Provider<Boolean>) {
    if (!enabled.get()) return
    pluginManager.apply("org.jetbrains.kotlinx.benchmark")
    // Adds the benchmark runtime to the common main source set and registers benchmarks for the
    // jvm target only.
    dependencies.add("commonMainImplementation", BuildConfig.KOTLINX_BENCHMARK_RUNTIME)
    extensions.configure(BenchmarksExtension::class.java) { targets.register("jvm") }
}

fun Project.configureMetro(enabled: Provider<Boolean>) {
    if (enabled.get()) pluginManager.apply("dev.zacsweers.metro")
}
