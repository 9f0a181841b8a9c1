/*
 * Loads the bbjrJNI native library on first use and exposes one native string getter.
 */
package com.zenrario.frbao.jni;

public class BbjrJni {
	static {
		System.loadLibrary("bbjrJNI");
	}

	public native static String getAppName();
}
