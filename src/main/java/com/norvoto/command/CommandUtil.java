/*
 * Process-wide console input holder: one lazily created instance keeps a reader, which callers
 * must install with setIn before any read, and a command-environment flag. getInputFromConsole
 * skips blank lines, logs each answer through the wizard's log file and returns it trimmed.
 */
package com.norvoto.command;

import com.norvoto.wizard.Wizard;

import java.io.BufferedReader;
import java.io.IOException;

public class CommandUtil {

	 private static CommandUtil _instance;
	 private BufferedReader in;
	 private  boolean cmdEnv;
	 
	    private CommandUtil() {

	    }

	    /**
	     * The instance is created on the first call and the same object is returned on every later
	     * call.
	     */
	    public static CommandUtil getInstance() {
	        if (_instance == null) {
	            _instance = new CommandUtil();
	            return _instance;
	        } else {
	            return _instance;
	        }
	    }

	   
	    public String getInputFromConsole() {
	    	String str="";
	        try {
	        	
	            str = getIn().readLine();
	            // A blank first line starts a loop that keeps reading until a non-blank line or
	            // end of stream. At end of stream str becomes null.
	            if ("".equalsIgnoreCase(str) || "\n".equalsIgnoreCase(str)) {
	                while (true) {
	                	str = getIn().readLine();
	                	if (str != null && (str.equalsIgnoreCase("") || str.equalsIgnoreCase("\n"))) {
						}
	                	else
	                		break;
	                }
	            }
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	        
			
			Wizard.getInstance().writeinLogFile("User Input: "+str+"\n" );
	        // A null from end of stream is returned as is; it has already been logged as "null".
	        return str != null ? str.trim() : str;
	    }

		public BufferedReader getIn() {
			return in;
		}

		public void setIn(BufferedReader in) {
			this.in = in;
		}

		public boolean isCmdEnv() {
			return cmdEnv;
		}

		public void setCmdEnv(boolean cmdEnv) {
			this.cmdEnv = cmdEnv;
		}

}
