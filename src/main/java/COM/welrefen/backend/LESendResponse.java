package COM.welrefen.backend;

import COM.welrefen.util.LETokenizer;

import java.io.ByteArrayInputStream;

/**
 * One frame of the management connection: id byte, opcode, body length and body. A reply with the
 * ERROR opcode is a failure, and its body is the error text.
 */
public class LESendResponse
{
	public byte m_idByte;
	public byte m_opCode;
	public short m_sendLength;
	public byte[] m_data;

	public void setSize(int size)
	{
		m_data = new byte[size];
	}

	public boolean successful()
	{
		return m_opCode != LEDSSPortMaster.OP_ERROR;
	}

	public LETokenizer getStreamTok()
	{
		return new LETokenizer(new ByteArrayInputStream(m_data, 0, m_sendLength));
	}

	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("id ").append(m_idByte).append(" opcode ")
			.append(LEDSSPortMaster.GetOpCodeString(m_opCode))
			.append(" length ").append(m_sendLength);
		if (m_data != null)
			buf.append(" data ").append(new String(m_data, 0, Math.min(m_sendLength, m_data.length)));
		return buf.toString();
	}
}
