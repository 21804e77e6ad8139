package com.fenririo.tools.net.ftp;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * A client of one FTP server on the default port; each call logs in, works in binary passive
 * mode and disconnects.
 */
public class FtpServerClient {

	private String host;
	private String username;
	private String password;

	public FtpServerClient(String host, String username, String password)
	{
		this.host = host;
		this.username = username;
		this.password = password;
	}

	private FTPClient connect() throws IOException
	{
		FTPClient client = new FTPClient();
		client.connect(host);
		if(!client.login(username, password))
		{
			disconnect(client);
			throw new IOException("FTP login failed for " + username + "@" + host);
		}
		client.setFileType(FTP.BINARY_FILE_TYPE);
		client.enterLocalPassiveMode();
		return client;
	}

	private void disconnect(FTPClient client)
	{
		try
		{
			client.disconnect();
		}
		catch (IOException e)
		{
		}
	}

	public void mkdir(String path)
	{
		try
		{
			FTPClient client = connect();
			try
			{
				client.makeDirectory(path);
			}
			finally
			{
				disconnect(client);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public void upload(String path, InputStream input) throws IOException
	{
		FTPClient client = connect();
		try
		{
			if(!client.storeFile(path, input))
			{
				throw new IOException("FTP upload failed: " + client.getReplyString());
			}
		}
		finally
		{
			disconnect(client);
		}
	}

	/**
	 * The entries of a folder, or null where the listing fails.
	 */
	public FTPFile[] list(String path)
	{
		try
		{
			FTPClient client = connect();
			try
			{
				FTPFile[] files = client.listFiles(path);
				return FTPReply.isPositiveCompletion(client.getReplyCode()) ? files : null;
			}
			finally
			{
				disconnect(client);
			}
		}
		catch (IOException e)
		{
			return null;
		}
	}

	public boolean delete(String path)
	{
		try
		{
			FTPClient client = connect();
			try
			{
				return client.deleteFile(path);
			}
			finally
			{
				disconnect(client);
			}
		}
		catch (IOException e)
		{
			return false;
		}
	}

	public boolean reanme(String from, String to)
	{
		try
		{
			FTPClient client = connect();
			try
			{
				return client.rename(from, to);
			}
			finally
			{
				disconnect(client);
			}
		}
		catch (IOException e)
		{
			return false;
		}
	}
}
