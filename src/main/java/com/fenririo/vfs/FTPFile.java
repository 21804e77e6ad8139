/*
 * Forwards file operations to a remote server through one FtpServerClient, built from the host,
 * username and password copied out of the MountPoint. Directory creation, upload from a stream,
 * listing, deletion and renaming each reach the server through that client, with the path the
 * caller gave. Listing turns the client's commons-net entries into FileUnit records.
 */
package com.fenririo.vfs;

import com.fenririo.BreadthFrameworkContext;
import com.fenririo.tools.ConvertString;
import com.fenririo.tools.net.ftp.FtpServerClient;

import java.io.InputStream;
import java.io.OutputStream;

public class FTPFile extends File {

	
	
	private String host;
	private String username;
	private String password="";
	private FtpServerClient fsc=null;
	/**
	 * Sent to the server exactly as the constructor received it; unlike realPath(), it has no
	 * mount point path in front.
	 */
	private String _realPath="/";

	/**
	 * Built on the first remote call and reused by every later call on this object. Credentials
	 * are the strings captured at construction, so later changes to the MountPoint are not seen.
	 */
	private FtpServerClient getClient()
	{
		if(fsc==null)
		{
			fsc=new FtpServerClient(host,username,password);
		}
		return fsc;
	}
	@Override
	public void writeAllByte(byte[] data) throws Exception{
		
		
	}
	@Override	
	public void writeAllByte(byte[] data, int off) throws Exception{
		
		

	}
	@Override	
	public void append(String data) throws Exception{
		
		
	}
	@Override	
	public String getFileName()
	{
		return null;
		
	}
	@Override
	public void writeAllText(String data) throws Exception{
		
		
	}
	@Override	
	public String readAllText() throws Exception{
		
		return null;
	}
	private String root= BreadthFrameworkContext.getValue("vfs.root");
	@Override
	public InputStream getInputStream() throws Exception {
		return null;
	}

	@Override
	public OutputStream getOutputStream() throws Exception {
		return null;
	}

	@Override
	public long getFileModifyTime() {
		
		return -1;
	}

	@Override
	public long getFileSize() {

		return -1;
	}

	@Override
	public void mkdir() {
		
		getClient().mkdir(_realPath);

	}

	@Override
	public byte[] read() {
		
		return null;
	}

	@Override
	public void read(OutputStream os) throws Exception {
		

	}

	public FTPFile(MountPoint mountPoint,String path)
	{
		super(mountPoint,path);
		_realPath=path;
		host=mountPoint.getHost();
		username=mountPoint.getUsername();
		password=mountPoint.getPassword();

	}

	@Override
	public void write(byte[] data) throws Exception {


	}

	@Override
	public void write(InputStream input) throws Exception {


		getClient().upload(_realPath,input);
		

	}

	@Override
	public FileUnit[] list() {
		
		
		// A null listing from the client is passed on as null. Callers must also skip the null
		// slots left for thumbnail caches.
		org.apache.commons.net.ftp.FTPFile[] fs= getClient().list(_realPath);
		if(fs==null){return null ;}
		FileUnit[] fu=new FileUnit[fs.length];
		for(int i=0;i<fs.length;i++){

			org.apache.commons.net.ftp.FTPFile entry=fs[i];
			// Windows thumbnail caches are left as empty slots
			if(entry.getName().toUpperCase().equals("THUMBS.DB"))
			{
				fu[i]=null;
			}
			else
			{
				fu[i]=new FileUnit();
				// No separator is added, so _realPath must already end in '/'; e.g. "/pub/" plus
				// "a.txt" gives "/pub/a.txt", and setFullName derives "a.txt" from it.
				fu[i].setFullName(ConvertString.ISO8859_1ToUTF8(_realPath)+entry.getName());
				fu[i].setSize(entry.getSize());
				// Names of three characters or fewer skip this block and keep FileUnit's default
				// UNKNOWN_TYPE. Longer names ending in ".ln" in any case, e.g. "x.LN", become
				// LINK_TYPE; other names take the commons-net type, whose codes 0-3 match
				// FileUnit's constants.
				if(entry.getName().length()>3)
				{
				if(entry.getName().substring(entry.getName().length()-3).toUpperCase().equals(".LN"))
				{
					fu[i].setType(FileUnit.LINK_TYPE);
				}
				else
				{
					fu[i].setType(entry.getType());
				}
				}
				fu[i].setTimestamp(entry.getTimestamp());
			}
		}
		return fu;
		
	}

	@Override
	public boolean deleteAll(){
		

		return false;
	}

	@Override
	public boolean delete() {
		

		return getClient().delete(_realPath);
	}
	@Override
	public boolean exists() {
		

		return false;
	}

	@Override
	public boolean rename(String to) {
		

		return getClient().rename(_realPath, to);
	}

	@Override
	public File[] listFile() {
		
		return null;
	}

}
