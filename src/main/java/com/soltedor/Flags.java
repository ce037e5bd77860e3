/*
 * Three global switches whose defaults resetFlags restores: enabled true, active and verbose
 * false.
 */
package com.soltedor;

public class Flags {

	public static boolean enabled = true;

	public static boolean active = false;

	public static boolean verbose = false;

	public static void resetFlags() {
		enabled = true;
		active = false;
		verbose = false;
	}
}
