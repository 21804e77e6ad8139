/*
 * Serves VFS images with conditional-GET support. The path is derived from the URI as in
 * ReadFileServlet, and the content type comes from the remaining extension. A missing image is
 * logged and replaced by the file at the "system.ErrorImageUrl" setting. writeImage then either
 * answers 304 or streams the bytes.
 */
package com.fenririo.vfs;

import com.fenririo.BreadthFrameworkContext;
import com.fenririo.tools.ContentType;
import com.fenririo.tools.DateTimeString;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketException;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReadImageServlet extends ReadFileServlet{
	
	public void doGet(HttpServletRequest request, HttpServletResponse response) {

		String path= request.getRequestURI().substring(request.getContextPath().length());
		String  p=path.substring(0,path.lastIndexOf('.'));
		// As in ReadFileServlet: "/img/cat.jpg.img" gives p "/img/cat.jpg" and extension "jpg".
		String extension=p.substring(p.lastIndexOf('.')+1);
		
		String referer=request.getHeader("referer");
		if(referer==null){referer="";}
		
		p=p.replaceAll("%20"," ");
		if(p==null || p.equals(""))
		{
			return;
		}

		response.setContentType(ContentType.getContentType(extension)+";charset=UTF-8");
		response.setCharacterEncoding("utf8");
		File f = VFS.getFile(p);
		if(f==null || !f.exists())
		{
			System.out.println("["+DateTimeString.getDateTime()+"] "+p);
			System.out.println("\treferer url : "+referer);					
			String imageErrorUrl =BreadthFrameworkContext.getValue("system.ErrorImageUrl");
			f = VFS.getFile(imageErrorUrl);
		}
		
		writeImage(f,request, response);
			
	}
	
	
	
	
	
	
	
	
	/**
	 * Content-Length is always set. When the request lacks either If-Modified-Since or
	 * If-None-Match, the validators are sent so the client can revalidate later.
	 */
	private void writeImage(File f,HttpServletRequest request, HttpServletResponse response)
	{	
			try {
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
				String name =f.getFileName();					
				response.setHeader("Content-Length",String.valueOf(f.getFileSize()));			
				String ifModifiedSince = request.getHeader("If-Modified-Since");
				
				if(ifModifiedSince==null || request.getHeader("If-None-Match")==null)
				{
					response.setDateHeader("Last-Modified", f.getFileModifyTime());
					response.setHeader("Etag",getETag(String.valueOf(f.getFileSize())));
					response.setHeader("Content-Disposition", "filename="+name);
				}
				else
				{					
					// answer 304 only when modify time (to the second) and size-based ETag both match
					String eTag = request.getHeader("If-None-Match");		
					long ims=request.getDateHeader("If-Modified-Since");	
					long localModifyTime=f.getFileModifyTime();
					// HTTP dates carry whole seconds, so milliseconds are dropped before
					// comparing; e.g. 1700000000123 becomes 1700000000000.
					localModifyTime=localModifyTime-localModifyTime%1000;
					if( localModifyTime == ims && getETag(String.valueOf(f.getFileSize())).equals(eTag))
					{
						response.setDateHeader("Last-Modified", f.getFileModifyTime());
						response.setHeader("Etag",getETag(String.valueOf(f.getFileSize())));					
						response.setStatus(HttpServletResponse.SC_NOT_MODIFIED);
						// A 304 sends no body.
						return;
					}
				}	
				f.read(out);
			}
			catch (SocketException e) {		
			}
			catch(FileNotFoundException e)
			{	
				try {
					response.sendError(HttpServletResponse.SC_NOT_FOUND,"File not found! ");
				} catch (IOException ie) {
					ie.printStackTrace();
				}
				return ;
			}
			catch (Exception e) {
			}		
	}
	
	
	/**
	 * Wraps the text in double quotes, e.g. 2048 becomes "\"2048\"". Because the tag comes only
	 * from the size, a change that keeps the size is caught only by the time comparison.
	 */
	private String getETag(String str)
	{
		
		StringBuffer sb=new StringBuffer();
		sb.append("\"");
		sb.append(str);
		sb.append("\"");		
		return sb.toString();
	}

}
