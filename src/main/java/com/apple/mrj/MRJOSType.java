/*
 * Type-code holder whose constructor ignores its string and stores nothing.
 */
package com.apple.mrj;

public class MRJOSType {
	public MRJOSType(String typeStr) { }
}
