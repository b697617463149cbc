import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.model.LEConfig;
import COM.welrefen.model.LEGlobal;
import COM.welrefen.model.LEPortMaster;
import COM.welrefen.model.LESyslog;
import COM.welrefen.util.LEVector;

import org.junit.Test;

/**
 * Job J6: changing the configuration and sending it to the PortMaster.
 */
public class PortMasterChangeTest extends StandInTest
{
	static LEPortMaster Connect(String password) throws Exception
	{
		return new LEPortMaster("localhost", LEPortMaster.DEFAULT_USER, password);
	}

	static LEConfig Location(LEPortMaster pm, String name)
	{
		return (LEConfig)((LEConfig)pm.get(LEPortMaster.LOCATIONS)).get(name);
	}

	@Test
	public void changesAreSavedAndReadBack() throws Exception
	{
		LEPortMaster pm = Connect("secret");
		Location(pm, "branch").set("idle", "20 minutes");
		((LEConfig)pm.get(LEPortMaster.GLOBAL)).set(LEGlobal.TELNET_PORT, "2323");
		// The root sends the changes of all its configs.
		assertNull(pm.saveChanges());
		assertTrue(s_standIn.getCommands().contains("set location branch idle 20 minutes"));

		Location(pm, "isp").set("phone", "5550000");
		assertNull(Location(pm, "isp").saveChanges());

		pm.fetch(LEPortMaster.LOCATIONS);
		assertEquals("20 minutes", Location(pm, "branch").get("idle"));
		assertEquals("5550000", Location(pm, "isp").get("phone"));
		pm.fetch(LEPortMaster.GLOBAL);
		assertEquals("2323", ((LEConfig)pm.get(LEPortMaster.GLOBAL)).get(LEGlobal.TELNET_PORT));
		pm.disconnect();
	}

	@Test
	public void refusedCommandsComeBackAsErrors() throws Exception
	{
		LEPortMaster pm = Connect("secret");
		((LEConfig)pm.get(LEPortMaster.SYSLOG)).set(LESyslog.COMMANDS, "local2.info");
		LEVector errors = pm.saveChanges();
		assertEquals(1, errors.size());
		assertFalse(((LEPMCommand)errors.elementAt(0)).getStatus());
		pm.disconnect();
	}

	@Test
	public void fullDumpAndRebootPurge() throws Exception
	{
		LEPortMaster pm = Connect("secret");
		LEVector cmds = new LEVector();
		assertTrue(pm.getCommands(cmds));
		assertTrue(cmds.contains("set location office idle 10 minutes"));
		assertTrue(cmds.contains("set ospf router-id 10.0.0.254"));
		assertEquals("save all", cmds.lastElement());

		// A reboot empties the cache, so the next get reloads.
		Object locations = pm.get(LEPortMaster.LOCATIONS);
		assertTrue(pm.execute("reboot").getStatus());
		assertNotSame(locations, pm.get(LEPortMaster.LOCATIONS));
		pm.disconnect();
	}

	@Test
	public void newPasswordIsKeptForReconnect() throws Exception
	{
		LEPortMaster pm = Connect("secret");
		try
		{
			assertTrue(pm.execute("set password changed").getStatus());
			pm.disconnect();
			assertTrue(pm.reconnect());
		}
		finally
		{
			pm.execute("set password secret");
			pm.disconnect();
		}
	}
}
