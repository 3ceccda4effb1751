/*
 * Reads Content lists from an XML stream and writes them back as XML strings.
 */
package com.sdk.commplatform.country;

import java.io.InputStream;
import java.util.List;

public interface Xmlparser {

	public List<Content> parse(InputStream is) throws Exception;

	public String serialize(List<Content> xmls) throws Exception;
}
