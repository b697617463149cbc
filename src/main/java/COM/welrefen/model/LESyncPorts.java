package COM.welrefen.model;

/**
 * A table of synchronous ports, one entry per port name.
 */
public class LESyncPorts extends LETable {

	/**
	* Creates an LESyncPorts with the specified PortMaster.
	*
	* @param pm the PortMaster object.
	*/
	public LESyncPorts(LEPortMaster pm) {
		super(pm);
	}

	/**
	* Creates a new LESyncPorts holding a copy of this object's values.
	*
	* @return a copy of the Object on which it's called.
	*/
	public Object clone() {
		LESyncPorts config = new LESyncPorts(m_pm);
		copyTo(config);
		return config;
	}

	/**
	 * The entry key becomes the new port's name.
	 */
	LEConfig createConfig(String key) {
		return new LESyncPort(m_pm, key);
	}

} // END class LESyncPorts

/* eof */
