/*
 * Holds one compile-time boolean constant, set to false, which javac inlines where read.
 */
package com.garrolin.xunyoubao;

public final class DebugFlags {
	public static final boolean DEBUG = false;
}
