/*
 * Dials a named location on a port server from the command line, optionally lowering its idle
 * timeout for the call. main sets up app info and the debug log, then hands the arguments to
 * processArgs, which reads the flags and passes the last argument to dialLocation. dialLocation
 * connects, optionally sets the timeout, sends the dial command, restores the timeout on every
 * exit path and disconnects. setLocationTimeout and dialLocation share the location name and the
 * remembered timeout fields.
 */
import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.model.LELocation;
import COM.welrefen.model.LELocations;
import COM.welrefen.util.LEAppInfo;
import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LEDebugLog;

import java.io.IOException;

public class PMDial extends CLUtil
{
	private static final String IDLE_FLAG = "-t";
	private static final String VERBOSE_FLAG = "-v";

	public static void main(String args[])
	{
		LEAppInfo.setFlag("-g", "20");
		LEAppInfo.setFlags(args);
		LEAppInfo.setAppName("pmdial");
		LEAppInfo.setAppVersion("4.0");
		LEAppInfo.setIsApplet(false);
	
		// If the log file cannot be opened, logging falls back to standard output so startup still
		// continues.
		try
		{
			// Create the debugging information file
			LEDebug.initialize(
				new java.io.FileOutputStream(LEAppInfo.getUserAppDirPath("debuglog.txt")));
		}
		catch(IOException e)
		{
			// Redirect the debugging info to standard output
			LEDebug.initialize(System.out);
			LEDebug.getLog().logln(20, e);
		}

		// Set the logging level
		LEDebug.getLog().setLogLevel(20);

		LEDebug.getLog().logln(20, LEAppInfo.getAppTitle());
		LEDebug.getLog().loglnTime(20);
		LEDebug.getLog().logln(20);

		PMDial dl = new PMDial();
		dl.processArgs(args);
	}

	/**
	 * Holds the -t value, set only when that flag is given, e.g. "15", later sent as "15 minutes".
	 */
	String m_idle_time = null;
	/**
	 * The location's idle value as read just before the most recent timeout change.
	 */
	String m_old_time;
	String m_locname;
	LEDebugLog m_log = LEDebug.getLog();			// debug log

	public void processArgs(String args[])
	{
		super.processArgs(args);

		// Fewer than three arguments are handed to checkArgs instead of dialing.
		if(args.length < 3)
			checkArgs();
		else
		{
			if(LEAppInfo.getFlag(VERSION_FLAG) != null)
				printAppInfo();

			String timeout = LEAppInfo.getFlag(IDLE_FLAG);

			if(timeout != null)
				m_idle_time = timeout;

			// The location name is always the last argument, whatever flags come before it.
			dialLocation(args[args.length - 1]);
		}
	}
	
	public void dialLocation(String loc_name)
	{
		boolean verbose = false;
		if(LEAppInfo.getFlag(VERBOSE_FLAG) != null)
			verbose = true;

		m_locname = loc_name;
		connectToPortMaster();		

		// set the location timeout if we got one
		if(LEAppInfo.getFlag(IDLE_FLAG) != null)
			setLocationTimeout(m_idle_time + " minutes");

		// dial the location
		LEPMCommand result;
		// Both failure paths below restore the old timeout and disconnect before returning, just
		// as the success path does.
		try
		{
			result = m_pm.getDSS().execute("dial " + loc_name);
			if(verbose)
				System.out.println(result.getResult());
		}
		catch(Exception e)
		{
			System.out.println("Exception in dialing location " + loc_name +
				" : " + e.getMessage());
			LEDebug.getLog().logln(20, e);
			// restore old timeout
			if(LEAppInfo.getFlag(IDLE_FLAG) != null)
				setLocationTimeout(m_old_time);
			disconnect();
			return;
		}

		if(!result.getStatus())
		{
			System.out.println("Error in dialing location " + loc_name +
				" : " + result.getResult());
			// restore old timeout
			if(LEAppInfo.getFlag(IDLE_FLAG) != null)
				setLocationTimeout(m_old_time);
			disconnect();
			return;
		}

		// restore old timeout
		if(LEAppInfo.getFlag(IDLE_FLAG) != null)
			setLocationTimeout(m_old_time);

		disconnect();
	}
	
	public void printUsage()
	{
		super.printUsage();
		System.out.println("[-v] [-t <minutes>] <location_name>");
	}

	public void printHelpInfo()
	{
		super.printHelpInfo();
		System.out.println("[-v] : specifies verbose output.");
		System.out.println("[-t <minutes>] : specifies " +
			"the number of minutes for idle timeout.");
		System.out.println("<location_name> : specifies the location to dial.");
	}

	private void setLocationTimeout(String new_time)
	{
		try
		{
			// remember the location's current idle timeout
			LELocations locs = (LELocations)m_pm.get("location");
			LELocation loc = (LELocation)locs.get(m_locname);
			// Restoring works because the caller's argument is read before this line overwrites
			// the field with the temporary value.
			m_old_time = (String)loc.get("idle");
		
			LEPMCommand result;
			StringBuffer cmd = new StringBuffer(100);
			cmd.append("set location ");
			cmd.append(m_locname);
			cmd.append(" idle ");
			cmd.append(new_time);

			// With -t 15 the command reads "set location <name> idle 15 minutes"; the location is
			// saved only when the set succeeds.
			result = m_pm.getDSS().execute(cmd.toString());			
			if(!result.getStatus())
			{
				System.out.println("Could not set the timeout from "
					+ m_old_time + " to " + new_time);
					System.out.println("Reason: " + result.getResult());
			}
			else
				m_pm.getDSS().execute("save location " + m_locname);
		}
		catch(Exception e)
		{
			LEDebug.getLog().logln(20, e);
		}
	}
}
