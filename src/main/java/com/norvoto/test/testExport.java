/*
 * Reads back-end database details from a database XML file and prints an empty line.
 */
package com.norvoto.test;

import com.norvoto.migration.ExportImportUtil;

public class testExport {
	public static void main(String [] args){
		try{
			ExportImportUtil.getBackendDataBaseInfo("C:\\Test\\database.xml");
			System.out.println("");
		}catch(Exception e){e.printStackTrace();}
	}
}
