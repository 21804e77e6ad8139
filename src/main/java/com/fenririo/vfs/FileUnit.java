/*
 * Serializable record describing one directory entry: its type code, size, full path, short name
 * and timestamp. Listing code fills one per entry through the setters, and the is-methods test the
 * stored type code.
 */
package com.fenririo.vfs;

import java.io.Serializable;
import java.util.Calendar;

/**
 * This class represents the info of a file
 */

public class FileUnit implements Serializable {

    /**
     * Codes 0 to 3 match the commons-net FTPFile type codes, so FTP listings can pass their types
     * straight through.
     */
    public static final int FILE_TYPE = 0;
    public static final int DIRECTORY_TYPE = 1;
    public static final int SYMBOLIC_LINK_TYPE = 2;
    public static final int UNKNOWN_TYPE = 3;
    /**
     * No is-method tests for this code, so a LINK_TYPE entry answers false to all four.
     */
    public static final int LINK_TYPE = 4;
    
    /**
     * Stays UNKNOWN_TYPE until setType is called; setType stores any int without checking it.
     */
    private int _type = UNKNOWN_TYPE;
    private long _size = 0;
    private String _name;
    private String _fullName;
    
    /**
     * Package-private and null until setTimestamp is called.
     */
    Calendar _date = null;

	/**
	 * Constructor
	 */
	public FileUnit()
	{
		_name = null;
		_fullName=null;
	}
	
	
	/**
	 * 返回此对象是否为一路径
	 */
	public boolean isDirectory()
	{
        if (_type == DIRECTORY_TYPE) {
            return true;
        }
        return false;
	}
	
	
	/**
	 * 返回此对象是否为一个标准文件
	 */
	public boolean isFile()
	{
        if (_type == FILE_TYPE) {
            return true;
        }
        return false;
	}


	/**
	 * 返回此对象是否为一链接
	 */
	public boolean isSymbolicLink()
	{
        if (_type == SYMBOLIC_LINK_TYPE) {
            return true;
        }
        return false;
	}


	/**
	 * 返回此对象文件系统是否无法识别，无效
	 */
	public boolean isUnknown()
	{
        if (_type == UNKNOWN_TYPE) {
            return true;
        }
        return false;
	}


	/**
	 * @see FileUnit#isDirectory()
	 * @see FileUnit#isFile()
	 * @see FileUnit#isSymbolicLink()
	 * @see FileUnit#isUnknown()
	 */
	public void setType(int type)
	{
		_type = type;	
	}

	
	/**
	 * @return the file type
	 * @see FileUnit#isDirectory()
	 * @see FileUnit#isFile()
	 * @see FileUnit#isSymbolicLink()
	 * @see FileUnit#isUnknown()
	 */
	public int getType() {
		return _type;
	}


	/**
	 * @see FileUnit#getFullName()
	 */
	public void setFullName(String fullName)
	{
		this._fullName = fullName;
		// The short name is the text after the last '/'; e.g. "/docs/a.txt" gives "a.txt", and a
		// name with no '/' is kept whole because lastIndexOf returns -1. A null argument throws
		// NullPointerException.
		_name=fullName.substring(fullName.lastIndexOf('/')+1);
	}

	
	/**
	 * 获取对象短名
	 */
	public String getName()
	{
		return _name;
	}



    public String getFullName() {
        return _fullName;
    }

	/**
	 * 设置此对象的大小
	 */
	public void setSize(long size)
	{
		_size = size;
	}


	/**
	 * 获取此文件的大小
	 */
	public long getSize() {
		return _size;
	}


	/**
	 * @see FileUnit#getTimestamp()
	 */
	public void setTimestamp(Calendar date)
	{
		_date = date;
	}

	
	
	/**
	 * 返回此对象的时间戳信息
	 */
	public Calendar getTimestamp()
	{
		return _date;
	}
}
