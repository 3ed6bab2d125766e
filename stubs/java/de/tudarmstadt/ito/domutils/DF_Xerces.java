// Stand-in for XML-DBMS 1.x DF_Xerces (not on Maven Central): makes empty DOM documents with Xerces.
package de.tudarmstadt.ito.domutils;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Document;

public class DF_Xerces {
	public Document createDocument() {
		return new DocumentImpl();
	}
}
