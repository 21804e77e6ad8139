/*
 * Starts an Apache FtpServer on localhost port 21 with one user whose home is a fresh temp folder.
 * The tests then drive the /ftp mount through VFS and check the effects directly on that folder.
 * One server is shared by the class, started before its tests and stopped after them.
 */
package com.fenririo.vfs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The FTP mount against a real FTP server on this machine's port 21.
 */
public class FTPFileTest {

	private static FtpServer server;
	private static Path home;

	@BeforeClass
	public static void startServer() throws Exception
	{
		home = Files.createTempDirectory("ftp-home");
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("localhost");
		listener.setPort(21);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("vfs");
		user.setPassword("secret");
		user.setHomeDirectory(home.toString());
		// Without WritePermission the server would refuse the mkdir, upload, rename and delete
		// calls made below.
		user.setAuthorities(Collections.singletonList(new WritePermission()));
		factory.getUserManager().save(user);
		server = factory.createServer();
		server.start();
	}

	@AfterClass
	public static void stopServer()
	{
		server.stop();
	}

	@Test
	public void ftpMountMakesUploadsListsRenamesAndDeletes() throws Exception
	{
		VFS.getFile("/ftp/dir").mkdir();
		assertTrue(Files.isDirectory(home.resolve("dir")));

		VFS.getFile("/ftp/dir/a.txt").write(new ByteArrayInputStream("abc".getBytes("utf-8")));
		assertArrayEquals("abc".getBytes("utf-8"), Files.readAllBytes(home.resolve("dir/a.txt")));

		// These two entries are written straight to disk, bypassing the mount, to see how a
		// listing reports them.
		Files.write(home.resolve("dir/Thumbs.db"), new byte[1]);
		Files.write(home.resolve("dir/site.ln"), new byte[1]);
		// The folder now holds a.txt, Thumbs.db and site.ln, and the listing is expected to have
		// three slots, one of them null; the null slot is dropped before sorting by name.
		FileUnit[] units = VFS.getFile("/ftp/dir/").list();
		assertEquals(3, units.length);
		assertTrue(Arrays.asList(units).contains(null));
		FileUnit[] named = Arrays.stream(units).filter(u -> u != null)
			.sorted(Comparator.comparing(FileUnit::getName)).toArray(FileUnit[]::new);
		// Full names are expected relative to the FTP home, without the /ftp mount prefix.
		assertEquals("/dir/a.txt", named[0].getFullName());
		assertEquals(3, named[0].getSize());
		assertEquals(FileUnit.FILE_TYPE, named[0].getType());
		// The second named entry is expected to be reported as a link.
		assertEquals(FileUnit.LINK_TYPE, named[1].getType());
		assertNull(VFS.getFile("/ftp/missing/").list());

		// The rename target is a path relative to the FTP home, not a VFS path with the mount
		// prefix.
		assertTrue(VFS.getFile("/ftp/dir/a.txt").rename("/dir/b.txt"));
		assertTrue(Files.exists(home.resolve("dir/b.txt")));
		assertTrue(VFS.getFile("/ftp/dir/b.txt").delete());
		assertFalse(Files.exists(home.resolve("dir/b.txt")));
		// Deleting a file that is already gone is expected to give false.
		assertFalse(VFS.getFile("/ftp/dir/b.txt").delete());
	}
}
