package com.fenririo.vfs;

/**
 * 
 * This class defined for pool of VFS object
 * 
 *
 */

public class VFSPoolManager {

	//Pool for vfs objects
	private int poolSize = 1000;
	private VFS vfs = null;
	private VFS vfsPool[] = null;
	private static VFSPoolManager manager;
	
	static {
		manager = new VFSPoolManager();
	}
	
	private VFSPoolManager() 
	{
		vfsPool = new VFS[poolSize];
	}
	
	public static VFS getVFS() 
	{
		
		// Returns the field as set here, which nothing in this class assigns, so it is null.
		return manager.vfs;
	}
	
	public static void clearUp(VFS vfs) 
	{
		
	}
	
}
