/*
 * Reads CI and publishing settings from environment variables as lazy providers.
 */
package io.cylezo.gradle

import org.gradle.api.provider.ProviderFactory

class Environment(providers: ProviderFactory) {
    /**
     * An absent CI variable, or any value other than true (ignoring case), gives false.
     */
    val isCi = providers.environmentVariable("CI").map(String::toBoolean).orElse(false)
    val publishingUrl = providers.environmentVariable("PUBLISHING_URL")
    val publishingUsername = providers.environmentVariable("PUBLISHING_USERNAME")
    val publishingPassword = providers.environmentVariable("PUBLISHING_PASSWORD")
}
