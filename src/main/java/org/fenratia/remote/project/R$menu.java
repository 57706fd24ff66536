package org.fenratia.remote.project;

/**
 * Menu resource IDs, prefix 0x7f09; main is the only entry.
 */
public final class R$menu {
	public static final int main=0x7f090000;
}
