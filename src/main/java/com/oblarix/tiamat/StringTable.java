/*
 * Wraps a java.util.Properties as a string look-up table: set and get pass straight through, with
 * get falling back to the given default for a missing key. getAll flattens the entries into two
 * parallel rows, keys and values. Deserialization hooks are left empty.
 */
package com.oblarix.tiamat;

import com.oblarix.serialization.Formatter;
import com.oblarix.serialization.Storable;

import java.util.Enumeration;
import java.util.Properties;

/*****************************************************************************/
/**
*
* Simple implementation of a string look-up table.
*
*
****/
public class StringTable implements Storable
	{
	private Properties table=new Properties();
	
	public Properties getProperties() { return(table); }
	/**
	 * Replaces the live table; getProperties hands out this same object, so changes through it
	 * show here.
	 */
	public void setProperties(Properties table) { this.table = table; }
	
	public void set(String key,String value) { table.setProperty(key,value); }
	public String get(String key,String defaultValue) { return(table.getProperty(key,defaultValue)); }
	
	/**
	 * Row 0 holds keys and row 1 the value at the same column, in the enumeration's order, not
	 * sorted.
	 */
	public String[][] getAll()
		{
		String[][] result = new String[2][table.size()];
		Enumeration keys = table.propertyNames();
		int i=0;
		String next=null;
		while(keys.hasMoreElements())
			{
			next=(String)keys.nextElement();
			result[0][i]=next;
			result[1][i]=table.getProperty(next);
			i++;
			}
		return(result);
		}
	
	public String toString()
		{
		StringBuffer buffer=new StringBuffer(getClass().getName());
		buffer.append("\n  table="+table.toString());
		return(buffer.toString());
		}
	
	public void onDeserialize(Formatter f,String node){}
	}
