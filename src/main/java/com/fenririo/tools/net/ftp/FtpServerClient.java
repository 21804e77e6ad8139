/*
 * Runs one-off FTP operations with Apache Commons Net, passing each operation as a lambda to call.
 * For every operation, call opens a fresh connection, logs in, switches to binary passive mode,
 * runs the lambda and disconnects. Only the host and credentials are kept, so no connection
 * outlives an operation. Each public method handles failures its own way: mkdir prints them,
 * upload throws, list gives null, and delete and rename give false.
 */
package com.fenririo.tools.net.ftp;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * A client of one FTP server on the default port; each call opens its own connection.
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

	/**
	 * One operation on an already logged-in client; call hands its result back.
	 */
	private interface Call<T>
	{
		T run(FTPClient client) throws IOException;
	}

	/**
	 * Logs in, runs the call in binary passive mode and disconnects.
	 */
	private <T> T call(Call<T> call) throws IOException
	{
		FTPClient client = new FTPClient();
		client.connect(host);
		try
		{
			// A rejected login throws, so each public method handles it like any other I/O
			// failure.
			if(!client.login(username, password))
			{
				throw new IOException("FTP login failed for " + username + "@" + host);
			}
			client.setFileType(FTP.BINARY_FILE_TYPE);
			client.enterLocalPassiveMode();
			return call.run(client);
		}
		finally
		{
			client.disconnect();
		}
	}

	public void mkdir(String path)
	{
		try
		{
			call(client -> client.makeDirectory(path));
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public void upload(String path, InputStream input) throws IOException
	{
		if(!call(client -> client.storeFile(path, input)))
		{
			throw new IOException("FTP upload failed: " + path);
		}
	}

	/**
	 * The entries of a folder, or null where the listing fails.
	 */
	public FTPFile[] list(String path)
	{
		try
		{
			return call(client ->
			{
				FTPFile[] files = client.listFiles(path);
				// A negative reply gives null instead of the array, so a failed listing is not
				// mistaken for an empty folder.
				return FTPReply.isPositiveCompletion(client.getReplyCode()) ? files : null;
			});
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
			return call(client -> client.deleteFile(path));
		}
		catch (IOException e)
		{
			return false;
		}
	}

	public boolean rename(String from, String to)
	{
		try
		{
			return call(client -> client.rename(from, to));
		}
		catch (IOException e)
		{
			return false;
		}
	}
}
