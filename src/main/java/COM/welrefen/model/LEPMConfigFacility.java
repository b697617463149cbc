/*
 * Fetches port master configuration through its DSS connection, and returns false or null when
 * there is none.
 */
package COM.welrefen.model;

import COM.welrefen.backend.LEDSSPortMaster;
import COM.welrefen.backend.LEPMCommand;

/*
 * A PM config facility
 */
public class LEPMConfigFacility implements LEConfigFacility {
	LEPortMaster m_pm;

	public LEPMConfigFacility(LEPortMaster pm) {
		m_pm = pm;
	}

	public boolean getConfig(String key) {
		LEDSSPortMaster dss = m_pm.getDSS();
		boolean success = false;

		if (dss == null)
			return success;

		// Entity parsing is tried only when the DSS supports entities; if it fails, the older
		// parser reads the same key.
		if (dss.supportsEntities() && LEPMEntityParser.Parse(key, dss, m_pm))
			success = true;
		else
			success = LEPMOldParser.Parse(key, dss, m_pm);

		return success;
	}

	public boolean getTable(String key) {
		return getConfig(key);
	}

	public boolean getTOC(String key) {
		// Both of these return true without contacting the DSS.
		return true;
	}

	public boolean getTableEntry(String table, String key) {
		return true;
	}

	public LEPMCommand execute(String command) {
		LEDSSPortMaster dss = m_pm.getDSS();
		if (dss == null)
			return null;

		return dss.execute(command);
	}
}
