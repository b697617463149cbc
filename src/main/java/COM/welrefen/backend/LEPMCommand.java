package COM.welrefen.backend;

/**
 * A command sent to the PortMaster, with its answer and whether it succeeded.
 */
public class LEPMCommand
{
	String m_command;
	String m_result;
	boolean m_status;

	public LEPMCommand(String command)
	{
		m_command = command;
	}

	/**
	 * True for the reboot command, in any case and with surrounding blanks.
	 */
	public static boolean IsReboot(String command)
	{
		return command != null && command.trim().equalsIgnoreCase("reboot");
	}

	public String getResult()
	{
		return m_result;
	}

	public void setResult(String result)
	{
		m_result = result;
	}

	public boolean getStatus()
	{
		return m_status;
	}

	public void setStatus(boolean status)
	{
		m_status = status;
	}
}
