/*
 * Keeps entries in a vector addressed by position, and exposes the positions as string keys so
 * that code working on keyed configs can read the list. add and deleteAll notify observers. The
 * package-level addField appends without notifying. getConfig and addConfig grow the list with
 * config entries built by createConfig and given the shared entry spec.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LEVector;

/*
 * An ordered list of entries
 */
public class LEOrderedList extends LEConfig {
	LEVector m_list = new LEVector();

	public LEOrderedList(LEPortMaster pm) {
		super(pm);
	}

	public Object clone() {
		LEOrderedList config = new LEOrderedList(m_pm);
		this.copyTo(config);

		return config;
	}

	/*
	 * Copy the entries in order; config entries are copied into new entries
	 */
	public void copyTo(LEConfig config) {
		// The cast means the target must be an LEOrderedList. Config entries are copied into fresh
		// entries from addConfig; other values are added by reference through add.
		LEOrderedList list = (LEOrderedList) config;
		int len = length();
		for (int i = 0; i < len; i++) {
			Object obj = get(i);
			if (obj instanceof LEConfig)
				((LEConfig) obj).copyTo(list.addConfig());
			else
				list.add(obj);
		}
	}

	public int length() {
		return m_list.size();
	}

	/*
	 * Return a collection of keys
	 */
	public LEVector getKeys() {
		// Keys are positions as strings: a list of three gives "0", "1", "2", which get(String)
		// turns back into positions.
		LEVector keys = new LEVector();
		int len = length();
		for (int i = 0; i < len; i++)
			keys.addElement(Integer.toString(i));

		return keys;
	}

	/*
	 * Retrieve an entry
	 */
	public Object get(String key) {
		Object ret = null;

		try {
			// A non-numeric key is logged and gives null, and a position at or past the end also
			// gives null.
			int pos = Integer.parseInt(key);
			int len = length();
			if (pos < len)
				ret = get(pos);
		} catch (NumberFormatException e) {
			LEDebug.getLog().logln(20, "Bad key: " + key);
		}
		return ret;
	}

	public Object get(int pos) {
		return m_list.elementAt(pos);
	}

	public void add(Object obj) {
		m_list.addElement(obj);
		markChanged();
	}

	public void deleteAll() {
		m_list.removeAllElements();
		markChanged();
	}

	public String getDescriptionFor(String key) {
		return key;
	}

	/*
	 * Determine the data spec for the specified item
	 * 
	 * All entries share the same spec, so the key is not used.
	 */
	public LEDataSpec getSpecFor(String key) {
		LEDataSpec spec = null;
		if (m_spec != null)
			spec = m_spec.getSpecFor("entry");

		return spec;
	}

	void markChanged() {
		if (m_changes == null)
			m_changes = new LEVector();

		setChanged();
		notifyObservers();
	}

	void clearList() {
		m_list.removeAllElements();
		setChanged();
		notifyObservers();
	}

	void addField(Object value) {
		m_list.addElement(value);
	}

	LEConfig addConfig() {
		int len = m_list.size();
		return getConfig(len);
	}

	LEConfig getConfig(int pos) {
		int len = m_list.size();
		LEConfig config = null;

		// Past the end, a new entry from createConfig with the shared spec is appended to the end.
		// addConfig passes the current size, so it always appends.
		if (pos < len)
			config = (LEConfig) m_list.elementAt(pos);
		else {
			config = createConfig();
			LEDataSpec spec = getSpecFor(null);
			config.setSpec(spec);
			addField(config);
		}

		return config;
	}

	LEConfig createConfig() {
		return new LEConfig(m_pm);
	}
}
