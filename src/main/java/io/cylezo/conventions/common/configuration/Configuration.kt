/*
 * Project extension functions that apply and set up optional build plugins and Maven publishing.
 * Each boolean provider is read with get() when its function is called, so a flag must already
 * hold its final value by then; a false flag leaves the project untouched. Publishing does its
 * setup in afterEvaluate, so it sees the publications, components and metadata that the consumer
 * has set.
 */
package io.cylezo.conventions.common.configuration

import com.github.gmazzo.buildconfig.BuildConfigExtension
import io.cylezo.conventions.common.api.metadata.ProjectMetadata
import io.cylezo.gradle.Environment
import org.gradle.api.Project
import org.gradle.api.provider.Provider
import org.gradle.api.publish.PublishingExtension
import org.gradle.api.publish.maven.MavenPublication
import org.jetbrains.dokka.gradle.AbstractDokkaTask

/**
 * Names the software component to publish and the publication that receives it.
 */
data class PublishingOptions(val componentName: String, val publicationName: String)

fun Project.configureBuildConfig(enabled: Provider<Boolean>, packageName: Provider<String>) {
    if (!enabled.get()) return
    pluginManager.apply("com.github.gmazzo.buildconfig")
    extensions.configure(BuildConfigExtension::class.java) { this.packageName.set(packageName) }
}

fun Project.configureKotlinSerialization(enabled: Provider<Boolean>) {
    if (enabled.get()) pluginManager.apply("org.jetbrains.kotlin.plugin.serialization")
}

fun Project.configureRedacted(enabled: Provider<Boolean>) {
    if (enabled.get()) pluginManager.apply("dev.zacsweers.redacted")
}

fun Project.configureDokka(environment: Environment) {
    pluginManager.apply("org.jetbrains.dokka")
    // Documentation warnings fail the build only when the CI variable reads true.
    tasks.withType(AbstractDokkaTask::class.java).configureEach { failOnWarning.set(environment.isCi) }
}

fun Project.configurePublishing(options: PublishingOptions, metadata: ProjectMetadata, environment: Environment) {
    pluginManager.apply("maven-publish")
    afterEvaluate {
        extensions.configure(PublishingExtension::class.java) {
            // Reuses an existing publication of that name, or else creates one from the named
            // component, which must exist or getByName throws.
            val publication = publications.findByName(options.publicationName) as MavenPublication?
                ?: publications.create(options.publicationName, MavenPublication::class.java) {
                    from(components.getByName(options.componentName))
                }
            publication.pom {
                name.set(metadata.name)
                description.set(metadata.description)
                url.set(metadata.url)
            }
            // A repository is added only when PUBLISHING_URL is set; a missing username or
            // password stays null.
            environment.publishingUrl.orNull?.let {
                repositories.maven {
                    url = uri(it)
                    credentials {
                        username = environment.publishingUsername.orNull
                        password = environment.publishingPassword.orNull
                    }
                }
            }
        }
    }
}
