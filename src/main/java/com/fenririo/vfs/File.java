/*
 * Base class for a file addressed inside a mount point. It stores the mount point and a path
 * relative to it, and subclasses supply every read, write, listing and management operation for
 * their storage.
 */
package com.fenririo.vfs;

import java.io.InputStream;
import java.io.OutputStream;

public abstract class File {

	/**
	 * Relative to the mount point. Subclasses join it directly onto a root, so it normally starts
	 * with '/'.
	 */
	protected String path;
	protected MountPoint mountPoint;
	/**
	 * Chunk size in bytes that LocalDiskFile.read(OutputStream) copies per read.
	 */
	protected int bufferSize=1024;
	public abstract void write(InputStream input) throws Exception;
	public abstract void write(byte[] data) throws Exception;
	public abstract void writeAllText(String data) throws Exception;
	public abstract void writeAllByte(byte[] data) throws Exception;
	public abstract void writeAllByte(byte[] data,int off) throws Exception;
	public abstract void append(String data) throws Exception;
	public abstract byte[] read()throws Exception;
	public abstract String readAllText() throws Exception;
	public abstract void read(OutputStream os)throws Exception;
	public abstract void mkdir();
	public abstract OutputStream getOutputStream()throws Exception;
	public abstract InputStream getInputStream()throws Exception;
	public abstract long getFileSize();
	public abstract String getFileName();
	public abstract boolean rename(String to);
	public abstract long getFileModifyTime();
	public abstract boolean exists();
	public abstract boolean delete();
	public abstract boolean deleteAll();
	public abstract FileUnit[] list();
	public abstract File[] listFile();
	/**
	 * Plain concatenation with no separator; e.g. mount path "/data" and path "/a.txt" give
	 * "/data/a.txt".
	 */
	public final String realPath() 
	{
		return mountPoint.getPath()+path;
		
	}
	public File(MountPoint mountPoint,String path)
	{
		this.mountPoint=mountPoint;
		this.path=path;
		
		
	}

}
