package com.fenririo.tools.net.sftp;

import java.io.InputStream;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

/**
 * A client of one SSH server, logging in by password without a host-key prompt; each call opens
 * its own session and closes it.
 */
public class SFTPClient {

	private String host;
	private String username;
	private String password;
	private int port;

	/**
	 * A port of 0 or less, as VFS gives for a mount without one, is the default SSH port 22.
	 */
	public SFTPClient(String host, String username, String password, int port)
	{
		this.host = host;
		this.username = username;
		this.password = password;
		this.port = port > 0 ? port : 22;
	}

	private ChannelSftp connect() throws JSchException
	{
		Session session = new JSch().getSession(username, host, port);
		session.setPassword(password);
		session.setConfig("StrictHostKeyChecking", "no");
		session.connect();
		ChannelSftp channel = (ChannelSftp) session.openChannel("sftp");
		channel.connect();
		return channel;
	}

	private void disconnect(ChannelSftp channel) throws JSchException
	{
		channel.disconnect();
		channel.getSession().disconnect();
	}

	public void mkdir(String path)
	{
		try
		{
			ChannelSftp channel = connect();
			try
			{
				channel.mkdir(path);
			}
			finally
			{
				disconnect(channel);
			}
		}
		catch (JSchException | SftpException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Uploads the stream to the path, replacing what stands there.
	 */
	public void update(InputStream input, String path) throws JSchException, SftpException
	{
		ChannelSftp channel = connect();
		try
		{
			channel.put(input, path);
		}
		finally
		{
			disconnect(channel);
		}
	}
}
