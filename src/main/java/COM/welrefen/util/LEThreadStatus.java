package COM.welrefen.util;

/**
 * Status values of a running task.
 */
public class LEThreadStatus
{
	public static final String NO_MESSAGE = "";
}
