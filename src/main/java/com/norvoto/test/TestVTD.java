/*
 * Parses an XML file with VTD-XML and selects the element whose id and entity name match an XPath.
 * For each match that has an au_id child, it writes out the whole document with that child's CDATA
 * text swapped for a fixed byte string.
 */
package com.norvoto.test;

import com.ximpleware.AutoPilot;
import com.ximpleware.FastLongBuffer;
import com.ximpleware.VTDGen;
import com.ximpleware.VTDNav;

import java.io.File;
import java.io.FileOutputStream;

public class TestVTD {
	public static void main(String [] args){
		try {
			
			File fl = new File("d:\\test\\data.xml");
			VTDGen vg = new VTDGen();
			  if(vg.parseFile(fl.getAbsolutePath(),false)) {
			    VTDNav vn = vg.getNav();
			    
			    AutoPilot ap = new AutoPilot(vn);
			    String xpath = "/data/AU_EXCELSCHEMA[au_id =" + "'"+"192168001006115537717745300006"+"'" +" and au_entityName =" +"'" +"EvalScript_ExcelSchema'" +"]";
			    ap.selectXPath(xpath); 
			    FastLongBuffer flb = new FastLongBuffer(4);
			    
			    
			    int i = -1;
			    int offset = 0;
			    // The whole parsed buffer is taken once, so token offsets from the navigator can
			    // index straight into it when the copy is written.
			    byte[] bytes = vn.getXML().getBytes();
			    byte [] nameByte = null;
			    FileOutputStream fos = new FileOutputStream("d:\\test\\out.xml");
			    try {
			    while((i=ap.evalXPath())!=-1){
			    	   // Moves the cursor to the first child named au_id. A match without such a
			    	   // child writes nothing.
			    	   if(vn.toElement(VTDNav.FC, "au_id")==true){
			               // start of the CDATA content following the element tag
			               offset = vn.getTokenOffset(vn.getCurrentIndex());
			               int strlen =  vn.getTokenLength(vn.getCurrentIndex());
			               // Adding the tag name's length plus one skips the name and the closing
			               // bracket. Adding the CDATA opener's length then lands on the text. For
			               // example, a name token at byte 100 with length 5 gives 106, and the
			               // nine-character opener makes it 115.
			               offset = offset+strlen+1;
			               offset = offset + "<![CDATA[".length();
			               
				           strlen = vn.toString(vn.getText()).length();
			            	   nameByte = "alex".getBytes();
			            	   
			               // Counts the bytes that follow the replaced text, so the last write
			               // copies the document through to its end.
			               int lengthLeftToWrite = bytes.length - (offset+strlen);
	                	   
	                	   // The prefix, the replacement and the remainder are written in that
	                	   // order, giving a full copy of the document with only the au_id text
	                	   // changed.
	                	   fos.write(bytes, 0, offset);
	                	   fos.write(nameByte);
	                	   fos.write(bytes, offset+strlen, lengthLeftToWrite);
			            }
			    	
			    }
			    } finally {
			    	fos.close();
			    }
			   
			  }
			  
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
