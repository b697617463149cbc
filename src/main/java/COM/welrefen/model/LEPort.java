package COM.welrefen.model;

import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.util.LEVector;

/**
* The LEPort class represents a port (except for ethernet port) in
* the PortMaster.  Port objects are retrieved by various methods for
* containers (such as LEPortMaster, LEPorts).
*/

public class LEPort extends LEConfig
{
	public static final String DIALIN = "dialin";
	public static final String DIALOUT = "dialout";
	public static final String TWOWAY = "twoway";
	public static final String LOGIN = "login";
	public static final String DEVICE = "device";
	public static final String NONE = "none";
	public static final String HARDWIRED = "hardwired";
	
	String m_name;
	
public LEPort(LEPortMaster pm, String name)
{
	super(pm);
	m_name = name;
}
/**
 * The copy keeps the same PortMaster and port name; copyTo carries over the remaining settings.
 */
public Object clone()
{
	LEPort config = new LEPort(m_pm, m_name);
	copyTo(config);
	return config;
}
/**
* Cause a PortMaster port to re-initialise itself.  Any established 
* connection on the port is immediately terminated.
* @return LEVector errors - Returns null if nothing wrong
*/
public LEVector reset()
{
	// Stays null when the command succeeds; on failure the vector holds the one failed command
	// object.
	LEVector errors = null;
	StringBuffer buf = new StringBuffer("reset ");
	buf.append(m_name);
	LEPMCommand ret = m_pm.execute(buf.toString());
	if (!ret.getStatus())
	{
		errors = new LEVector();
		errors.addElement(ret);
	}
	return errors;
}

/**
* @return String name of port 
*/
public String getName()
{
	return m_name;
}
/**
* Generate a command to set the specified networking type on the 
* specified interface.
* @param LEVector cmds - The vector to which the command is appended.
* @param String portType - The interface type (e.g., login, device).
* @param String networkType - The wide-area network type (e.g., dialin).
* @param String device - The device option (e.g., t1/0/0).
* @return boolean TRUE if a command was generated
*/

boolean makeTypeCommand(LEVector cmds, String portType, 
	String networkType, String device)
{
	// With no network type no command is built, and the caller sees false.
	if (networkType == null)
		return false;

	StringBuffer buf = new StringBuffer("set ");
	buf.append(m_name);
	// Hardwired ignores the port type and device and gives "set <name> network hardwired".
	if (networkType.equals(HARDWIRED)) 
		buf.append(" network hardwired");
	else
	{
		if (portType != null)
		{
			// The device string must be non-null when the port type is twoway or device; an empty
			// device falls back to " login".
			if (portType.equals(TWOWAY) && device.length() > 0)
			{
				buf.append(" twoway ");
				buf.append(device);
			} 
			else if (portType.equals(DEVICE) && device.length() > 0)
			{
				buf.append(" device ");
				buf.append(device);
			} else
			{
				buf.append(" login");
			}
		}
		// Example: name S1, port type device, device t1/0/0, network dialin gives "set S1 device
		// t1/0/0 network dialin". Any other network type adds no network clause, but the command
		// is still appended.
		if (networkType.equals(TWOWAY))
			buf.append(" network twoway");
		else if (networkType.equals(DIALIN))
			buf.append(" network dialin");
		else if (networkType.equals(DIALOUT))
			buf.append(" network dialout");
	}
	cmds.addElement(new String(buf));
	return true;
}
}
