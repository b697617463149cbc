/*
 * Connects to s_standIn as a PortMaster, changes configs through the model, sends them with
 * saveChanges or the table add and delete calls, then reconnects and reads the result back.
 * saveChanges returns null when every command was taken and a vector of refused LEPMCommand
 * objects otherwise. Two tests restart s_standIn in a finally block: one after running it as an
 * ISDN unit, one after adding and deleting entries.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.model.LEConfig;
import COM.welrefen.model.LEFilterRules;
import COM.welrefen.model.LEGlobal;
import COM.welrefen.model.LEHosts;
import COM.welrefen.model.LELocation;
import COM.welrefen.model.LELocations;
import COM.welrefen.model.LEPortMaster;
import COM.welrefen.model.LESyslog;
import COM.welrefen.util.LEVector;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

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
		// Reads the locations table, then the named location; the delete test expects null for a
		// name the unit lacks.
		return (LEConfig)((LEConfig)pm.get(LEPortMaster.LOCATIONS)).get(name);
	}

	static LEConfig Config(LEPortMaster pm, String key, String... path)
	{
		return (LEConfig)PortMasterReadTest.Get(pm, key, path);
	}

	/**
	 * The whole configuration as the commands that make it.
	 */
	static Set<Object> Commands(LEPortMaster pm)
	{
		// A set ignores order and duplicates, so two dumps compare by which commands they hold;
		// getCommands must report success.
		LEVector cmds = new LEVector();
		assertTrue(pm.getCommands(cmds));
		return new HashSet<Object>(cmds);
	}

	@Test
	public void changesAreSavedAndReadBack() throws Exception
	{
		LEPortMaster pm = Connect("secret");
		// The dump taken before any change is the base for the difference taken after
		// reconnecting.
		Set<Object> before = Commands(pm);
		Location(pm, "branch").set("idle", "20 minutes");
		((LEConfig)pm.get(LEPortMaster.GLOBAL)).set(LEGlobal.TELNET_PORT, "2323");
		Config(pm, LEPortMaster.PORTS, "AsyncPort", "S1").set("speed", "19200");
		Config(pm, LEPortMaster.USERS, "user", "alice").set("idle", "8 minutes");
		LEConfig rule = Config(pm, LEPortMaster.FILTERS, "outbound", "ip_rule", "2");
		rule.set("dst_cmp", "lt");
		rule.set("dst_port", "200");
		((LEConfig)pm.get(LEPortMaster.SYSLOG)).set(LESyslog.ADMIN_LOGINS, "local5.info");
		// The root sends the changes of all its configs.
		assertNull(pm.saveChanges());
		// The location change must reach s_standIn as a command before the disconnect.
		assertTrue(s_standIn.getCommands().contains("set location branch idle 20 minutes"));

		Location(pm, "isp").set("phone", "5550000");
		// A single location can also send its own changes.
		assertNull(Location(pm, "isp").saveChanges());
		pm.disconnect();

		// A new connection reads each change back, and nothing else changed.
		pm = Connect("secret");
		Set<Object> after = Commands(pm);
		// after now holds only the commands that were absent from the first dump.
		after.removeAll(before);
		// The phone key goes out as telephone, and the filter rule goes out as one whole set line
		// with only its destination test changed.
		assertEquals(new HashSet<Object>(Arrays.asList("set location branch idle 20 minutes", "set telnet 2323",
			"set S1 speed 19200", "set user alice idle 8 minutes",
			"set filter outbound 2 deny 0.0.0.0/0 0.0.0.0/0 udp dst lt 200 log",
			"set syslog admin-logins local5.info", "set location isp telephone 5550000")), after);
		// Equal sizes mean each change replaced one old line instead of adding a new one.
		assertEquals(before.size(), Commands(pm).size());
		pm.disconnect();
	}

	@Test
	public void isdnPortChangesAreSavedAndReadBack() throws Exception
	{
		// Runs s_standIn with the ISDN unit data for this test only; the finally block brings the
		// default data back.
		startStandIn(DATA, PortMasterReadTest.ISDN_UNIT);
		try
		{
			LEPortMaster pm = Connect("secret");
			LEConfig port = Config(pm, LEPortMaster.PORTS, "ISDNPort", "S1");
			// The unit takes every command the port writes.
			LEVector cmds = new LEVector();
			assertTrue(port.getCommands(cmds));
			for (Object cmd : cmds)
				assertTrue((String)cmd, pm.execute((String)cmd).getStatus());
			port.set("spid", "0155599990101");
			port.set("termtype", "vt220");
			assertNull(pm.saveChanges());
			pm.disconnect();

			pm = Connect("secret");
			assertEquals("0155599990101", Config(pm, LEPortMaster.PORTS, "ISDNPort", "S1").get("spid"));
			assertEquals("vt220", Config(pm, LEPortMaster.PORTS, "ISDNPort", "S1").get("termtype"));
			pm.disconnect();
		}
		finally
		{
			startStandIn();
		}
	}

	@Test
	public void tableEntriesAreAddedAndDeleted() throws Exception
	{
		try
		{
			LEPortMaster pm = Connect("secret");
			LELocations locations = (LELocations)pm.get(LEPortMaster.LOCATIONS);
			assertNull(locations.add("lab"));
			assertNull(locations.delete("isp"));
			LEFilterRules rules = (LEFilterRules)Config(pm, LEPortMaster.FILTERS, "inbound", "ip_rule");
			assertNull(rules.add("deny"));
			assertNull(rules.delete(1));
			// Five hosts come in two chunks of the host table.
			LEHosts hosts = (LEHosts)pm.get(LEPortMaster.HOSTS);
			assertNull(hosts.add("10.0.0.23", "scanner"));
			assertNull(hosts.add("10.0.0.24", "backup"));
			// length counts the host table's entries: three before the two adds.
			assertEquals(5, hosts.length());
			pm.disconnect();

			pm = Connect("secret");
			locations = (LELocations)pm.get(LEPortMaster.LOCATIONS);
			assertTrue(locations.get("lab") instanceof LELocation);
			assertNull(locations.get("isp"));
			rules = (LEFilterRules)Config(pm, LEPortMaster.FILTERS, "inbound", "ip_rule");
			// Rule 1 went, the others moved up, and the added rule is last.
			assertEquals(4, rules.size());
			assertEquals("udp", ((LEConfig)rules.get("1")).get("protocol"));
			assertEquals("on", ((LEConfig)rules.get("3")).get("notify"));
			// The added deny rule reads log as off.
			assertEquals("off", ((LEConfig)rules.get("4")).get("log"));
			assertEquals(5, ((LEHosts)pm.get(LEPortMaster.HOSTS)).length());
			// An entry the unit does not hold.
			LEVector errors = locations.delete("ghost");
			// A refused delete returns a vector whose LEPMCommand carries the unit's reply text.
			assertEquals("Location ghost not found", ((LEPMCommand)errors.elementAt(0)).getResult());
			pm.disconnect();
		}
		finally
		{
			startStandIn();
		}
	}

	@Test
	public void refusedCommandsComeBackAsErrors() throws Exception
	{
		LEPortMaster pm = Connect("secret");
		// A change to a location the unit does not hold.
		LELocation ghost = new LELocation(pm, "ghost");
		ghost.set("idle", "5 minutes");
		((LEConfig)pm.get(LEPortMaster.LOCATIONS)).set("ghost", ghost);
		LEVector errors = pm.saveChanges();
		// Only the refused command comes back.
		assertEquals(1, errors.size());
		LEPMCommand refused = (LEPMCommand)errors.elementAt(0);
		assertFalse(refused.getStatus());
		assertEquals("Location ghost not found", refused.getResult());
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
		// assertNotSame shows that get built a new table object and did not return the one read
		// before.
		assertNotSame(locations, pm.get(LEPortMaster.LOCATIONS));
		pm.disconnect();
	}

	@Test
	public void newPasswordIsKeptForReconnect() throws Exception
	{
		LEPortMaster pm = Connect("secret");
		try
		{
			// The test expects pm to keep the password set through execute, since reconnect logs
			// in again.
			assertTrue(pm.execute("set password changed").getStatus());
			pm.disconnect();
			assertTrue(pm.reconnect());
		}
		finally
		{
			// Sets the password back so later tests can still log in with secret.
			pm.execute("set password secret");
			pm.disconnect();
		}
	}
}
