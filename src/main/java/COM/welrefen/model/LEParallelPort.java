package COM.welrefen.model;

import COM.welrefen.util.LEVector;

public class LEParallelPort extends LEPort {
	public final static String DEVICE = "device";
	public final static String HARDWARE_TYPE = "PortHardwareType";
	public final static String HOST = "host";
	public final static String SERVICE = "service_device";

	/*
	 * The number of keys supported by this class
	 */
	public final static int KEY_COUNT = 4;
	/**
	 * Built once and shared, so every caller gets the same array.
	 */
	static String[] s_keys = null;

	/*
	 * Get all possible keys
	 */
	public static String[] GetAllPossibleKeys() {
		if (s_keys == null) {
			s_keys = new String[KEY_COUNT];
			int i = 0;
			s_keys[i++] = DEVICE;
			s_keys[i++] = HARDWARE_TYPE;
			s_keys[i++] = HOST;
			s_keys[i++] = SERVICE;
		}
		return s_keys;
	}

	public LEParallelPort(LEPortMaster pm, String name) {
		super(pm, name);
	}

	public Object clone() {
		LEParallelPort config = new LEParallelPort(m_pm, m_name);
		this.copyTo(config);

		return config;
	}

	/*
	 * Generate parallel port configuration commands into the specified
	 * collection of commands.
	 */
	boolean generateCommands(LEVector keys, LEVector cmds) {
		// Null keys means generate every command; otherwise only the listed keys are generated.
		boolean allCmds = (keys == null);
		int start = cmds.size();

		// device or disabled
		if (allCmds || keys.contains(DEVICE)) {
			String device = (String) get(DEVICE);
			// A missing or empty device or "/" emits "set <name> disabled"; a device "d" emits
			// "set <name> device d".
			if ((device != null) && (device.length() != 0) && !device.equals("/")) {
				StringBuffer buf = new StringBuffer(25);
				buf.append("set");
				buf.append(' ');
				buf.append(m_name);
				buf.append(' ');
				buf.append(DEVICE);
				buf.append(' ');
				buf.append(device);
				cmds.addElement(buf.toString());
			} else {
				StringBuffer buf = new StringBuffer(16);
				buf.append("set");
				buf.append(' ');
				buf.append(m_name);
				buf.append(' ');
				buf.append("disabled");
				cmds.addElement(buf.toString());
			}
		}

		// host
		if (allCmds || keys.contains(HOST)) {
			makeSetCommand(cmds, m_name, HOST, HOST);
		}

		// service
		if (allCmds || keys.contains(SERVICE)) {
			makeServiceCommand(cmds, m_name, SERVICE, SERVICE);
		}
		// True only if at least one command was appended by this call.
		return (cmds.size() > start);
	}
}
