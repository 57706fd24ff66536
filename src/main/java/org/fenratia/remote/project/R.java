package org.fenratia.remote.project;

public final class R {}
