package COM.welrefen.model;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Builds data specs from the spec XML that ships with the classes: each spec element has a tag, a
 * description and a type; its other attributes and its child specs are kept with it.
 */
public class LEDataSpecFactory
{
	static final String PORTMASTER_SPEC = "portmaster.xml";

	public static LEDataSpec GetPortMasterSpec() throws IOException
	{
		InputStream in = LEDataSpecFactory.class.getResourceAsStream(PORTMASTER_SPEC);
		if (in == null)
			throw new IOException("Missing resource " + PORTMASTER_SPEC);
		try
		{
			return CreateSpec(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(in).getDocumentElement());
		}
		catch (ParserConfigurationException | SAXException e)
		{
			throw new IOException("Bad spec " + PORTMASTER_SPEC + ": " + e.getMessage());
		}
		finally
		{
			in.close();
		}
	}

	static LEDataSpec CreateSpec(Element element)
	{
		Hashtable attributes = null;
		NamedNodeMap attrs = element.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++)
		{
			String name = attrs.item(i).getNodeName();
			if (name.equals("tag") || name.equals("description") || name.equals("type"))
				continue;
			if (attributes == null)
				attributes = new Hashtable();
			attributes.put(name, attrs.item(i).getNodeValue());
		}
		LEDataSpec spec = new LEDataSpec(element.getAttribute("tag"),
			element.getAttribute("description"), element.getAttribute("type"), attributes);
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling())
		{
			if (child instanceof Element)
				spec.addSpec(CreateSpec((Element)child));
		}
		return spec;
	}
}
