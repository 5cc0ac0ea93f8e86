package com.oblarix.serialization;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;

public class XmlFormatter implements Formatter{
	/**
	 * @see com.oblarix.serialization.Formatter#loadFrom(java.lang.String)
	 */
	public Storable loadFrom(String fileName) throws StorageException{
		try{
			// Only types under com.oblarix can be read back; see createReader.
			XStream xStream=createReader();
			Storable obj;
			// The reader is closed whether or not the file parses.
			try(FileReader fileReader=new FileReader(fileName)){
				obj=(Storable)xStream.fromXML(fileReader);
			}
			// fix the path
			String absoluteDir=fileName;
			// Trims the file name back to its directory and keeps the trailing separator. With '/'
			// as separator, "maps/town.xml" becomes "maps/" and "/town.xml" becomes "/". A name with
			// no separator is in the current directory, "./".
			if(absoluteDir.endsWith(File.separator)==false){
				int lastIDX=absoluteDir.lastIndexOf(File.separator);
				if((lastIDX>=0)&&(lastIDX<absoluteDir.length())){
					absoluteDir=absoluteDir.substring(0,lastIDX+1);
				}
				else{
					absoluteDir="."+File.separator;
				}
			}
            // Runs before returning, so the object can resolve its relative paths against its own
            // directory.
            obj.onDeserialize(this,absoluteDir);
			return(obj);
		}
		catch(Exception e){
			e.printStackTrace();
			throw(new StorageException("Error caught in load: "+e.getMessage()));
		}
	}

	private static XStream createReader(){
		XStream xStream=new XStream(new DomDriver());
		// Default security rejects unlisted types; the wildcard allows this package tree and all
		// its subpackages.
		XStream.setupDefaultSecurity(xStream);
		xStream.allowTypesByWildcard(new String[]{"com.oblarix.**"});
		return(xStream);
	}

	/**
	 * @see com.oblarix.serialization.Formatter#saveTo(com.oblarix.serialization.Storable, java.lang.String)
	 */
	public void saveTo(Storable obj,String fileName) throws StorageException{
		try{
			XStream xStream=new XStream(new DomDriver());
			String xml=xStream.toXML(obj);
			// The stream is closed even when a write fails.
			try(FileOutputStream outputStream=new FileOutputStream(new File(fileName))){
				outputStream.write(xml.getBytes());
				outputStream.flush();
			}
		}
		catch(Exception e){
			e.printStackTrace();
			throw(new StorageException("Error caught in save: "+e.getMessage()));
		}
	}
}
