package COM.welrefen.util;

import java.io.File;
import java.util.Hashtable;

/**
 * The application's name, version and command-line flags.
 */
public class LEAppInfo
{
	static Hashtable s_flags = new Hashtable();
	static String s_appName = "";
	static String s_appVersion = "";
	static boolean s_isApplet = false;

	public static void setFlag(String flag, String value)
	{
		s_flags.put(flag, value);
	}

	/**
	 * Every argument that starts with '-' is a flag; the argument after it is its value unless it
	 * is a flag itself, in which case the value is empty.
	 */
	public static void setFlags(String[] args)
	{
		for (int i = 0; i < args.length; i++)
		{
			if (!args[i].startsWith("-"))
				continue;
			String value = "";
			if (i + 1 < args.length && !args[i + 1].startsWith("-"))
				value = args[i + 1];
			setFlag(args[i], value);
		}
	}

	/**
	 * Returns null when the flag was not given.
	 */
	public static String getFlag(String flag)
	{
		return (String)s_flags.get(flag);
	}

	public static void setAppName(String name)
	{
		s_appName = name;
	}

	public static String getAppName()
	{
		return s_appName;
	}

	public static void setAppVersion(String version)
	{
		s_appVersion = version;
	}

	public static void setIsApplet(boolean isApplet)
	{
		s_isApplet = isApplet;
	}

	public static String getAppTitle()
	{
		return s_appName + " " + s_appVersion;
	}

	/**
	 * The path of a file in the user's folder for this application, which is made if missing.
	 */
	public static String getUserAppDirPath(String file)
	{
		File dir = new File(System.getProperty("user.home"), "." + s_appName);
		dir.mkdirs();
		return new File(dir, file).getPath();
	}
}
