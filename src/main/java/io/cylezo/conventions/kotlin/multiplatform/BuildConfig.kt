/*
 * Holds the benchmark runtime dependency coordinate as a compile-time constant.
 */
package io.cylezo.conventions.kotlin.multiplatform

@Suppress("ConstPropertyName", "MaxLineLength")
internal object BuildConfig {
    const val KOTLINX_BENCHMARK_RUNTIME = "org.jetbrains.kotlinx:kotlinx-benchmark-runtime:0.4.17"
}
