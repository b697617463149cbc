/*
 * Builds configs in memory with no unit behind them and checks the command lines that getChanges
 * and getCommands write into an LEVector. Each run ends with save all. Most checks run on clones,
 * so a clone must carry its source's area, entries and type.
 */
package COM.welrefen.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import COM.welrefen.util.LEVector;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class LEConfigChangesTest {

	/**
	 * Collects only the pending changes of config, in the order it writes them.
	 */
	static LEVector changes(LEConfig config) {
		LEVector cmds = new LEVector();
		config.getChanges(cmds);
		return cmds;
	}

	@Test
	public void ospfRebootsOnlyForRouterId() {
		LEOSPF ospf = new LEOSPF(null);
		ospf.set(LEOSPF.PRIORITY, "5");
		assertEquals(Arrays.asList("set ospf priority 5", "save all"), changes(ospf));
		// A router ID change adds reboot after its set command; the test checks that reboot is
		// there, not where it falls.
		ospf.set(LEOSPF.ROUTER_ID, "10.0.0.1");
		LEVector cmds = changes(ospf);
		assertEquals("set ospf router-id 10.0.0.1", cmds.elementAt(0));
		assertTrue(cmds.contains("reboot"));
	}

	@Test
	public void clonedRangesKeepTheirArea() {
		// The range table reached through area 0 must still name that area after cloning.
		LEOSPFArea area = new LEOSPFArea(null, "0");
		LENetworkRanges ranges = (LENetworkRanges) area.getConfig(LEOSPFArea.NETWORK_RANGES);
		ranges.setField("10.0.0.0/8", LENetworkRanges.ADVERTISE);
		assertEquals(Arrays.asList("set ospf area 0 range 10.0.0.0/8 advertise", "save all"),
				changes((LENetworkRanges) ranges.clone()));
	}

	@Test
	public void typeForComesFromTheSpec() throws Exception {
		LEConfig root = new LEConfig(null);
		root.setSpec(LEDataSpecFactory.GetPortMasterSpec());
		assertEquals("table", root.getTypeFor(LEPortMaster.FILTERS));
		assertEquals("config", root.getTypeFor(LEPortMaster.GLOBAL));
	}

	@Test
	public void clonedListsKeepTheirEntries() {
		LEHosts hosts = new LEHosts(null);
		LEHost host = (LEHost) hosts.addConfig();
		host.setField(LEHost.IP_ADDRESS, "10.0.0.1");
		host.setField(LEHost.HOSTNAME, "gw");
		LEVector cmds = new LEVector();
		((LEHosts) hosts.clone()).getCommands(cmds);
		assertEquals(Arrays.asList("add host 10.0.0.1 gw", "save all"), cmds);

		LESyncPort port = new LESyncPort(null, "W1");
		LEDLCIList dlci = (LEDLCIList) port.getConfig(LESyncPort.DLCI_LIST);
		dlci.addField("16");
		dlci.addField("17");
		// Both DLCIs go out on one set line, in the order they were added.
		assertEquals(Arrays.asList("set W1 dlci 16 17", "save all"), changes((LESyncPort) port.clone()));

		LESNMPHosts readers = new LESNMPHosts(null, LESNMP.READER_TAG);
		readers.add("10.0.0.2");
		// The reader list writes its none line first, then one add line per host; after
		// setType(NONE) only the none line is left.
		assertEquals(Arrays.asList("add snmphost reader none", "add snmphost reader 10.0.0.2", "save all"),
				changes((LESNMPHosts) readers.clone()));
		readers.setType(LESNMPHosts.NONE);
		assertEquals(Arrays.asList("add snmphost reader none", "save all"),
				changes((LESNMPHosts) readers.clone()));
	}

	@Test
	public void parallelPortWithoutDeviceIsDisabled() {
		LEVector cmds = new LEVector();
		new LEParallelPort(null, "P0").getCommands(cmds);
		// The vector's contents become the failure message when the command is absent.
		assertTrue(cmds.toString(), cmds.contains("set P0 disabled"));
	}

	@Test
	public void syncPortListsEveryKey() {
		List<String> keys = Arrays.asList(LESyncPort.GetAllPossibleKeys());
		assertFalse(keys.contains(null));
		assertTrue(keys.containsAll(Arrays.asList(LESyncPort.DLCI_LIST, LESyncPort.PORT_TYPE)));
	}
}
