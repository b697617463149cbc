/*
 * Keeps an ordered list of SNMP hosts for one access direction, named by the tag it was built
 * with, together with a type of ANY, NONE or SPECIFIED. setType and add keep the two consistent:
 * only SPECIFIED can hold hosts, and adding a host forces SPECIFIED. generateCommands rebuilds the
 * whole setting as a sequence of add snmphost commands, and saveChanges reloads the list after
 * saving.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

/**
 *  The LESNMPHosts
 */
public class LESNMPHosts extends LEOrderedList {

/******************************************************************************
 * Public Constant Fields
 *****************************************************************************/

	public static final String SNMPHOST_TAG = "snmphost ";

	/**
	 * Integer codes held in m_type; LESNMP translates its string types into these.
	 */
	public static final int ANY = 0;
	public static final int NONE = 1;
	public static final int SPECIFIED = 2;


/******************************************************************************
 * Private Fields
 *****************************************************************************/

	String m_tag;
	int m_type;

/******************************************************************************
 * Constructors
 *****************************************************************************/

	public LESNMPHosts(LEPortMaster pm, String tag) {
		super(pm);
		m_tag = tag;
	}

/******************************************************************************
 * Public Methods
 *****************************************************************************/

	public Object clone() {
		LESNMPHosts config = new LESNMPHosts(m_pm, m_tag);
		copyTo(config);
		// Sets the type after copyTo; for ANY or NONE this empties the copy's list and marks the
		// copy changed.
		config.setType(m_type);
		return config;
	}
	
	/** 
	 * Sets the host type; any type other than SPECIFIED clears the host list.
	 */
	public void setType(int type) {
		// Marked changed even when the type is the same, and the list is cleared for ANY and NONE
		// so no host list survives a switch away from SPECIFIED.
		markChanged();
		m_type = type;
		if (m_type != SPECIFIED) {
			clearList();
		}
	}

	/**
	 * @see LEOrderedList#add
	 */
	public void add(Object obj) {
		super.add(obj);
		// Called after the insert, and SPECIFIED does not clear, so the host just added is kept.
		setType(SPECIFIED);
	}

	public LEVector saveChanges(boolean reboot) {
		LEVector errors = super.saveChanges(reboot);
		// Refreshes whatever the save left behind; the errors from super.saveChanges are still
		// returned.
		refresh();
		return errors;
	}

/******************************************************************************
 * Package Methods
 *****************************************************************************/

	boolean generateCommands(LEVector keys, LEVector cmds) {
		// first delete host and add them so they match the PM's
		// sequence
		StringBuffer buf = new StringBuffer("add ");
		buf.append(LESNMPHosts.SNMPHOST_TAG);
		buf.append(m_tag);

		// ANY is a single command, e.g. tag 'reader' gives 'add snmphost reader any'; the tag
		// constant already ends with a space.
		if (m_type == ANY) {
			buf.append(" ");
			buf.append(LESNMP.ANY);
			cmds.addElement(new String(buf));
		} else {
			// NONE and SPECIFIED both start with the 'none' command; SPECIFIED then adds one
			// command per host in list order, e.g. 'add snmphost writer none' followed by 'add
			// snmphost writer h1'.
			buf.append(" ");
			buf.append(LESNMP.NONE);
			cmds.addElement(new String(buf));

			if (m_type == SPECIFIED) {
				// add all configured hosts
				int len = length();
				for (int i = 0; i < len; i++) {
					buf = new StringBuffer("add ");
					buf.append(LESNMPHosts.SNMPHOST_TAG);
					buf.append(m_tag);
					buf.append(" ");
					buf.append((String)get(i));
					cmds.addElement(new String(buf));
				}
				return true;
			}
		}
		// Always true, since every branch appends at least one command; keys is ignored.
		return true;
	}

}
