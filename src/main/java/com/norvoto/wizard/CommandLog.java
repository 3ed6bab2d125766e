/*
 * Console log: append prints each non-empty message to standard output, and display does nothing.
 */
package com.norvoto.wizard;

public class CommandLog implements Log {

    /* (non-Javadoc)
	 * @see com.norvoto.wizard.Log#append(java.lang.String)
	 */
    @Override
    public void append(String str) {
        if(!(str.equals(""))) {
            System.out.println(str);
        }
    }

	@Override
	public void display(String str) {
	}
    

}
