/*
 * Checks how VFS maps virtual paths onto folders under target/test-vfs. A first segment that names
 * a mount goes to that mount's folder, and any other path goes to the root mount. Also covers a
 * provider that cannot be loaded and the local-disk file operations.
 */
package com.fenririo.vfs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Comparator;

import org.junit.Test;

public class VFSTest {

	@Test
	public void pathPicksMountByFirstSegmentElseRoot()
	{
		assertEquals("target/test-vfs/docs/a/b.txt", VFS.getFile("/docs/a/b.txt").realPath());
		// docsx only shares a prefix with docs, so matching is on the whole first segment and this
		// path falls to the root mount.
		assertEquals("target/test-vfs/root/docsx/b.txt", VFS.getFile("/docsx/b.txt").realPath());
		assertEquals("target/test-vfs/root/b.txt", VFS.getFile("/b.txt").realPath());
		// The root mount's temp folder is expected to exist without any test creating it.
		assertTrue(new java.io.File("target/test-vfs/root/temp").isDirectory());
	}

	@Test
	public void providerThatCannotBeLoadedGivesNull()
	{
		// A mount whose provider class cannot be loaded is expected to make getFile give null
		// instead of throwing.
		assertNull(VFS.getFile("/broken/a.txt"));
	}

	@Test
	public void localDiskMountWritesReadsListsAndDeletes() throws Exception
	{
		String dir = "/docs/t" + System.nanoTime();
		VFS.getFile(dir).mkdir();
		File text = VFS.getFile(dir + "/a.txt");
		text.writeAllText("h\u00e9llo");
		text.append(" world");
		// writeAllText followed by append is expected to read back with a trailing newline.
		assertEquals("h\u00e9llo world\n", text.readAllText());
		VFS.getFile(dir + "/b.bin").write(new ByteArrayInputStream(new byte[] {1, 2, 3}));
		assertArrayEquals(new byte[] {1, 2, 3}, VFS.getFile(dir + "/b.bin").read());
		// Listing a plain file is expected to give null, not an empty array.
		assertNull(VFS.getFile(dir + "/b.bin").list());
		VFS.getFile(dir + "/sub").mkdir();
		VFS.getFile(dir + "/sub/c.txt").writeAllText("c");

		FileUnit[] units = VFS.getFile(dir).list();
		// Sorted by name the entries are a.txt, b.bin and sub, so index 1 is the binary file and
		// index 2 the folder.
		Arrays.sort(units, Comparator.comparing(FileUnit::getName));
		assertEquals("b.bin", units[1].getName());
		assertEquals(3, units[1].getSize());
		assertEquals(FileUnit.FILE_TYPE, units[1].getType());
		assertEquals(FileUnit.DIRECTORY_TYPE, units[2].getType());

		File[] files = VFS.getFile(dir).listFile();
		assertEquals(3, files.length);
		for (File f : files)
		{
			assertTrue(f.realPath(), f.exists());
			assertTrue(f.realPath(), f.realPath().startsWith("target/test-vfs/docs/"));
		}

		assertTrue(Arrays.stream(VFS.getFile("/docs").listFile()).anyMatch(f -> f.exists() && f.realPath().endsWith(dir)));
		assertTrue(VFS.getFile(dir).deleteAll());
		assertFalse(VFS.getFile(dir).exists());
	}
}
