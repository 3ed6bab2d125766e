/*
 * Times a single service-node build. It takes the shared migration object from the wizard
 * singleton and gives it a server properties file and a build location. It then wraps a process
 * flow in its group and passes both to createServiceNode. Any exception is only printed.
 */
package com.norvoto.test;

import com.norvoto.comparator.DiffTreeNodeFactory;
import com.norvoto.migration.GroupObject;
import com.norvoto.migration.ProcessFlowObject;
import com.norvoto.migration.RunMigration;
import com.norvoto.wizard.Wizard;

import java.util.Date;

public class TestServiceNode {

    public static void main(String [] args){
    	try 
    	{
	        RunMigration migrationObject = Wizard.getInstance().getMigrationObject();
	        migrationObject.setDatabaseInfo("C:\\BPMServer\\BPMServer-4.5\\ServerKernel\\etc\\server-configure.properties", 2);
	        migrationObject.setBuildLocation("c:\\BPMServer");
	    	
	    	GroupObject gp = new GroupObject("172016008196115169089662700004","Developers");
	    	ProcessFlowObject proFlow = new ProcessFlowObject("127000000001115245972000000002","GB_FileGeneration_TPAPIF11",null,gp);
	    	// The start and end prints bracket only the createServiceNode call, so the gap between
	    	// the two timestamps is its run time.
	    	System.out.println("start "+ new Date());
	    	DiffTreeNodeFactory.getInstance().createServiceNode("AU_MAPPINGTRANSFORMATION".toLowerCase(), proFlow, migrationObject,null);
	    	System.out.println("end "+ new Date());
    	}catch(Exception e)
    	{
    		e.printStackTrace();
    	}         
    }
}
