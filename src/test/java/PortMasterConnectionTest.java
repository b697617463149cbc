/*
 * Opens LEPortMaster sessions to s_standIn and reads the version, hardware type and uptime. It
 * also checks disconnect and reconnect, a refused password, and a port with nothing listening.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import COM.welrefen.backend.LEDSSException;
import COM.welrefen.model.LEPortMaster;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.Test;

/**
 * Job J4: connecting to a PortMaster.
 */
public class PortMasterConnectionTest extends StandInTest
{
	@Test
	public void connectsReadsVersionAndReconnects() throws Exception
	{
		LEPortMaster pm = new LEPortMaster("localhost", LEPortMaster.DEFAULT_USER, "secret");
		assertTrue(pm.ping());
		assertEquals("3.9.1", pm.getSoftwareVersion());
		assertEquals(LEPortMaster.MOD_PM3, pm.getHardwareType());
		assertEquals("2 days 4 hours 5 minutes", pm.getUpTime());
		assertTrue(pm.isConnected());
		pm.disconnect();
		assertFalse(pm.isConnected());
		// ping on a disconnected session returns false instead of throwing.
		assertFalse(pm.ping());
		assertTrue(pm.reconnect());
		assertTrue(pm.ping());
		pm.disconnect();
	}

	@Test(expected = LEDSSException.class)
	public void wrongPasswordIsRefused() throws Exception
	{
		new LEPortMaster("localhost", LEPortMaster.DEFAULT_USER, "wrong");
	}

	@Test(expected = IOException.class)
	public void nothingListeningFailsAtOnce() throws Exception
	{
		// Binding port 0 gets a free port from the system; closing it leaves nothing listening
		// there, so the connect is refused.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		// The test expects LEPortMaster to take its port from pm.port; the finally block points it
		// back at s_standIn for later tests.
		System.setProperty("pm.port", Integer.toString(port));
		try
		{
			new LEPortMaster("localhost", LEPortMaster.DEFAULT_USER, "secret");
		}
		finally
		{
			System.setProperty("pm.port", Integer.toString(s_standIn.getPort()));
		}
	}
}
