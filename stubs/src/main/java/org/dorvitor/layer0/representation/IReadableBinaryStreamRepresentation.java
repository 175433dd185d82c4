// Stand-in for the request host's API: a representation that is read as a stream of bytes.
package org.dorvitor.layer0.representation;

import java.io.IOException;
import java.io.InputStream;

public interface IReadableBinaryStreamRepresentation
	{
	InputStream getInputStream() throws IOException;
	}
