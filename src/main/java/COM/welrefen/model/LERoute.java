/*
 * Represents one routing table entry, named by its destination, and rebuilds an add-route command
 * from it. Fields are stored under numeric string keys. generateCommands reads the status, source
 * and obsolete fields to decide whether this is an entry it can recreate, and only then reads
 * gateway and metric. The keys argument is ignored, so a route is always regenerated whole or not
 * at all.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

/**
 *  The LERoute class stores configuration property information for a 
 *	USR PortMaster 3 routing table entry.   
 */

public class LERoute extends LEConfig {

/******************************************************************************
 * Public Constant Fields
 *****************************************************************************/

	public static final String CHANGED = "83";
	public static final String GATEWAY = "75";
	public static final String INTERFACE = "81";
	public static final String METRIC = "79";
	public static final String OBSOLETE = "84";
	public static final String SOURCE = "77";
	public static final String STATUS = "82";
	public static final String TYPE = "78";

	/**
	 * Must match the eight entries GetAllPossibleKeys fills.
	 */
	public static final int KEY_COUNT = 8;

	public static final String DYNAMIC = "dynamic"; 
	public static final String LOCAL = "local"; 
	public static final String STATIC = "static"; 
	public static final String HOST = "host"; 
	public static final String NETWORK = "network"; 

/******************************************************************************
 * Static Fields
 *****************************************************************************/

	static String[] s_keys = null;

/******************************************************************************
 * Public Static Methods
 *****************************************************************************/
	
	public static String[] GetAllPossibleKeys() {
		if (s_keys == null) {
			s_keys = new String[KEY_COUNT];

			int i = 0;
			s_keys[i++] = CHANGED;
			s_keys[i++] = GATEWAY;
			s_keys[i++] = INTERFACE;
			s_keys[i++] = METRIC;
			s_keys[i++] = OBSOLETE;
			s_keys[i++] = SOURCE;
			s_keys[i++] = STATUS;
			s_keys[i++] = TYPE;
		}
		return s_keys;
	}

/******************************************************************************
 * Private Fields
 *****************************************************************************/
	
	String m_name;


/******************************************************************************
 * Constructors
 *****************************************************************************/

	public LERoute(LEPortMaster pm, String name) {
		// The name is the route destination and goes verbatim into the generated command.
		super(pm);
		m_name = name;
	}

/******************************************************************************
 * Public Methods
 *****************************************************************************/

	public Object clone() {
		// Passes m_name to the constructor because the name is a plain field, not one of the
		// stored entries.
		LERoute config = new LERoute(m_pm, m_name);
		copyTo(config);
		return config;
	}

	public String getName() {
		return m_name;
	}

/******************************************************************************
 * Package Methods
 *****************************************************************************/

	boolean generateCommands(LEVector keys, LEVector cmds) {

		boolean gen = false;

		String status = (String)get(STATUS);
		String source = (String)get(SOURCE);
		String obsolete = (String)get(OBSOLETE);

		// Only entries whose status is 'static', whose source is 'local' and whose obsolete flag
		// is absent or '0' produce a command; anything else, such as a 'dynamic' route, returns
		// false with cmds untouched.
		if (status != null && status.equals(STATIC) &&
			source != null && source.equals(LOCAL) &&
			(obsolete == null || obsolete.equals("0"))) {

			String gateway = (String)get(GATEWAY);
			String metric = (String)get(METRIC);

			// Both gateway and metric must be non-empty, because the command has no form that
			// leaves either one out.
			if (gateway != null && gateway.length() > 0 && 
				metric != null && metric.length() > 0) {
				StringBuffer buf = new StringBuffer("add ");
				buf.append("route ");
				buf.append(m_name);
				buf.append(" ");
				buf.append(gateway);
				buf.append(" ");
				buf.append(metric);
				// Example: name 'dst', gateway 'gw', metric '2' appends 'add route dst gw 2'.
				cmds.addElement(new String(buf));

				gen = true;
			}
		}

		// True only when a command was appended.
		return gen;
	}

}
