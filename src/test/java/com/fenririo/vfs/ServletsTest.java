/*
 * Starts an embedded Jetty serving the webapp folder on a free localhost port. The tests then
 * exercise the download, image, proxy and upload servlets with plain HttpURLConnection requests.
 * Each test first places its files through VFS, then checks the raw response bytes and headers.
 */
package com.fenririo.vfs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The four servlets through a real Jetty serving src/main/webapp and its web.xml.
 */
public class ServletsTest {

	private static Server server;
	private static String base;

	@BeforeClass
	public static void startServer() throws Exception
	{
		// Port 0 lets the system pick a free port, and the real port is read back from the
		// connector after start.
		server = new Server(new InetSocketAddress("localhost", 0));
		server.setHandler(new WebAppContext("src/main/webapp", "/"));
		server.start();
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	@AfterClass
	public static void stopServer() throws Exception
	{
		server.stop();
	}

	private static HttpURLConnection open(String path) throws Exception
	{
		HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
		// Redirects are not followed, so the proxy test sees the 302 and its Location header
		// itself.
		c.setInstanceFollowRedirects(false);
		return c;
	}

	private static byte[] body(HttpURLConnection c) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// For status 400 and above getInputStream throws, so the body comes from the error stream,
		// which can be null when there is no body.
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		byte[] buffer = new byte[1024];
		for (int n; in != null && (n = in.read(buffer)) > 0; )
		{
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	@Test
	public void downloadAnswersTheFileOrNotFound() throws Exception
	{
		VFS.getFile("/docs/report.pdf").write(new byte[] {37, 80, 68, 70});
		// Adding .file to a VFS path is expected to return that file's bytes as an attachment
		// named after it.
		HttpURLConnection c = open("/docs/report.pdf.file");
		assertArrayEquals(new byte[] {37, 80, 68, 70}, body(c));
		assertTrue(c.getContentType().startsWith("application/pdf"));
		assertEquals("attachment; filename=report.pdf", c.getHeaderField("Content-Disposition"));
		assertEquals("4", c.getHeaderField("Content-Length"));

		// A POST is expected to give the same bytes as a GET.
		c = open("/docs/report.pdf.file");
		c.setRequestMethod("POST");
		assertArrayEquals(new byte[] {37, 80, 68, 70}, body(c));

		assertEquals(404, open("/docs/missing.pdf.file").getResponseCode());
	}

	@Test
	public void imageIsCachedByDateAndSizeAndFallsBackToTheErrorImage() throws Exception
	{
		VFS.getFile("/docs/pic.png").write(new byte[] {1, 2, 3});
		HttpURLConnection c = open("/docs/pic.png.image");
		assertArrayEquals(new byte[] {1, 2, 3}, body(c));
		// For this three-byte file the expected ETag is "3", the size in quotes.
		assertEquals("\"3\"", c.getHeaderField("Etag"));
		String lastModified = c.getHeaderField("Last-Modified");

		c = open("/docs/pic.png.image");
		c.setRequestProperty("If-Modified-Since", lastModified);
		c.setRequestProperty("If-None-Match", "\"3\"");
		// When both the date and the ETag match, the answer is expected to be 304 with an empty
		// body.
		assertEquals(304, c.getResponseCode());
		assertEquals(0, body(c).length);

		c = open("/docs/pic.png.image");
		c.setRequestProperty("If-Modified-Since", lastModified);
		// The date still matches, but "4" is not the size 3, so the full bytes are expected back.
		c.setRequestProperty("If-None-Match", "\"4\"");
		assertArrayEquals(new byte[] {1, 2, 3}, body(c));

		// A missing image is expected to be answered with /images/error.png, so that file is
		// created first.
		VFS.getFile("/images/").mkdir();
		VFS.getFile("/images/error.png").write(new byte[] {9, 9});
		assertArrayEquals(new byte[] {9, 9}, body(open("/docs/missing.png.image")));
	}

	@Test
	public void proxyRedirectsToTheImageServer() throws Exception
	{
		HttpURLConnection c = open("/images/a.png.proxy");
		// Expected to redirect to the image server, keeping the path with the .proxy suffix
		// dropped.
		assertEquals(302, c.getResponseCode());
		assertEquals("http://images.test/images/a.png", c.getHeaderField("Location"));
	}

	/**
	 * Builds a one-part multipart body by hand; a null name leaves out the filename attribute, so
	 * the part is a plain form field instead of a file.
	 */
	private static HttpURLConnection upload(String param, String name, byte[] data) throws Exception
	{
		HttpURLConnection c = open("/upload?param=" + param);
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
		try (OutputStream out = c.getOutputStream())
		{
			out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"file\"" + (name == null ? "" : "; filename=\"" + name + "\"")
				+ "\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			out.write(data);
			out.write("\r\n--XyZ--\r\n".getBytes("UTF-8"));
		}
		return c;
	}

	@Test
	public void uploadStoresUnderTempAndReportsFailures() throws Exception
	{
		String param = "up" + System.nanoTime();
		assertEquals("200 OK", new String(body(upload(param, "photo.jpg", new byte[] {5, 6})), "UTF-8").trim());
		java.io.File[] stored = new java.io.File("target/test-vfs/root/temp/" + param).listFiles();
		assertEquals(1, stored.length);
		// The stored name is expected to be the original base name, an underscore and digits, then
		// the original extension.
		assertTrue(stored[0].getName(), stored[0].getName().matches("photo_\\d+\\.jpg"));
		assertArrayEquals(new byte[] {5, 6}, VFS.getFile("/temp/" + param + "/" + stored[0].getName()).read());

		// A parent-directory segment in the folder parameter is expected to get 400, with nothing
		// created outside temp.
		assertEquals(400, upload("../" + param, "photo.jpg", new byte[] {5, 6}).getResponseCode());
		assertFalse(new java.io.File("target/test-vfs/root/" + param).exists());
		// A part without a filename is expected to get 400.
		assertEquals(400, upload(param, null, param.getBytes("UTF-8")).getResponseCode());
	}
}
