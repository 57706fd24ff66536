package org.fenratia.remote.project;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
