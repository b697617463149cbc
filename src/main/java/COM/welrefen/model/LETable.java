/*
 * A keyed table of sub-configurations whose entries can appear and disappear on refresh; it also
 * builds add, delete and set command strings. During a refresh, m_obsolete lists the keys not yet
 * seen. setField and getConfig strike keys from it, and any keys left over are deleted afterwards.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

public class LETable extends LEConfig {
	LEVector m_obsolete;

	public LETable(LEPortMaster pm) {
		super(pm);
	}

	public Object clone() {
		LETable config = new LETable(m_pm);
		copyTo(config);
		return config;
	}

	public int size() {
		return m_fields.size();
	}

	public String getDescriptionFor(String key) {
		return key;
	}

	/**
	 * The key is ignored: every entry shares the "entry" spec, and null is returned when no spec
	 * is set.
	 */
	public LEDataSpec getSpecFor(String key) {
		LEDataSpec spec = null;
		if (m_spec != null) {
			spec = m_spec.getSpecFor("entry");
		}
		return spec;
	}

	public LEDataSpec getKeySpec() {
		LEDataSpec spec = null;
		if (m_spec != null) {
			spec = m_spec.getSpecFor("key");
		}
		return spec;
	}

	/**
	 * The argument is not used; the superclass refresh runs on this table. m_obsolete is set back
	 * to null so that setField and getConfig calls made outside a refresh track nothing.
	 */
	void refresh(LEConfig config) {
		// entries not touched during the refresh are removed afterwards
		m_obsolete = getKeys();
		super.refresh(this);

		int len = m_obsolete.size();
		for(int i=0; i<len; ++i) {
			m_fields.remove((String)m_obsolete.elementAt(i));
		}
        m_obsolete = null;
	}

	void setField(String key, Object value) {
		if (m_obsolete != null) {
			m_obsolete.removeElement(key);
		}
		super.setField(key, value);
	}

	LEConfig getConfig(String key) {
		if (m_obsolete != null) {
			m_obsolete.removeElement(key);
		}
		return super.getConfig(key);
	}

	Object remove(String key) {
		Object obj = m_fields.remove(key);
		setChanged();
		notifyObservers(key);
		return obj;
	}

	String makeAddCommand(String key, String tag) {
		StringBuffer buf = new StringBuffer("add ");
		buf.append(key);
		buf.append(" ");
		buf.append(tag);
		return buf.toString();
	}

	String makeDeleteCommand(String key, String tag) {
		StringBuffer buf = new StringBuffer("delete ");
		buf.append(key);
		buf.append(" ");
		buf.append(tag);
		return buf.toString();
	}

	/**
	 * For example, "S1", "x", "y", "z" gives "set S1 x y z"; no part is quoted or escaped.
	 */
	String makeSetCommand(String one, String two, String three, String four) {
		StringBuffer buf = new StringBuffer("set ");
		buf.append(one);
		buf.append(" ");
		buf.append(two);
		buf.append(" ");
		buf.append(three);
		buf.append(" ");
		buf.append(four);
		return buf.toString();
	}
}

/* eof */
