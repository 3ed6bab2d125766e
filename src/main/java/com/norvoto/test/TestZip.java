/*
 * Lists the contents of one temporary migration folder, then prints an empty line. Any exception
 * is printed.
 */
package com.norvoto.test;

import java.io.File;

public class TestZip {

	public static void main(String [] args){
		try {
			File obj = new File("C:\\DOCUME~1\\alex\\LOCALS~1\\Temp\\Migration\\127000000001107055548721600002$administrators");
			File [] all1 = obj.listFiles();
			System.out.println("");
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
