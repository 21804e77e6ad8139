/*
 * Implements the file operations on the local disk. Every method opens root+path, where root is
 * the mount point's disk path, through java.io streams or java.io.File. Text is read and written
 * as UTF-8. Listings return paths relative to the mount point, and deleteAll walks them
 * recursively.
 */
package com.fenririo.vfs;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Calendar;

public class LocalDiskFile extends File {

	
	/**
	 * Field initializers run after the super constructor, so mountPoint is already set here. The
	 * join with path adds no separator, just as realPath() does.
	 */
	private String root= this.mountPoint.getPath();
	
	public void writeAllByte(byte[] data) throws Exception{	
		writeAllByte(data,0);
	}
	
	/**
	 * Replaces the file's contents with data from index off to the end; e.g. off 2 on five bytes
	 * writes three. off beyond the array length throws.
	 */
	public void writeAllByte(byte[] data, int off) throws Exception{	
		
		FileOutputStream fos=new FileOutputStream(root+path);
		fos.write(data, off, data.length-off);
		fos.close();
	}
	
	public void append(String data) throws Exception{	
		
		// The true flag opens in append mode; closing the writer first flushes its buffered
		// characters.
		FileOutputStream fos=new FileOutputStream(root+path,true);
		OutputStreamWriter out = new OutputStreamWriter(fos,"utf-8");
		out.write(data);
		out.close();
		fos.close();
	}
	
	public String getFileName()
	{
		
		java.io.File f=new java.io.File(root+path);
		if(!f.exists())
		{
			return null;
		}
		else
		{
			return f.getName();
		}
		
	}
	
	public void writeAllText(String data) throws Exception{
		
		FileOutputStream fos=new FileOutputStream(root+path);
		OutputStreamWriter out = new OutputStreamWriter(fos,"utf-8");
		out.write(data);
		out.close();
		fos.close();
	}
	
	
	
	public String readAllText() throws Exception{
		
		// Lines are rejoined with "\n", so "a\r\nb" reads back as "a\nb\n": line endings become
		// "\n" and a final newline is always added.
		InputStreamReader isr=new InputStreamReader(new FileInputStream(root+path),"UTF-8");
				        BufferedReader br = new BufferedReader(isr);
				        StringBuffer sb = new StringBuffer();
			        while (br.ready()) {
			            sb.append(br.readLine());
			            sb.append("\n");
				        }
				        br.close();
				        return sb.toString();
	}
	
	@Override
	public InputStream getInputStream() throws Exception {		
		return new FileInputStream(root+path);
	}

	@Override
	public OutputStream getOutputStream() throws Exception {
		
		return new FileOutputStream(root+path);
	}

	@Override
	public long getFileModifyTime() {	
		java.io.File f=new java.io.File(root+path);
		// A missing file gives 0 rather than an exception.
		if(!f.exists()){return 0;}
		return f.lastModified();
	}

	@Override
	public long getFileSize() {
		java.io.File f=new java.io.File(root+path);
		// java.io.File.length gives 0 for a missing file.
		return f.length();
	}

	@Override
	public void mkdir() {
		java.io.File f=new java.io.File(root+path);
		if(!f.exists())
		{
			// Also creates any missing parent directories.
			f.mkdirs();
		}
	}

	@Override
	public byte[] read() {
		
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		
		try {
			// Exceptions are printed and swallowed; the result holds whatever was copied, e.g. an
			// empty array for a missing file.
			read(baos);
		} catch (Exception e) {
			
			e.printStackTrace();
		}	
		return baos.toByteArray();		
		
	}

	/**
	 * Copies in bufferSize chunks and closes only its own input stream; the caller's os stays
	 * open.
	 */
	public void read(OutputStream os) throws Exception {

		FileInputStream fis=new FileInputStream(root+path);
		try
		{
			byte[] buffer=new byte[bufferSize];
			int byteRead=fis.read(buffer);
			while(byteRead>-1)
			{
				os.write(buffer,0,byteRead);			
				byteRead=fis.read(buffer);
			}
		}
		finally
		{
			fis.close();
		}

	}

	public LocalDiskFile(MountPoint mountPoint,String path)
	{
		super(mountPoint,path);
		
	}
	
	
	@Override
	public void write(byte[] data) throws Exception {
		
		FileOutputStream fos=new FileOutputStream(root+path);
		fos.write(data);
		fos.close();

	}

	
	@Override
	public void write(InputStream input) throws Exception {
		
		FileOutputStream fos=new FileOutputStream(root+path);
		try
		{
			// Copies in 10 KB chunks; the caller keeps ownership of input, which is not closed.
			byte[] buffer=new byte[10240];
			int byteRead=input.read(buffer);
			while(byteRead>-1)
			{
				fos.write(buffer,0,byteRead);			
				byteRead=input.read(buffer);
			}
		}
		finally
		{
			fos.close();
		}
		
	}
	
	

	public File[] listFile() {

		java.io.File f=new java.io.File(root+path);
		java.io.File[] l= f.listFiles();
		// listFiles gives null when the path is not a readable directory.
		if(l==null){return null;}
		File[] list = new File[l.length];
        for (int i = 0; i < l.length; i++) {
            java.io.File entry=l[i];
			String _front=mountPoint.getMountPoint();
			// The VFS prefix is normally the mount point, but becomes "/" when path does not start
			// with '/'; e.g. mount "/data" and path "/docs" give "/data/docs/x.txt", and path
			// "docs" gives "/docs/x.txt".
			if(path.length()>0 && path.charAt(0)!='/'){_front="/";}

			list[i]=VFS.getFile(_front+path+"/"+entry.getName());
		}
		return list;
	}

	
	public FileUnit[] list() {	
		java.io.File f=new java.io.File(root+path);
		java.io.File[] l= f.listFiles();
		if(l==null){return null;}
		FileUnit[] list = new FileUnit[l.length];
        for (int i = 0; i < l.length; i++) {
            java.io.File entry=l[i];
			list[i]=new FileUnit();
			Calendar c=Calendar.getInstance();
			c.setTimeInMillis(entry.lastModified());
            int _type = FileUnit.UNKNOWN_TYPE;
            // Entries that are neither directory nor regular file keep UNKNOWN_TYPE.
            if (entry.isDirectory()) {
                _type = FileUnit.DIRECTORY_TYPE;
            }
            if (entry.isFile()) {
                _type = FileUnit.FILE_TYPE;
            }

			// Full names stay relative to the mount point, joined with one '/'; e.g. "/docs" and
			// "/docs/" both give "/docs/a.txt".
			list[i].setFullName((path.endsWith("/")?path:path+"/")+entry.getName());
			list[i].setSize(entry.length());
			list[i].setType(_type);
			list[i].setTimestamp(c);
		}
		return list;
	}
	

	
	
	@Override
	public boolean delete() {
		
		java.io.File f=new java.io.File(root+path);
		return f.delete();
	}



	@Override
	public boolean deleteAll() {

		FileUnit[] l=list();
		// A plain file, or any path that cannot be listed, is just deleted.
		if(l==null){return delete();}
		java.io.File f=null;
		for(int i=0;i<l.length;i++)
		{
			f=new java.io.File(root+l[i].getFullName());
			// Descends into real directories but never through a symbolic link; the link itself is
			// deleted below.
			if(l[i].isDirectory() && !java.nio.file.Files.isSymbolicLink(f.toPath()))
			{
				new LocalDiskFile(mountPoint,l[i].getFullName()).deleteAll();
			}
			f.delete();
		}
		f=null;
		java.lang.System.gc();
		// The result reflects only the final delete of this path; failures on children are not
		// reported.
		return delete();
	}

	@Override
	public boolean exists() {
		java.io.File f=new java.io.File(root+path);
		return f.exists();
	}

	@Override
	public boolean rename(String to) {
		
		return false;
	}

}
