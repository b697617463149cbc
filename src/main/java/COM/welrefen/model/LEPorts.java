/*
 * Groups the four port collections (async, sync, ISDN, parallel) under fixed keys. createConfig
 * builds the matching collection class for each key and falls back to a plain LEConfig for any
 * other key. getPort searches the collections in key order and returns the first port found under
 * the given id, so createConfig and getPort must agree on which class sits under which key or the
 * casts in getPort fail. The key list is built lazily and shared by every caller.
 */
package COM.welrefen.model;

/**
 *  The LEPorts class stores configuration property information for all
 *	USR PortMaster 3 ports.   
 */

public class LEPorts extends LEConfig {

/******************************************************************************
 * Public Constant Fields
 *****************************************************************************/

	public static final String ASYNC_PORTS = "AsyncPort";
	public static final String SYNC_PORTS = "SyncPort";
	public static final String ISDN_PORTS = "ISDNPort";
	public static final String PARALLEL_PORTS = "ParallelPort";

	/**
	 * Must equal the number of entries GetAllPossibleKeys fills; a larger value leaves null slots,
	 * a smaller one throws ArrayIndexOutOfBoundsException.
	 */
	public static final int KEY_COUNT = 4;
	public static final String PPP = "ppp";
	public static final String FRAME_RELAY = "frame";
	public static final String SLIP = "slip";
	public static final String VJ = "vj";
	public static final String STAC = "stac";
	public static final String SECONDS = "seconds";
	public static final String MINUTES = "minutes";

/******************************************************************************
 * Static Fields
 *****************************************************************************/

	static String[] s_keys = null;

/******************************************************************************
 * Public Static Methods
 *****************************************************************************/
	
	public static String[] GetAllPossibleKeys() {
		// Filled on the first call only; every later call returns the same array, so a caller that
		// edits an element changes it for all callers.
		if (s_keys == null) {
			s_keys = new String[KEY_COUNT];

			s_keys[0] = ASYNC_PORTS;
			s_keys[1] = SYNC_PORTS;
			s_keys[2] = ISDN_PORTS;
			s_keys[3] = PARALLEL_PORTS;
		}
		return s_keys;
	}

/******************************************************************************
 * Constructors
 *****************************************************************************/

	public LEPorts(LEPortMaster pm) {
		super(pm);
	}

/******************************************************************************
 * Public Methods
 *****************************************************************************/

	/**
	 *  Returns a specific port.
	 */
	public LEPort getPort(String id) {		
		LEPort port = null;

		// Checked in the order async, sync, ISDN, parallel, so if two collections hold the same id
		// the earlier one wins; a missing collection is skipped rather than causing a failure.
		LEAsyncPorts aports = (LEAsyncPorts)get(ASYNC_PORTS);
		if (aports != null) {
			port = (LEPort)aports.get(id);
		}

		if (port == null) {
			LESyncPorts sports = (LESyncPorts)get(SYNC_PORTS);
			if (sports != null) {
				port = (LEPort)sports.get(id);
			}
		}

		if (port == null) {
			LEISDNPorts iports = (LEISDNPorts)get(ISDN_PORTS);
			if (iports != null) {
				port = (LEPort)iports.get(id);
			}
		}


		if (port == null) {
			LEParallelPorts pports = (LEParallelPorts)get(PARALLEL_PORTS);
			if (pports != null) {
				port = (LEPort)pports.get(id);
			}
		}

		// Null when no collection holds the id.
		return port;
	}

	public Object clone() {
		// The copy is bound to the same m_pm reference as this object before copyTo runs.
		LEPorts ports = new LEPorts(m_pm);
		copyTo(ports);
		return ports;
	}

/******************************************************************************
 * Package Methods
 *****************************************************************************/

	LEConfig createConfig(String key) {
		LEConfig config;

		// Each recognised key gets the collection class that getPort later casts to; any other key
		// yields a plain LEConfig, which getPort never looks at.
		if (key.equals(ASYNC_PORTS)) {
			config = new LEAsyncPorts(m_pm);
		} else if (key.equals(SYNC_PORTS)) {
			config = new LESyncPorts(m_pm);
		} else if (key.equals(ISDN_PORTS)) {
			config = new LEISDNPorts(m_pm);
		} else if (key.equals(PARALLEL_PORTS)) {
			config = new LEParallelPorts(m_pm);
		} else {
			config = new LEConfig(m_pm);
		}

		return config;
	}

}
