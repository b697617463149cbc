import COM.welrefen.model.LEPortMaster;
import COM.welrefen.util.LEAppInfo;
import COM.welrefen.util.LEDebug;

/**
 * Base of the command-line programs: reads the connection arguments (host and password first, and
 * "-u <user>" for a user other than the default one), prints the usage, help and version, and
 * connects to the PortMaster.
 */
public class CLUtil
{
	static final String USER_FLAG = "-u";
	static final String HELP_FLAG = "-help";
	static final String VERSION_FLAG = "-version";

	LEPortMaster m_pm;
	String m_host;
	String m_password;
	String m_user = LEPortMaster.DEFAULT_USER;

	public void processArgs(String args[])
	{
		if (args.length > 0)
			m_host = args[0];
		if (args.length > 1)
			m_password = args[1];
		String user = LEAppInfo.getFlag(USER_FLAG);
		if (user != null && user.length() > 0)
			m_user = user;
	}

	/**
	 * Called when arguments are missing: prints the version or the help when asked for, otherwise
	 * the usage.
	 */
	public void checkArgs()
	{
		if (LEAppInfo.getFlag(VERSION_FLAG) != null)
			printAppInfo();
		else if (LEAppInfo.getFlag(HELP_FLAG) != null)
			printHelpInfo();
		else
			printUsage();
	}

	public void printAppInfo()
	{
		System.out.println(LEAppInfo.getAppTitle());
	}

	/**
	 * Prints the start of the usage line; the program prints its own arguments after it.
	 */
	public void printUsage()
	{
		System.out.print("Usage: " + LEAppInfo.getAppName() + " <host> <password> [-u <user>] ");
	}

	/**
	 * Prints the help for the connection arguments; the program prints its own after it.
	 */
	public void printHelpInfo()
	{
		printUsage();
		System.out.println("<host> : the PortMaster's host name or address.");
		System.out.println("<password> : the password of the user.");
		System.out.println("[-u <user>] : the user to log in as (default " +
			LEPortMaster.DEFAULT_USER + ").");
	}

	/**
	 * A refused login or an unreachable host is printed and ends the run.
	 */
	public void connectToPortMaster()
	{
		try
		{
			m_pm = new LEPortMaster(m_host, m_user, m_password);
		}
		catch (Exception e)
		{
			LEDebug.getLog().logln(20, e);
			System.out.println("Could not connect to " + m_host + " : " + e.getMessage());
			System.exit(1);
		}
	}

	public void disconnect()
	{
		if (m_pm != null)
			m_pm.disconnect();
	}
}
