package com.fenririo.tools;

import java.nio.charset.StandardCharsets;

public class ConvertString {

	/**
	 * Re-reads the string's ISO-8859-1 bytes as UTF-8.
	 */
	public static String ISO8859_1ToUTF8(String s)
	{
		return new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
	}
}
