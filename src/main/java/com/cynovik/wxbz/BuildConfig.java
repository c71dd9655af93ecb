package com.cynovik.wxbz;

/**
 * Build constants that Gradle's Android plugin would generate; the Maven build has no build
 * variants, so this is the release build.
 */
public final class BuildConfig {
    public static final String BUILD_TYPE = "release";

    private BuildConfig() {
    }
}
