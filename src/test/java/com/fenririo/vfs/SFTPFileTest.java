/*
 * Starts an Apache MINA SSHD server on localhost port 2222 with an SFTP subsystem. Its virtual
 * file system is rooted at a temp folder, so remote paths land inside it. The tests write through
 * the /sftp mount and read the bytes back straight from disk.
 */
package com.fenririo.vfs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The SFTP mount against a real SSH server on this machine's port 2222 (the mount's own port),
 * over a temporary folder.
 */
public class SFTPFileTest {

	private static SshServer server;
	private static Path home;

	@BeforeClass
	public static void startServer() throws Exception
	{
		home = Files.createTempDirectory("sftp-home");
		server = SshServer.setUpDefaultServer();
		server.setHost("localhost");
		server.setPort(2222);
		// Generates a host key at startup instead of reading one from a fixed key file.
		server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
		// Accepts one fixed user name and password pair and rejects every other login.
		server.setPasswordAuthenticator((user, password, session) -> "vfs".equals(user) && "secret".equals(password));
		server.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
		// Remote paths resolve inside the temp folder, so home.resolve finds what the mount wrote.
		server.setFileSystemFactory(new VirtualFileSystemFactory(home));
		server.start();
	}

	@AfterClass
	public static void stopServer() throws Exception
	{
		server.stop();
	}

	@Test
	public void sftpMountMakesFoldersAndWritesStreamsAndText() throws Exception
	{
		VFS.getFile("/sftp/dir").mkdir();
		assertTrue(Files.isDirectory(home.resolve("dir")));

		VFS.getFile("/sftp/dir/a.bin").write(new ByteArrayInputStream(new byte[] {7, 8, 9}));
		assertArrayEquals(new byte[] {7, 8, 9}, Files.readAllBytes(home.resolve("dir/a.bin")));

		// The text mixes accented Latin letters and CJK characters, so the byte comparison shows
		// it was written as UTF-8.
		VFS.getFile("/sftp/dir/b.txt").writeAllText("gr\u00fc\u00dfe \u4f60\u597d");
		assertArrayEquals("gr\u00fc\u00dfe \u4f60\u597d".getBytes("UTF-8"), Files.readAllBytes(home.resolve("dir/b.txt")));
	}
}
