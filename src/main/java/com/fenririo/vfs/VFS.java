/*
 * Reads the mount points from configuration into a table keyed by mount path. It then turns a
 * virtual path into a File by matching the first path segment to a mount and building that mount's
 * provider class by reflection. The single instance is created on the first getFile call, which
 * also creates the "/temp" directory.
 */
package com.fenririo.vfs;

import com.fenririo.BreadthFrameworkContext;

import java.lang.reflect.Constructor;
import java.util.Hashtable;

public class VFS {
	private static VFS vfs = null;
	private Hashtable mps;
	private VFS() {
		mps = new Hashtable();
		// vfs.root is a comma-separated list of mount IDs, and each ID's settings are read from
		// keys of the form vfs.<id>.<setting>.
		String mounts = BreadthFrameworkContext.getValue("vfs.root");
		String[] _ms = mounts.split(",");
		for (int i = 0; i < _ms.length; i++ ) {
			MountPoint mp = new MountPoint();
			String _p = _ms[i].trim();
			mp.setMountPointID(_p);
			mp.setMountPoint(BreadthFrameworkContext.getValue("vfs." + _p + ".MountPoint"));
			mp.setIOProvider(BreadthFrameworkContext.getValue("vfs." + _p + ".ioprovider"));
			mp.setPath(BreadthFrameworkContext.getValue("vfs." + _p + ".path"));
			mp.setUsername(BreadthFrameworkContext.getValue("vfs." + _p + ".username"));
			mp.setPassword(BreadthFrameworkContext.getValue("vfs." + _p + ".password"));
			mp.setHost(BreadthFrameworkContext.getValue("vfs." + _p + ".host"));
			String s = BreadthFrameworkContext.getValue("vfs." + _p + ".port");
			// A missing or empty port becomes 0.
			if((s == null) || (s.equals(""))) s = "0";
			mp.setPort(Integer.parseInt(s));
			// Mounts are keyed by their MountPoint value, not their ID, so two mounts with the
			// same value keep only the last one.
			mps.put(mp.getMountPoint(), mp);
		}
	}
	public static File getFile(String path) {
		if (vfs == null) {
			vfs = new VFS();
			// This nested call does not build the instance again, because vfs is already set.
			File f = VFS.getFile("/temp");
			f.mkdir();
		}
		MountPoint mp = null;
		String[] segments = path.split("/");
		Object o = null;
		int pathStartIndex = 1;
		// "/docs/a.txt" splits into "", "docs" and "a.txt". If "/docs" is a mount, the index is 5
		// and "/a.txt" is left. If not, the "/" mount is used with index 1, leaving "docs/a.txt".
		if (segments.length > 1) {
			o = vfs.mps.get("/" + segments[1]);
			pathStartIndex = ("/" + segments[1]).length();
		}
		if (o == null) {
			mp = (MountPoint) vfs.mps.get("/");
			pathStartIndex = 1;
		} else {
			mp = (MountPoint)o;
		}
		path = path.substring(pathStartIndex);
		try {
			Class providerClass =
				com.fenririo.tools.ClassLoader.getClass(mp.getIOProvider());
			Class[] paramTypes = new Class[] { MountPoint.class, String.class };
			Constructor creator = providerClass.getConstructor(paramTypes);
			// The provider needs a public (MountPoint, String) constructor. Any failure is printed
			// and null is returned.
			return (File) creator.newInstance(new Object[] { mp, path });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
