package COM.welrefen.util;

/**
 * Four octets, given as a dotted quad ("0.0.1.10") or as hex digits ("0000010a").
 */
public class LEOctets
{
	long m_value;

	public LEOctets(String octets)
	{
		if (octets.indexOf('.') != -1)
		{
			String[] parts = octets.split("\\.");
			for (int i = 0; i < parts.length; i++)
				m_value = (m_value << 8) | (Integer.parseInt(parts[i]) & 0xff);
		}
		else
			m_value = Long.parseLong(octets, 16) & 0xffffffffL;
	}

	/**
	 * Eight hex digits.
	 */
	public String toHexString()
	{
		String hex = Long.toHexString(m_value);
		return "00000000".substring(hex.length()) + hex;
	}
}
