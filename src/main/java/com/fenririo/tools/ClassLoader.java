/*
 * Resolves a class by its fully qualified name through Class.forName.
 */
package com.fenririo.tools;

public class ClassLoader {

	public static Class getClass(String name) throws ClassNotFoundException
	{
		return Class.forName(name);
	}
}
