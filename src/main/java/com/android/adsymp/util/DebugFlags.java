/*
 * A single global switch that turns on the extra logging and stack traces across the SDK.
 */
package com.android.adsymp.util;

public class DebugFlags {
	public static boolean enabled = false;
}
