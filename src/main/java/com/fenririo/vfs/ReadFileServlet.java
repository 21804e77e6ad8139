/*
 * Serves VFS files as downloads. The request URI minus the context path and its last extension
 * becomes a VFS path, which is URL-decoded and looked up. Missing files and paths with a ".."
 * segment get 404. Otherwise the file is streamed with a content type chosen from its own
 * extension, an attachment file name and its length.
 */
package com.fenririo.vfs;

import com.fenririo.tools.ContentType;
import com.fenririo.tools.DateTimeString;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketException;
import java.net.URLDecoder;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReadFileServlet  extends HttpServlet{
	
	public void doGet(HttpServletRequest request, HttpServletResponse response) {
		
		try {
			request.setCharacterEncoding("utf-8");
		} catch (Exception e) {			
			e.printStackTrace();
		}

		
		
		String referer=request.getHeader("referer");
		if(referer==null){referer="";}
		
		String path= request.getRequestURI().substring(request.getContextPath().length());
		// Drops the last extension: "/docs/report.pdf.file" becomes "/docs/report.pdf". The URI
		// must contain a '.'.
		String p=path.substring(0,path.lastIndexOf('.'));
		
		p=p.replaceAll("%20"," ");
		
		
		
		if(p==null || p.equals(""))
		{
			return;
		}
		// "pdf" in that example; a path with no remaining dot yields the whole path.
		String extension=p.substring(p.lastIndexOf('.')+1);

		
		ServletOutputStream out=null;
		try {
			out = response.getOutputStream();
		} catch (IOException ex) 
		{
			ex.printStackTrace();
			return;
		}
		if(out==null)
		{
			return;
		}

		// Clears any buffered data and headers before the new ones are set; the stream obtained
		// above is still used for the body.
		response.reset();
		
		try{
		   // If decoding fails, the undecoded path is kept.
		   p=URLDecoder.decode(p,"utf-8");
		}catch(Exception e){}

		File f=VFS.getFile(p);
		// Checked after decoding, so an encoded "%2E%2E" segment is also refused.
		if(f==null || FileUploadServlet.hasParentSegment(p) || !f.exists())
		{
			try {
				System.out.println("[ "+DateTimeString.getDateTime()+" ]");
				System.out.println("\treferer url : "+referer);
				System.out.println("\t"+p);
				response.sendError(HttpServletResponse.SC_NOT_FOUND,"File not found! ");
			} catch (IOException e) {			
			}
			return;
		}
		
		response.setContentType(ContentType.getContentType(extension)+";charset=UTF-8");
		String name =f.getFileName();
		response.setHeader("Content-Disposition","attachment; filename="+name);
		response.setHeader("Content-Length",String.valueOf(f.getFileSize()));
		response.setCharacterEncoding("utf8");

		try {
			// A SocketException during the copy is ignored; a FileNotFoundException becomes a 404.
			f.read(out);
		} 
		catch(SocketException se)
		{			
		}
		catch(FileNotFoundException e)
		{
			System.out.println(e.getMessage());
			try {
				response.sendError(HttpServletResponse.SC_NOT_FOUND,"File not found! ");
			} catch (IOException ie) {
			}
			return ;
		}
		catch (Exception e) {			
		}
	}
	public void doPost(HttpServletRequest request, HttpServletResponse response) 
								          throws ServletException, IOException {
			doGet(request,response);
	}

}
