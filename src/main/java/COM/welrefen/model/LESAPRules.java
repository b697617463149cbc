/*
 * Holds the rules of one named SAP filter, keyed by rule number. It passes 'sapfilter' to
 * LEFilterRules and creates each entry as an LESAPRule carrying the filter name and its number
 * key.
 */
package COM.welrefen.model;

/**
 *	LESAPRules
 */

public class LESAPRules extends LEFilterRules {

/******************************************************************************
 * Constructors
 *****************************************************************************/

	public LESAPRules(LEPortMaster pm, String name) {
		super(pm, name, "sapfilter");
	}

/******************************************************************************
 * Public Methods
 *****************************************************************************/

	public Object clone() {
		LESAPRules config = new LESAPRules(m_pm, m_name);
		copyTo(config);
		return config;
	}

	public LESAPRule getLastRule() {
		// Looks up the key equal to the entry count, so it finds the last rule only when rules are
		// numbered 1 to n without gaps; with three rules it fetches '3'.
		return (LESAPRule)get(Integer.toString(size()));
	}

/******************************************************************************
 * Package Methods
 *****************************************************************************/

	LEConfig createConfig(String key) {	
		return new LESAPRule(m_pm, m_name, key);
	}

}
