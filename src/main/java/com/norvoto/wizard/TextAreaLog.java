/*
 * Text-area log: append prints each non-empty message to standard output and shows it as a new
 * line through display.
 */
package com.norvoto.wizard;

import javax.swing.JTextArea;

public class TextAreaLog extends JTextArea implements Log {

    /* (non-Javadoc)
	 * @see com.norvoto.wizard.Log#append(java.lang.String)
	 */
    public void append(String str) {
        if(!(str.equals(""))) {
            System.out.println(str);
            display(str);
        }
    }

	public void display(String str) {
		String text = str + "\n";
		super.append(text);
		// Puts the caret at the start of the new line, which scrolls that line into view.
		super.setCaretPosition(super.getText().length() - text.length());
	}

	
    

}
