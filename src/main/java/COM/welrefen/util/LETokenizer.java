package COM.welrefen.util;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * Reads the words, quoted strings and numbers of a PortMaster reply. Words are separated by white
 * space or zero bytes; a quoted string runs from one '"' to the next and may be empty. Running out
 * of data throws an IOException.
 */
public class LETokenizer
{
	PushbackInputStream m_in;

	public LETokenizer(InputStream in)
	{
		m_in = new PushbackInputStream(in);
	}

	static boolean IsSeparator(int c)
	{
		return c == ' ' || c == '\t' || c == '\r' || c == '\n' || c == 0;
	}

	int skipSeparators() throws IOException
	{
		int c;
		do
		{
			c = m_in.read();
		} while (c != -1 && IsSeparator(c));
		if (c == -1)
			throw new EOFException("No more data");
		return c;
	}

	public String getNextString() throws IOException
	{
		StringBuffer buf = new StringBuffer();
		int c = skipSeparators();
		while (c != -1 && !IsSeparator(c))
		{
			buf.append((char)c);
			c = m_in.read();
		}
		return buf.toString();
	}

	public String getNextQuotedString() throws IOException
	{
		int c = skipSeparators();
		if (c != '"')
		{
			m_in.unread(c);
			throw new IOException("Quoted string expected");
		}
		StringBuffer buf = new StringBuffer();
		while ((c = m_in.read()) != '"')
		{
			if (c == -1)
				throw new EOFException("Unterminated quoted string");
			buf.append((char)c);
		}
		return buf.toString();
	}

	public int getNextInt() throws IOException
	{
		return Integer.parseInt(getNextString());
	}

	public long getNextLong() throws IOException
	{
		return Long.parseLong(getNextString());
	}

	public long getNextHex() throws IOException
	{
		return Long.parseLong(getNextString(), 16);
	}
}
