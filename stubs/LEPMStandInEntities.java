/*
 * Part of the PortMaster stand-in: a plain stand-in for the PortMaster device (a network access
 * server), used to run pmdial and the library against something on this machine. Not the device.
 *
 * Builds the entity replies from the stand-in's state: the tables of opcode 31 (GET_ENTITY) in the
 * layout COM.welrefen.model.LEPMEntityParser reads, and the bodies of MONITOR frames (opcode 26).
 * A record is a decimal attribute code and a quoted value; the table's own type code with an entry
 * name starts an entry; "65535 1" ends a chunk that has more after it, "65535 0" the last chunk.
 */
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LEPMStandInEntities
{
	/** Entries in one chunk of a table reply, so that longer tables are paged with NEXT. */
	static final int CHUNK = 4;

	/*
	 * The fields of an entry as "field=attribute" pairs (codes of COM.welrefen.backend.LEPMAttribute);
	 * an empty field stands for the entry's name.
	 */
	static final String SYSLOG = "=91 facility=90";
	static final String ROUTE = "=74 gateway=75 source=77 type=78 metric=79 interface=81 status=82 changed=83 obsolete=84";
	static final String HOST = "=9 hostname=3";
	static final String MODEM = "=40 state=41";
	static final String LINE = "=11 status=17 framing=25 encoding=26 pcm=27 config=37 signaling=38 loopback=39";
	static final String SUBINTERFACE = "=237 address=9 netmask=15 broadcast=186 port=260";
	static final String OSPF = "priority=97 router_id=100";
	static final String OSPF_AREA = "=9 type=103 auth_type=101 auth_id=99 auth_key=102";

	/** The entities sent as MONITOR frames: entity code, section type, fields. */
	static final String[][] MONITORS = {
		{"65536", "session", "=1 user=2 type=4 address=9 status=17 start_time=18 idle_time=19 input_bytes=20 output_bytes=21"},
		{"131072", "line", LINE},
		{"196608", "modem", "=40 state=41 protocol=42 rx_speed=44 tx_speed=45 rx_count=46 tx_count=47"},
		{"1179648", "interface", "=68 address=9 netmask=15 in_packets=5 out_packets=6 in_errors=7 out_errors=8 status=17"},
		{"327680", "syslog", SYSLOG}};

	/** The chunks of an entity table (first = reply, rest = for NEXT), or null: not served. */
	public static List<byte[]> Table(LEPMStandInState st, int code)
	{
		if (!LEPMStandIn.Entities(st))
			return null;
		List<String> entries = new ArrayList<String>();
		switch (code)
		{
		case 327680:
			entries = Entries(st, "syslog", code, SYSLOG);
			break;
		case 1310720:
			entries = Entries(st, "route", code, ROUTE);
			break;
		case 1245184:
			entries = Entries(st, "host", code, HOST);
			break;
		case 196608:
			entries = Entries(st, "modem", code, MODEM);
			break;
		case 2490368:
			entries = Entries(st, "subinterface", code, SUBINTERFACE);
			break;
		case 1048576:
			entries = Entries(st, "ospf", code, OSPF);
			break;
		case 524288:
			// ranges: "rangeN = <network> <advertise|quiet>"
			for (LEPMStandInState.Section s : st.sections("ospf_area"))
			{
				StringBuilder entry = new StringBuilder(Entry(s, code, OSPF_AREA));
				for (Map.Entry<String, String> f : s.m_fields.entrySet())
				{
					String[] range = f.getValue().split("\\s+");
					if (f.getKey().startsWith("range") && range.length == 2)
						entry.append(" 117 ").append(Q(range[1])).append(" 104 ").append(Q(range[0]));
				}
				entries.add(entry.toString());
			}
			break;
		case 131072:
			// channel groups: "groupN = <speed> <aggregate speed> <channels>"
			for (LEPMStandInState.Section s : st.sections("line"))
			{
				StringBuilder groups = new StringBuilder();
				int count = 0;
				for (Map.Entry<String, String> f : s.m_fields.entrySet())
				{
					String[] group = f.getValue().split("\\s+");
					if (f.getKey().matches("group\\d+") && group.length == 3)
					{
						count++;
						groups.append(" 129 ").append(Q(f.getKey().substring(5))).append(" 130 ").append(Q(group[0]))
							.append(" 131 ").append(Q(group[1])).append(" 132 ").append(Q(group[2]));
					}
				}
				entries.add(Entry(s, code, LINE) + " 128 " + Q(Integer.toString(count)) + groups);
			}
			break;
		case 1376256:
			// [snmp read] / [snmp write]: community, hosts = any, none or a list; any entry: sysname
			for (LEPMStandInState.Section s : st.sections("snmp"))
			{
				String entry = Entry(s, code, "sysname=87 community=" + ("write".equals(s.m_name) ? 86 : 85));
				String hosts = s.get("hosts");
				if (hosts != null && s.get("community") != null)
				{
					String[] list = hosts.trim().split("[\\s,]+");
					if (hosts.trim().equals("any"))
						entry += " 12 -1";
					else if (hosts.trim().equals("none") || hosts.trim().isEmpty())
						entry += " 12 0";
					else
					{
						entry += " 12 " + list.length;
						for (String host : list)
							entry += " 3 " + Q(host);
					}
				}
				entries.add(entry);
			}
			break;
		default:
			return null;
		}
		List<byte[]> chunks = new ArrayList<byte[]>();
		int i = 0;
		do
		{
			StringBuilder body = new StringBuilder();
			for (int end = Math.min(i + CHUNK, entries.size()); i < end; i++)
				body.append(entries.get(i)).append(' ');
			body.append("65535 ").append(i < entries.size() ? 1 : 0);
			chunks.add(body.toString().getBytes(StandardCharsets.ISO_8859_1));
		}
		while (i < entries.size());
		return chunks;
	}

	/** Whether MONITOR frames are sent for that entity code. */
	public static boolean Monitored(int code)
	{
		for (String[] monitor : MONITORS)
			if (monitor[0].equals(Integer.toString(code)))
				return true;
		return false;
	}

	/** A MONITOR body with every entry of that entity, or null. Active modems ("NRM...") count on. */
	public static byte[] Monitor(LEPMStandInState st, long request, int code)
	{
		for (String[] monitor : MONITORS)
		{
			if (!monitor[0].equals(Integer.toString(code)))
				continue;
			StringBuilder body = new StringBuilder().append(request);
			for (LEPMStandInState.Section s : st.sections(monitor[1]))
			{
				// Each modem MONITOR adds a fixed 1536 received and 512 sent to every modem whose
				// state starts with NRM, and stores the sums in the state. So these counts grow by
				// the same step on every poll, not with any traffic as on the device; a count with
				// more than 17 digits or none stays as it is.
				if (code == 196608 && s.get("state", "").startsWith("NRM"))
				{
					Add(s, "rx_count", 1536);
					Add(s, "tx_count", 512);
				}
				body.append(' ').append(Entry(s, code, monitor[2]));
			}
			return body.toString().getBytes(StandardCharsets.ISO_8859_1);
		}
		return null;
	}

	/** The entries of every section of that type. */
	static List<String> Entries(LEPMStandInState st, String type, int code, String fields)
	{
		List<String> entries = new ArrayList<String>();
		for (LEPMStandInState.Section s : st.sections(type))
			entries.add(Entry(s, code, fields));
		return entries;
	}

	/** code "name" attribute "value" ... for the fields the section has. */
	static String Entry(LEPMStandInState.Section s, int code, String fields)
	{
		String name = s.m_name == null ? "" : s.m_name;
		StringBuilder entry = new StringBuilder().append(code).append(' ').append(Q(name));
		for (String pair : fields.split(" "))
		{
			int eq = pair.indexOf('=');
			String value = eq == 0 ? name : s.get(pair.substring(0, eq));
			if (value != null)
				entry.append(' ').append(pair.substring(eq + 1)).append(' ').append(Q(value));
		}
		return entry.toString();
	}

	/** A quoted value; the tokenizer has no escapes, so a '"' cannot be sent and becomes '\''. */
	static String Q(String value)
	{
		return '"' + value.replace('"', '\'') + '"';
	}

	static void Add(LEPMStandInState.Section s, String key, long amount)
	{
		String value = s.get(key);
		if (value != null && value.matches("\\d{1,17}"))
			s.put(key, Long.toString(Long.parseLong(value) + amount));
	}
}
