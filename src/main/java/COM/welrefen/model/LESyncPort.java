package COM.welrefen.model;

import COM.welrefen.util.LEVector;

/**
* A class to represent a synchronous serial port.
*/
public class LESyncPort extends LEPort {
	public static final String COMPRESSION			 	 = "compression";
	public static final String DESTINATION				 = "destination";
	public static final String DLCI_LIST				 = "dlci";
	public static final String GROUP					 = "group";
	public static final String HANGUP					 = "hangup";
	public static final String HARDWARE_TYPE			 = "PortHardwareType";
	public static final String IDLE_TIMEOUT				 = "idle";
	public static final String INPUT_FILTER				 = "ifilter";
	public static final String IPX_NETWORK				 = "ipxnet";
	public static final String LMI_TYPE					 = "LMIType";
	public static final String LMI_TIMER				 = "LMITimer";
	public static final String LOCAL_IP					 = "address";
	public static final String MODEM_CONTROL			 = "cd";
	public static final String MTU						 = "mtu";
	public static final String NETMASK					 = "netmask";
	public static final String NETWORK_TYPE				 = "NetworkType";
	public static final String OUTPUT_FILTER			 = "ofilter";
	public static final String OSPF						 = "ospf";
	public static final String PORT_TYPE				 = "PortType";
	public static final String PROTOCOL					 = "protocol";
	public static final String RIP_BROAD				 = "RIPBroadcast";
	public static final String RIP_LISTEN				 = "RIPListen";
	public static final String SPEED					 = "speed";

	public static final int KEY_COUNT = 23;

	public static final String LMI		= "lmi";
	public static final String ANNEXD	= "annex-d";
	public static final String NONE		= "none";
	public static final String PPP		= "ppp";
	public static final String FRAME	= "frame";

	static String[] s_keys = null;

	/**
	* The values this class might have as keys.
	*
	* Every possible key (property) that this class might can hold is
	* returned by this method. Note that not all of the keys returned
	* by <b>GetAllPossibleKeys()</b> will have associated values.
	*
	* @return information for every property this class might have.
	*/
	public static String[] GetAllPossibleKeys() {
		// Built on the first call and reused after that, so every caller gets the same array and
		// any change to it shows in later calls.
		if (s_keys == null) {
			s_keys = new String[KEY_COUNT];
			int i = 0;
			s_keys[i++] = COMPRESSION;
			s_keys[i++] = DESTINATION;
			s_keys[i++] = DLCI_LIST;
			s_keys[i++] = GROUP;
			s_keys[i++] = HANGUP;
			s_keys[i++] = HARDWARE_TYPE;
			s_keys[i++] = IDLE_TIMEOUT;
			s_keys[i++] = INPUT_FILTER;
			s_keys[i++] = IPX_NETWORK;
			s_keys[i++] = LMI_TYPE;
			s_keys[i++] = LMI_TIMER;
			s_keys[i++] = LOCAL_IP;
			s_keys[i++] = MODEM_CONTROL;
			s_keys[i++] = MTU;
			s_keys[i++] = NETMASK;
			s_keys[i++] = NETWORK_TYPE;
			s_keys[i++] = OUTPUT_FILTER;
			s_keys[i++] = OSPF;
			s_keys[i++] = PORT_TYPE;
			s_keys[i++] = PROTOCOL;
			s_keys[i++] = RIP_BROAD;
			s_keys[i++] = RIP_LISTEN;
			s_keys[i++] = SPEED;
		}

		return s_keys;
	}

	/**
	* Creates an LESyncPort with the specified PortMaster and name.
	*
	* @param pm the PortMaster object.
	* @param name used to identify this object.
	*/
	public LESyncPort(LEPortMaster pm, String name) {
		super(pm, name);
	}

	/**
	* Creates a new LESyncPort holding a copy of this object's values.
	*
	* @return a copy of the Object on which it's called.
	*/
	public Object clone() {
		// The copy is bound to the same PortMaster and port name as this one.
		LESyncPort config = new LESyncPort(m_pm, m_name);
		copyTo(config);
		return config;
	}

	/**
	 * Every nested config this port creates is an LEDLCIList named after the port, whatever the
	 * key.
	 */
	LEConfig createConfig(String key) {
		return new LEDLCIList(m_pm, m_name);
	}

	/**
	 * A null keys means commands for every property; otherwise only the listed ones. Returns true
	 * only if at least one command was appended to cmds.
	 */
	boolean generateCommands(LEVector keys, LEVector cmds) {
		boolean allCmds = (keys == null);
		int start = cmds.size();
		// check compression
		if (allCmds || keys.contains(COMPRESSION)) {
			makeSetCommand(cmds, m_name, COMPRESSION, COMPRESSION);
		}
		// check destination
		if (allCmds || keys.contains(DESTINATION)) {
			makeSetCommand(cmds, m_name, DESTINATION, DESTINATION);
		}
		// check group
		if (allCmds || keys.contains(GROUP)) {
			makeSetCommand(cmds, m_name, GROUP, GROUP);
		}
		// check hangup
		if (allCmds || keys.contains(HANGUP)) {
			makeSetCommand(cmds, m_name, HANGUP, HANGUP);
		}
		// check idleTimeout
		if (allCmds || keys.contains(IDLE_TIMEOUT)) {
			// The stored key is "idle" but "idletime" is passed in its place.
			makeSetCommand(cmds, m_name, IDLE_TIMEOUT, "idletime");
		}
		// check inputFilters
		if (allCmds || keys.contains(INPUT_FILTER)) {
			makeSetCommand(cmds, m_name, INPUT_FILTER, INPUT_FILTER);
		}
		// check ipxNetwork
		if (allCmds || keys.contains(IPX_NETWORK)) {
			makeSetCommand(cmds, m_name, IPX_NETWORK, IPX_NETWORK);
		}
		// check lmiType/lmiTimer
		if (allCmds || keys.contains(LMI_TYPE) || keys.contains(LMI_TIMER)) {
			String lmi = (String)get(LMI_TYPE);
			String timer = (String)get(LMI_TIMER);
			// "none" becomes the lmi word with a timer of 0, so port "s1" gives "set s1 lmi 0".
			if (NONE.equals(lmi)) {
				lmi = LMI;
				timer = "0";
			}
			// Nothing is written unless both parts are non-empty. Otherwise the type value itself
			// is the command word, so "annex-d" with timer "10" on port "s1" gives "set s1 annex-d
			// 10".
			if (lmi != null && lmi.length() > 0 && timer != null && timer.length() > 0) {
				StringBuffer buf = new StringBuffer("set ");
				buf.append(m_name);
				buf.append(" ");
				buf.append(lmi);
				buf.append(" ");
				buf.append(timer);
				cmds.addElement(new String(buf));
			}
		}
		// check localIp
		if (allCmds || keys.contains(LOCAL_IP)) {
			makeSetCommand(cmds, m_name, LOCAL_IP, "address");
		}
		// check modemControl
		if (allCmds || keys.contains(MODEM_CONTROL)) {
			makeSetCommand(cmds, m_name, MODEM_CONTROL, MODEM_CONTROL);
		}
		// check mtu
		if (allCmds || keys.contains(MTU)) {
			makeSetCommand(cmds, m_name, MTU, MTU);
		}
		// check netmask
		if (allCmds || keys.contains(NETMASK)) {
			makeSetCommand(cmds, m_name, NETMASK, NETMASK);
		}
		// check outputFilters
		if (allCmds || keys.contains(OUTPUT_FILTER)) {
			makeSetCommand(cmds, m_name, OUTPUT_FILTER, OUTPUT_FILTER);
		}
		// check ospf
		if (allCmds || keys.contains(OSPF)) {
			makeSetCommand(cmds, m_name, OSPF, OSPF);
		}
		// check protocol
		if (allCmds || keys.contains(PROTOCOL)) {
			makeSetCommand(cmds, m_name, PROTOCOL, PROTOCOL);
		}
		// check rip
		if (allCmds || keys.contains(RIP_BROAD) || keys.contains(RIP_LISTEN)) {
			makeRIPCommand(cmds, m_name, "rip", (String) get(RIP_BROAD), (String) get(RIP_LISTEN));
		}
		// check network type
		if (allCmds || keys.contains(NETWORK_TYPE)) {
			makeTypeCommand(cmds, null, (String)get(NETWORK_TYPE), null);
		}
		// HARDWARE_TYPE, SPEED, DLCI_LIST and PORT_TYPE produce no command in this method, even
		// when listed in keys.
		return (cmds.size() > start);
	}

} // END class LESyncPort

/* eof */
