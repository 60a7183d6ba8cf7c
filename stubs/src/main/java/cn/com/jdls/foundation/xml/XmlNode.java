/*
 * Stand-in for the application framework (cn.com.jdls.foundation): one element found in an XML
 * text by XmlUtil, keeping its raw markup.
 */
package cn.com.jdls.foundation.xml;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XmlNode {
	private static final Pattern ATTRIBUTE = Pattern.compile("([\\w:.-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)')");
	private final String startTag;
	private final String valueStr;
	private final String nodeStr;

	public XmlNode(String startTag, String valueStr, String nodeStr) {
		this.startTag = startTag;
		this.valueStr = valueStr;
		this.nodeStr = nodeStr;
	}

	/** The element's inner content: its text, or the raw markup of its children. */
	public String getValueStr() {
		return valueStr;
	}

	/** The raw value of an attribute, entities not decoded; null when absent. */
	public String getAttribute(String name) {
		Matcher m = ATTRIBUTE.matcher(startTag);
		while (m.find())
			if (m.group(1).equals(name))
				return m.group(3) != null ? m.group(3) : m.group(4);
		return null;
	}

	/** The element's whole markup. */
	public String getNodeStr() {
		return nodeStr;
	}

	public String toString() {
		return nodeStr;
	}
}
