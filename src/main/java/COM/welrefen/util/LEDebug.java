package COM.welrefen.util;

import java.io.OutputStream;

/**
 * Holds the application's debug log.
 */
public class LEDebug
{
	static LEDebugLog s_log = new LEDebugLog(System.out);

	public static void initialize(OutputStream out)
	{
		s_log = new LEDebugLog(out);
	}

	public static LEDebugLog getLog()
	{
		return s_log;
	}
}
