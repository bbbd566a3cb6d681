/*
 * Two global mutable strings, both empty until code elsewhere assigns them.
 */
package com.quadevio.tosdex.config;

public class StringHolder {
	public static String textOne = "";
	public static String textTwo = "";
}
