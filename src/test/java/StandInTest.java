/*
 * Gives each test class a running LEPMStandIn loaded from the data file before its tests, and
 * closes it after them. startStandIn always closes the previous server first, so a test may
 * restart it with altered data at any point. The port it binds is published in the pm.port system
 * property.
 */
import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Base of the tests that run against the PortMaster stand-in: starts it on a free loopback port
 * with the data file of stubs/ and points the connection at that port.
 */
public abstract class StandInTest
{
	static final String DATA = "stubs/portmaster.txt";
	static LEPMStandIn s_standIn;

	@BeforeClass
	public static void startStandIn() throws Exception
	{
		startStandIn(DATA);
	}

	/**
	 * Starts a stand-in with the data file, after replacing each "from" line with its "to" line.
	 */
	static void startStandIn(String data, String... replace) throws Exception
	{
		stopStandIn();
		if (replace.length > 0)
		{
			String text = new String(Files.readAllBytes(new File(data).toPath()));
			// Arguments are from/to pairs, and String.replace changes every occurrence. An odd
			// count throws at replace[i + 1].
			for (int i = 0; i < replace.length; i += 2)
				text = text.replace(replace[i], replace[i + 1]);
			File copy = File.createTempFile("portmaster", ".txt");
			copy.deleteOnExit();
			Files.write(copy.toPath(), text.getBytes());
			data = copy.getPath();
		}
		s_standIn = LEPMStandIn.Start(data, 0);
		System.setProperty("pm.port", Integer.toString(s_standIn.getPort()));
	}

	@AfterClass
	public static void stopStandIn()
	{
		if (s_standIn != null)
			s_standIn.close();
		s_standIn = null;
	}
}
