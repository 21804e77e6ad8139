/*
 * Takes multipart uploads and stores each under the VFS "/temp/" tree. The request-level writeFile
 * parses the body with commons-fileupload and collects a target folder and one file. The second
 * writeFile rejects folders containing "..", creates the folder, and writes the bytes under a
 * timestamped name. A failure is answered with an HTTP error status, and success with the text
 * "200 OK".
 */
package com.fenririo.vfs;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

public class FileUploadServlet extends HttpServlet {
	
	public void doPost(HttpServletRequest request, HttpServletResponse response) 
	{
		writeFile(request,response);
		
	}
	
	private void writeFile(HttpServletRequest request, HttpServletResponse response){
		
    	
		try {
			request.setCharacterEncoding("utf-8");
		} catch (Exception e) {			
			e.printStackTrace();
		}
		FileItemFactory factory = new DiskFileItemFactory();
		ServletFileUpload upload = new ServletFileUpload(factory);
		// Decodes part headers, such as the client's file name, as UTF-8.
		upload.setHeaderEncoding("UTF-8");
	
		
		
		// Default folder; any non-file form field in the body replaces it, and when there are
		// several fields the last one read wins.
		String path= request.getParameter("param");
		if(path==null || path.equals(""))
		{
			path="none";
		}
		

        try{
            List items = upload.parseRequest(request);

    		byte[] data=null;
    		String filename="";
            if (items != null)
            {
            	
                Iterator itr = items.iterator();
                while (itr.hasNext())
                {
                	
                    FileItem item = (FileItem) itr.next();                
                    // When there are several file parts, only the last one's bytes and name are
                    // kept.
                    if (!item.isFormField())
                    {                      
                        data=item.get();
                        filename=item.getName();
                    } else{                        
                    	path  = item.getString();
                    }
                }
                
            }
			writeFile(path,filename,data);
        }catch(Exception e){
        	try{
        		// Any exception during parsing or writing ends the request: IOException gives 500,
        		// anything else (including the IllegalArgumentException for "..") gives 400.
        		response.sendError(e instanceof IOException ? HttpServletResponse.SC_INTERNAL_SERVER_ERROR : HttpServletResponse.SC_BAD_REQUEST);
        	}catch(IOException ie){
        		ie.printStackTrace();
        	}
        	return;
        }
        
        try{
            response.getOutputStream().println("200 OK");
         }catch(IOException e){
        	 e.printStackTrace();
         }
	}
	 
	private void writeFile(String path,String name,byte[] b) throws Exception{			
		
		if(hasParentSegment(path))
		{
			throw new IllegalArgumentException("Invalid upload path: "+path);
		}
		// mkdir creates the folder and any missing parents before the file is written into it.
		com.fenririo.vfs.File f= com.fenririo.vfs.VFS.getFile("/temp/"+path);
		
		f.mkdir();
		String _name  = name;		
		// Drops any client-side directory, whether separated by '/' or '\'; e.g.
		// "C:\docs\report.v2.pdf" becomes "report.v2.pdf".
		_name=_name.substring(Math.max(_name.lastIndexOf('/'),_name.lastIndexOf('\\'))+1);
		int lastIndexOfName=_name.lastIndexOf(".");
		// names without an extension keep the whole name
		if(lastIndexOfName<0)
		{
			lastIndexOfName=_name.length();
		}
		// Splits at the last dot so the timestamp goes before the extension: "report.v2.pdf" gives
		// "report.v2_<millis>.pdf", and "README" gives "README_<millis>".
		String _fn= _name.substring(0,lastIndexOfName);
		String _exName=_name.substring(lastIndexOfName);
		
		f=com.fenririo.vfs.VFS.getFile("/temp/"+path+"/"+_fn+"_"+System.currentTimeMillis()+_exName);
		f.writeAllByte(b);
		
	} 
	
	/**
	 * True only when a whole segment between '/' or '\' equals ".."; e.g. "a/../b" is true, while
	 * "a..b" and "..." are false. ReadFileServlet uses it too.
	 */
	static boolean hasParentSegment(String p){
		for(String segment : p.split("[/\\\\]"))
		{
			if(segment.equals(".."))
			{
				return true;
			}
		}
		return false;
	}
	

}
