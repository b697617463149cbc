/*
 * Groups four user tables (dialback login, dialback network, login and network users) under one
 * object and finds a user by name across them. createConfig picks the table class for each key,
 * and getUser reads each table through get.
 */
package COM.welrefen.model;

public class LEUsers extends LEConfig {
	public static final String DB_LOGIN_USERS	= "logindialback";
	public static final String DB_NET_USERS		= "netdialback";
	public static final String LOGIN_USERS		= "user";
	public static final String NET_USERS		= "netuser";

	public static final int KEY_COUNT = 4;

	static String[] s_keys = null;

	public static String[] GetAllPossibleKeys() {
		if (s_keys == null) {
			s_keys = new String[KEY_COUNT];
			int i = 0;
			s_keys[i++] = DB_LOGIN_USERS;
			s_keys[i++] = DB_NET_USERS;
			s_keys[i++] = LOGIN_USERS;
			s_keys[i++] = NET_USERS;
		}

		return s_keys;
	}

	public LEUsers(LEPortMaster pm) {
		super(pm);
	}

	public Object clone() {
		LEUsers config = new LEUsers(m_pm);
		copyTo(config);
		return config;
	}

	/**
	 * The tables are searched in this order and the first non-null match wins, so a name found in
	 * two tables resolves to the dialback entry. Returns null when no table holds the name or none
	 * is loaded.
	 */
	public Object getUser(String name) {
		Object user = null;
		LEDBLoginUsers dblusers = (LEDBLoginUsers)get(DB_LOGIN_USERS);
		if (dblusers != null) {
			user = dblusers.get(name);
		}
		if (user == null) {
			LEDBNetUsers dbnusers = (LEDBNetUsers)get(DB_NET_USERS);
			if (dbnusers != null) {
				user = dbnusers.get(name);
			}
		}
		if (user == null) {
			LELoginUsers lusers = (LELoginUsers)get(LOGIN_USERS);
			if (lusers != null) {
				user = lusers.get(name);
			}
		}
		if (user == null) {
			LENetUsers nusers = (LENetUsers)get(NET_USERS);
			if (nusers != null) {
				user = nusers.get(name);
			}
		}
		return user;
	}

	/**
	 * Any key other than the four constants yields a plain LEConfig.
	 */
	LEConfig createConfig(String key) {
		LEConfig config;
		if (key.equals(DB_LOGIN_USERS)) {
			config = new LEDBLoginUsers(m_pm);
		} else if (key.equals(DB_NET_USERS)) {
			config = new LEDBNetUsers(m_pm);
		} else if (key.equals(LOGIN_USERS)) {
			config = new LELoginUsers(m_pm);
		} else if (key.equals(NET_USERS)) {
			config = new LENetUsers(m_pm);
		} else {
			config = new LEConfig(m_pm);
		}
		return config;
	}
}

/* eof */
