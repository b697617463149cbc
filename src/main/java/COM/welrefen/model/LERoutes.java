/*
 * Keeps the table of routes keyed by destination and changes it by sending commands straight
 * through m_pm. add and delete each issue one route command, then save with SAVE_ALL. Each returns
 * null on success or a vector holding the failing LEPMCommand. Entries are created as LERoute
 * objects named by their key.
 */
package COM.welrefen.model;

import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.util.LEVector;

public class LERoutes extends LETable {

/******************************************************************************
 * Constructors
 *****************************************************************************/

	public LERoutes(LEPortMaster pm) {
		super(pm);
	}

/******************************************************************************
 * Public Methods
 *****************************************************************************/

	public Object clone() {
		LERoutes config = new LERoutes(m_pm);
		copyTo(config);
		return config;
	}

	public LEVector add(String dest, String gateway, String metric) {

		LEVector errors = null;

		StringBuffer buf = new StringBuffer("add ");
		buf.append("route ");
		buf.append(dest);
		buf.append(" ");
		buf.append(gateway);
		buf.append(" ");
		buf.append(metric);
		LEPMCommand ret = m_pm.execute(new String(buf));
				
		// Save and refresh happen only after the add succeeds; refresh runs even if the save
		// fails, and ret then holds the save result.
		if (ret.getStatus()) {
			ret = m_pm.execute(SAVE_ALL);
			refresh();
		}

		if (ret.getStatus() == false) {
			errors = new LEVector();
			errors.addElement(ret);
		}

		// Null when both commands succeeded; otherwise a one-element vector with the result of the
		// command that failed.
		return errors;
	}

	public LEVector delete(String dest) {

		// An unknown destination or a route without a gateway returns null without sending
		// anything, which is the same value as success.
		LERoute route = (LERoute)get(dest);
		if (route == null) {
			return null;
		}

		String gateway = (String)route.get(LERoute.GATEWAY);
		if (gateway == null) {
			return null;
		}

		LEVector errors = null;
		StringBuffer buf = new StringBuffer("delete ");
		buf.append("route ");
		buf.append(dest);
		buf.append(" ");
		buf.append(gateway);
		LEPMCommand ret = m_pm.execute(new String(buf));
				
		if (ret.getStatus()) {
			// The entry is dropped locally right away; refresh runs only when the save fails, to
			// reload the table.
			m_fields.remove(dest);

			ret = m_pm.execute(SAVE_ALL);
			if (ret.getStatus() == false) {
				refresh();
			}
		}

		if (ret.getStatus() == false) {
			errors = new LEVector();
			errors.addElement(ret);
		}

		return errors;
	}

/******************************************************************************
 * Package Methods
 *****************************************************************************/

	LEConfig createConfig(String key) {
		return new LERoute(m_pm, key);
	}

}
