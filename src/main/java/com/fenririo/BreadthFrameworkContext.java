/*
 * Reads framework settings by key from a UTF-8 properties resource on the classpath, loaded on the
 * first call and then cached; synchronization keeps that load to one.
 */
package com.fenririo;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The framework's settings, read once from BreadthFramework.properties on the classpath.
 */
public class BreadthFrameworkContext {

	private static Properties settings = null;

	public static synchronized String getValue(String key)
	{
		if(settings == null)
		{
			Properties p = new Properties();
			try (InputStream in = BreadthFrameworkContext.class.getResourceAsStream("/BreadthFramework.properties"))
			{
				if(in != null)
				{
					p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// Cached even after a missing resource or a failed load, so later lookups give null
			// without retrying.
			settings = p;
		}
		return settings.getProperty(key);
	}
}
