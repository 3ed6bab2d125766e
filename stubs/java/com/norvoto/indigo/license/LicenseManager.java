// Stand-in for the product's licence manager (not on Maven Central): a version 1 licence that holds no component, so every check refuses.
package com.norvoto.indigo.license;

public class LicenseManager {
	private static final LicenseManager INSTANCE = new LicenseManager();

	private LicenseManager() {
	}

	public static LicenseManager getInstance(int type) {
		return INSTANCE;
	}

	/** Version 1, the licence version whose components are checked one by one. */
	public int getLicenseVersion() {
		return 1;
	}

	/** No licence is installed, so no component is present. */
	public boolean isComponentPresent(String component) {
		return false;
	}
}
