/*
 * Maps a virtual path under a mount point onto a path on an SFTP server and passes directory
 * creation and stream writes to an SFTPClient. The constructor copies the connection settings and
 * the mount's root path from the MountPoint, and joins that root with the given path to form the
 * remote path. The client is created on first use and then reused for later calls on the same
 * object.
 */
package com.fenririo.vfs;

import com.fenririo.tools.net.sftp.SFTPClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class SFTPFile extends File {
	private String host;
	private String username;
	private String password = "";
	int port = 22;
	private SFTPClient fsc = null;
	private String _realPath = "/";
	private SFTPClient getClient()
	{
		// Built from the host, user, password and port set in the constructor, so it is only
		// called after construction.
		if (fsc == null) fsc = new SFTPClient(host, username, password, port);
		return fsc;
	}
	private String root = "";


	public void mkdir()
	{
		getClient().mkdir(_realPath);
	}
    public SFTPFile(MountPoint mountPoint, String path) { 
    	super(mountPoint, path); 
    	host = mountPoint.getHost();
    	username = mountPoint.getUsername();
    	password = mountPoint.getPassword();
    	port = mountPoint.getPort();
    	root = mountPoint.getPath();
    	// The first character of the path is dropped before joining, so root "/data/" and path
    	// "/a.txt" give "/data/a.txt".
    	_realPath = root + path.substring(1);
    }
	public void write(InputStream input)
		throws Exception {
		// The remote file at the joined path is written from the stream by the client's update
		// call.
		getClient().update(input, _realPath);

	}
	public void writeAllText(String data)
		throws Exception {
		// The text is encoded as UTF-8 bytes and sent through write(InputStream), so text writes
		// use the same client call as stream writes.
		ByteArrayInputStream in = new ByteArrayInputStream(data.getBytes("utf-8"));
		this.write(in);
	}
	public void writeAllByte(byte[] data)
		throws Exception {
	}
	public void writeAllByte(byte[] data, int off)
		throws Exception {
	}
	public void append(String data)
		throws Exception {}
	public String getFileName() {
		return null;
	}
	public String readAllText()
		throws Exception {
		return null;
	}
	public byte[] read() {
		return null;
	}
	public void read(OutputStream os)
		throws Exception {}
	public void write(byte[] data)
		throws Exception {}
	public FileUnit[] list() {
		return null;
	}
	public boolean delete() {
		return false;
	}
	public boolean deleteAll() {
		return false;
	}
	public boolean exists() {
		return false;
	}
	public boolean rename(String to) {
		return false;
	}
	public InputStream getInputStream()
		throws Exception {
		return null;
	}
	public OutputStream getOutputStream()
		throws Exception {
		return null;
	}
	public long getFileModifyTime() {
		return -1;
	}
	public long getFileSize() {
		return -1;
	}
	public File[] listFile() {
		return null;
	}
	
}
