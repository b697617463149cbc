package COM.welrefen.util;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Date;

/**
 * A debug log. A line is written when its level is at or under the log level.
 */
public class LEDebugLog
{
	PrintStream m_out;
	int m_level = 0;

	public LEDebugLog(OutputStream out)
	{
		m_out = (out instanceof PrintStream) ? (PrintStream)out : new PrintStream(out, true);
	}

	public void setLogLevel(int level)
	{
		m_level = level;
	}

	public boolean shouldLog(int level)
	{
		return level <= m_level;
	}

	/**
	 * Writes the object; an exception is written with its stack trace.
	 */
	public synchronized void logln(int level, Object obj)
	{
		if (!shouldLog(level))
			return;
		if (obj instanceof Throwable)
			((Throwable)obj).printStackTrace(m_out);
		else
			m_out.println(obj);
		m_out.flush();
	}

	public void logln(int level)
	{
		logln(level, "");
	}

	public void loglnTime(int level)
	{
		logln(level, new Date());
	}
}
