package com.fenririo.tools;

import java.net.URLConnection;

public class ContentType {

	/**
	 * The MIME type for a file extension, or application/octet-stream for an unknown one.
	 */
	public static String getContentType(String extension)
	{
		String type = URLConnection.getFileNameMap().getContentTypeFor("file." + extension);
		return type == null ? "application/octet-stream" : type;
	}
}
