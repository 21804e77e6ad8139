/*
 * Holds one mount's settings: where it sits in the VFS, which provider serves it, its storage
 * path, and remote credentials. Setters trim text, and the file classes read these values to build
 * storage paths and remote connections.
 */
package com.fenririo.vfs;

public class MountPoint {
	
	
	/**
	 * The VFS location of this mount; LocalDiskFile.listFile puts it in front of child paths.
	 */
	private String mountPoint="/";
	private String iOProvider="";
	/**
	 * Storage root that File.realPath and LocalDiskFile put directly in front of relative paths.
	 */
	private String path="";
	private String username="";
	private String password="";
	private String mountPointID="";
	private String host="";
	private int port=0;
	
	public String getMountPoint() {
		return mountPoint;
	}
	public void setMountPoint(String mountPoint) {
		// Trimmed; a null argument throws NullPointerException, as it does in the provider, path
		// and ID setters.
		this.mountPoint = mountPoint.trim();
	}
	public String getIOProvider() {
		return iOProvider;
	}
	public void setIOProvider(String provider) {
		this.iOProvider = provider.trim();
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path.trim();
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		// A null username or password is stored as "" so getters never return null.
		if(username==null)
		{
			this.username = "";
			return;
		}
		this.username =username.trim();
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		if(password==null)
		{
			this.password = "";
			return;
		}
		this.password = password.trim();
	}
	
	public String toString()
	{
		String s="";
		String _username= getUsername();
		if(_username==null || _username.equals(""))
		{
			_username="<none>";
		}
		
		s=s+"-----------------------------------------------------\n";
		s=s+"Mount Point ID: "+getMountPointID()+"\n";
		s=s+"\tMount Point: "+getMountPoint()+"\n";
		s=s+"\tIO Provider: "+getIOProvider()+"\n";
		s=s+"\tPath: "+getPath()+"\n";
		s=s+"\tUsername: "+_username+"\n";
		s=s+"-----------------------------------------------------";
		return s;
	}
	public String getMountPointID() {
		return mountPointID;
	}
	public void setMountPointID(String mountPointID) {
		this.mountPointID = mountPointID.trim();
	}
	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}
	public String getHost() {
		return host;
	}
	public void setHost(String host) {
		// Stored as given, without trimming.
		this.host = host;
	}

}
