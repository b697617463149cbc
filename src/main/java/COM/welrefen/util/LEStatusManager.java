package COM.welrefen.util;

/**
 * The status line of the running task: what it is doing now.
 */
public class LEStatusManager
{
	static String s_status = LEThreadStatus.NO_MESSAGE;

	public static void SetStatus(String status)
	{
		s_status = status;
		LEDebug.getLog().logln(30, status);
	}

	public static void StatusComplete()
	{
		s_status = LEThreadStatus.NO_MESSAGE;
	}
}
