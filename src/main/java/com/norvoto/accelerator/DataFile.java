package com.norvoto.accelerator;

/**
 * A file or folder of an accelerator, placed at targetFilePath (relative to the server kernel,
 * empty for the kernel itself) under its name.
 */
public class DataFile {

	private String name;
	private String targetFilePath;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTargetFilePath() {
		return targetFilePath;
	}

	public void setTargetFilePath(String targetFilePath) {
		this.targetFilePath = targetFilePath;
	}
}
