/*
 * Reads a connected LEPortMaster's configuration against the LEPMStandIn that the base class
 * starts, and checks values that come from both the entity requests and the older paged requests.
 * Tests that need other data restart the server with line replacements. In a finally block they
 * restart it on the unchanged file, so later tests see the default data. Get walks nested LEConfig
 * values one key at a time.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import COM.welrefen.model.LEConfig;
import COM.welrefen.model.LEPMOldParser;
import COM.welrefen.model.LEPortMaster;

import org.junit.Test;

/**
 * Job J5: reading the configuration through both parser families.
 */
public class PortMasterReadTest extends StandInTest
{
	/**
	 * The unit of the data file made an OR whose S1 is an ISDN port.
	 */
	static final String[] ISDN_UNIT = {"[port S1]",
		"[port S1]\nisdn = yes\nspid = 0155512340101\ndirectory = 5551234", "hwversion = 6.1", "hwversion = 5.1", "model = PM-3", "model = OR"};

	static LEPortMaster Connect() throws Exception
	{
		return new LEPortMaster("localhost", LEPortMaster.DEFAULT_USER, "secret");
	}

	/**
	 * The value under a path of keys, each key looked up in the config the previous one gave.
	 */
	static Object Get(LEPortMaster pm, String key, String... path)
	{
		// A key missing before the last step gives null, and the cast-and-get on it then throws
		// NullPointerException. Only the last step may be absent, as in the AsyncPort S1 check,
		// which expects null.
		Object value = pm.get(key);
		for (String step : path)
			value = ((LEConfig)value).get(step);
		return value;
	}

	@Test
	public void entityUnitReadsEveryKey() throws Exception
	{
		LEPortMaster pm = Connect();
		// Every key that GetAllPossibleKeys lists must yield a value from the default data, and
		// the key doubles as the failure message.
		for (String key : LEPortMaster.GetAllPossibleKeys())
			assertNotNull(key, pm.get(key));
		// Read by the entity parser.
		assertEquals("local0.warning", Get(pm, LEPortMaster.SYSLOG, "packet-filters"));
		assertEquals("public", Get(pm, LEPortMaster.SNMP, "read"));
		assertEquals("md5", Get(pm, LEPortMaster.OSPF_AREAS, "0.0.0.1", "AuthType"));
		assertEquals("advertise", Get(pm, LEPortMaster.OSPF_AREAS, "0.0.0.1", "range", "172.16.0.0/12"));
		assertEquals("NRM", Get(pm, LEPortMaster.MODEMS, "M0"));
		assertEquals("255.255.255.0", Get(pm, LEPortMaster.SUB_IS, "ether0.1", "netmask"));
		// The unit refuses an entity request for the older tables, which the older parser reads.
		assertEquals("10 minutes", Get(pm, LEPortMaster.LOCATIONS, "office", "idle"));
		assertEquals("5551234", Get(pm, LEPortMaster.LOCATIONS, "office", "phone"));
		assertEquals("6.1", Get(pm, LEPortMaster.GLOBAL, "hwversion"));
		pm.disconnect();
		// With the connection gone, the filter requests fail and say so.
		assertFalse(LEPMOldParser.ParseSAPFilters(pm.getDSS(), pm));
	}

	@Test
	public void olderUnitReadsEveryTableWithThePagedRequests() throws Exception
	{
		// Two replacement pairs: "entities = no" clears the entity flag that the login reply
		// carries, and hwversion 2.2 is expected to be reported as MOD_PM2.
		startStandIn(DATA, "entities = yes", "entities = no", "hwversion = 6.1", "hwversion = 2.2");
		try
		{
			LEPortMaster pm = Connect();
			assertTrue(pm.ping());
			assertEquals("3.9.1", pm.getSoftwareVersion());
			assertEquals(LEPortMaster.MOD_PM2, pm.getHardwareType());
			assertNull(pm.get(LEPortMaster.HOSTS));
			// Users and locations come in blocks of two, so the last ones need a new request.
			assertEquals("office", Get(pm, LEPortMaster.USERS, "netdialback", "frank", "location"));
			assertNotNull(Get(pm, LEPortMaster.LOCATIONS, "isp"));
			// The filters' fourth rule is in the second block of rules.
			assertEquals("on", Get(pm, LEPortMaster.FILTERS, "inbound", "ip_rule", "4", "notify"));
			assertEquals("115200", Get(pm, LEPortMaster.PORTS, "AsyncPort", "S0", "speed"));
			pm.disconnect();
		}
		finally
		{
			startStandIn();
		}
	}

	@Test
	public void isdnPortIsReadAndNamesTheModel() throws Exception
	{
		// ISDN_UNIT holds three from/to pairs: the plain S1 header becomes an ISDN section with
		// spid and directory, hwversion goes to 5.1 and the model goes to OR.
		startStandIn(DATA, ISDN_UNIT);
		try
		{
			LEPortMaster pm = Connect();
			assertEquals(LEPortMaster.MOD_OR_U, pm.getHardwareType());
			assertNull(Get(pm, LEPortMaster.PORTS, "AsyncPort", "S1"));
			assertEquals("0155512340101", Get(pm, LEPortMaster.PORTS, "ISDNPort", "S1", "spid"));
			assertEquals("5551234", Get(pm, LEPortMaster.PORTS, "ISDNPort", "S1", "directory"));
			pm.disconnect();
		}
		finally
		{
			startStandIn();
		}
	}
}
