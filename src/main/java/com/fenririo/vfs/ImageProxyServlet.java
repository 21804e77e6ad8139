/*
 * Redirects a request to the configured image server instead of serving it. It strips the context
 * path and the last extension, turns "%20" into spaces, and appends the rest to the
 * "system.imageServer" value; e.g. "/app/img/cat.jpg.do" under context "/app" redirects to that
 * server plus "/img/cat.jpg".
 */
package com.fenririo.vfs;

import com.fenririo.BreadthFrameworkContext;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ImageProxyServlet extends ReadFileServlet{

	
	public void doGet(HttpServletRequest request, HttpServletResponse response) {

		String path= request.getRequestURI().substring(request.getContextPath().length());
		// The URI must contain a '.', or substring throws.
		String  p=path.substring(0,path.lastIndexOf('.'));
		String referer=request.getHeader("referer");
		if(referer==null){referer="";}
		p=p.replaceAll("%20"," ");
		if(p==null || p.equals(""))
		{
			return;
		}
		String imageServer=BreadthFrameworkContext.getValue("system.imageServer");
		try {
			response.sendRedirect(imageServer+p);
		} catch (Exception e) {
			
			e.printStackTrace();
			
		}
	}
	
	
	

}
