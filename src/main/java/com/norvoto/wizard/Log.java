package com.norvoto.wizard;

/**
 * Where the migration reports its progress: CommandLog prints to the console log, TextAreaLog also
 * shows the line in the log panel.
 */
public interface Log {

	/**
	 * Records a line of the log.
	 */
	public void append(String str);

	/**
	 * Shows a line without recording it again.
	 */
	public void display(String str);
}
