// Part of a plain stand-in for the PortMaster device (a network access server), not the device.
/*
 * The replies of the older list protocol, built from the stand-in's state (stubs/portmaster.txt) in
 * exactly the layout COM.welrefen.model.LEPMOldParser reads:
 *   Item (opcode 8): one zero byte = the global record, "ether<i>" = ethernet i, "<i>" = port i.
 *   List (opcode 17): "bigfilt", "ipxfilt", "sapfilt", "passwd", "location" and their paging forms;
 *   element 0 is the immediate reply, the others are handed out one per NEXT.
 * The state holds the model's field names with the values the model's commands write (idle = 10
 * minutes, RIPBroadcast = on, ...); this class turns them into the device's tokens and option words.
 * Rules of a [filter] are fields "<ip_rule|ipx_rule|sap_rule>.<n>.<rule field>", n from 1; nested
 * configs likewise ("script.send1", "override.speed").
 */
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Answers the older Item and List requests from LEPMStandInState. Item chooses the global record,
 * an ethernet section or the port at a numeric index. List parses a name and up to two
 * non-negative numbers, then builds user, location or filter records and pages them. Every builder
 * reads fields with V and Is, folds option words into bit masks, joins tokens with single spaces
 * and quotes strings with Q. The first body returned is the reply, and the rest are handed out one
 * per NEXT.
 */
public class LEPMStandInOld
{
	/** Users and locations per block ("passwd <i>" / "location <i>" at each block start). */
	static final int BLOCK = 2;
	/** IP filter rules per block; the block's last rule has no '|' after its destination port. */
	static final int RULE_BLOCK = 3;
	/** ISDN switch names by the device's switch code. */
	static final String[] SWITCHES = { "ni-1", "att-5ess", "dms-100", "ccitt", "att-5ess-ptp", "net3",
		"net3-swiss", "1tr6", "kdd", "ntt", "vn2", "vn3", "vn4", "vnP", "att-4ess", "net5", "net5-swiss",
		"ni-2" };
	static final String NONE = "0.0.0.0";

	public static byte[] Item(LEPMStandInState st, byte[] request)
	{
		String body;
		if (request.length == 1 && request[0] == 0)
			body = Global(st);
		else
		{
			String id = new String(request, StandardCharsets.ISO_8859_1).trim();
			if (id.startsWith("ether"))
				body = Ethernet(st.section("ethernet", id));
			else
				body = Port(st, id);
		}
		return body == null ? null : body.getBytes(StandardCharsets.ISO_8859_1);
	}

	public static List<byte[]> List(LEPMStandInState st, String request)
	{
		String[] words = request.trim().split("\\s+");
		int a = -1;
		int b = 0;
		try
		{
			if (words.length > 1)
				a = Integer.parseInt(words[1]);
			if (words.length > 2)
				b = Integer.parseInt(words[2]);
		}
		catch (NumberFormatException e)
		{
			return null;
		}
		if (words.length > 3 || words.length > 1 && a < 0 || b < 0)
			return null;
		List<String> bodies;
		String what = words[0];
		if (what.equals("bigfilt"))
			bodies = IPFilters(Filters(st, "ip_rule"), a, b);
		else if (what.equals("ipxfilt") || what.equals("sapfilt"))
			bodies = OtherFilters(what, Filters(st, what.equals("ipxfilt") ? "ipx_rule" : "sap_rule"), a);
		else if (what.equals("passwd") && words.length < 3)
			bodies = Paged(what, Users(st), a);
		else if (what.equals("location") && words.length < 3)
			bodies = Paged(what, Locations(st), a);
		else
			bodies = null;
		if (bodies == null)
			return null;
		List<byte[]> list = new ArrayList<byte[]>();
		for (String body : bodies)
			list.add(body.getBytes(StandardCharsets.ISO_8859_1));
		return list;
	}

	/**
	 * "name": header "name <count> <blockSize>", then the records of the first block; "name i":
	 * record i itself, then the rest of its block.
	 */
	static List<String> Paged(String name, List<String> records, int from)
	{
		List<String> out = new ArrayList<String>();
		if (from < 0)
		{
			out.add(name + " " + records.size() + " " + BLOCK);
			from = 0;
		}
		else if (from >= records.size())
			return null;
		for (int i = from; i < records.size() && (i == from || i % BLOCK != 0); i++)
			out.add(records.get(i));
		return out;
	}

	// ---- global, ethernet -------------------------------------------------------------------

	static String Global(LEPMStandInState st)
	{
		LEPMStandInState.Section g = st.section("global", null);
		if (g == null)
			g = new LEPMStandInState.Section("global", null);
		int options = 0;
		if (Is(g, "snmp", "on"))
			options |= 0x10;
		if (Is(g, "def_rip", "on"))
			options |= 0x40;
		if (Is(g, "def_listen", "on"))
			options |= 0x80;
		if (Is(g, "namesvc", "dns"))
			options |= 0x200;
		if (Is(g, "localip", "off"))
			options |= 0x800;
		if (Is(g, "netbios", "on"))
			options |= 0x2000;
		if (Is(g, "pap", "off"))
			options |= 0x8000;
		if (Is(g, "IPX", "off"))
			options |= 0x10000;
		if (Is(g, "chap", "off"))
			options |= 0x20000;
		if (Is(g, "serial-admin", "off"))
			options |= 0x40000;
		if (Is(g, "user-netmask", "on"))
			options |= 0x80000;
		if (Is(g, "ospf", "enable") || Is(g, "ospf", "on"))
			options |= 0x100000;
		if (Is(g, "isdn-msn", "on"))
			options |= 0x200000;
		if (Is(g, "BGP", "enable") || Is(g, "BGP", "on"))
			options |= 0x400000;
		if (Is(g, "isdn-numberauto", "on"))
			options |= 0x800000;
		if (Is(g, "call-check", "on"))
			options |= 0x1000000;
		if (Is(g, "arp-proxy", "disable") || Is(g, "arp-proxy", "off"))
			options |= 0x2000000;
		String pri = V(g, "pri_switch", "");
		int swType = pri.length() > 0 ? Switch(pri) | 0x40 : Switch(V(g, "bri_switch", "ni-1"));
		// Many slots of this global record are literal 0 or empty quoted tokens, so in those slots
		// the reply never varies here. Only the state's fields, the unit values and the section
		// counts change it.
		return Join("0", st.unit("serial", "0"), V(g, "host_1", NONE), V(g, "gateway", NONE), "0",
			Integer.toString(st.sections("port").size()), "0", st.unit("swversion", "0"),
			V(g, "host_2", NONE), V(g, "host_3", NONE), V(g, "host_4", NONE), V(g, "nameserver", NONE),
			Q(g.get("domain")), Integer.toString(options), V(g, "telnet", "23"), V(g, "loghost", NONE),
			V(g, "assigned_address", NONE), V(g, "IPGatewayMetric", "1"), st.unit("hwversion", "0"),
			Q(""), Q(""), V(g, "authentication_server", NONE), V(g, "alternate_auth_server", NONE),
			"0", "0", "0", "0", Integer.toString(st.sections("ethernet").size()), Integer.toString(swType),
			V(g, "max_pmconsole", "1"), V(g, "alt_name_server", NONE), st.unit("uptime", "0"),
			Q(g.get("reported_ip")), Q(g.get("accounting")), Q(g.get("alt_acct_server")),
			Q(g.get("choicenet")), Q(g.get("alt_cnet_server")), Q(g.get("pri_nbns_server")),
			Q(g.get("alt_nbns_server")), Q(""), Q(""), Q(g.get("endpoint")), Q(""), V(g, "pool", "0"));
	}

	static int Switch(String name)
	{
		for (int i = 0; i < SWITCHES.length; i++)
			if (SWITCHES[i].equals(name))
				return i;
		return 0;
	}

	static String Ethernet(LEPMStandInState.Section s)
	{
		if (s == null)
			return null;
		int options = 0;
		if (Is(s, "RIPBroadcast", "on"))
			options |= 0x1;
		if (Is(s, "ip", "disable"))
			options |= 0x4;
		if (Is(s, "broadcast", "high"))
			options |= 0x8;
		if (Is(s, "RIPListen", "off"))
			options |= 0x20;
		if (Is(s, "ipx", "enable"))
			options |= 0x1000;
		if (Is(s, "ospf", "on") || Is(s, "ospf", "enable"))
			options |= 0x8000;
		String frame = V(s, "ipxframe", "ethernet_802.2_ii");
		int code = frame.equals("ethernet_802.2") ? 1 : frame.equals("ethernet_802.3") ? 2
			: frame.equals("ethernet_ii") ? 3 : 0;
		return Join(s.m_name, V(s, "address", NONE), V(s, "netmask", NONE), Integer.toString(options),
			Q(s.get("ifilter")), Q(s.get("ofilter")), V(s, "ipxnet", "0"), Integer.toString(code),
			V(s, "macaddress", "00:00:00:00:00:00"));
	}

	// ---- ports ------------------------------------------------------------------------------

	/** Port i = the i-th [port] section; P.. is parallel, W.. sync, one with isdn = yes ISDN, any other async. */
	static String Port(LEPMStandInState st, String id)
	{
		List<LEPMStandInState.Section> ports = st.sections("port");
		int index;
		try
		{
			index = Integer.parseInt(id);
		}
		catch (NumberFormatException e)
		{
			return null;
		}
		if (index < 0 || index >= ports.size())
			return null;
		LEPMStandInState.Section s = ports.get(index);
		if (s.m_name.startsWith("P"))
			return Join(s.m_name, "-", "0", "0", "0", "0", "0", V(s, "io.state", "IDLE"), V(s, "io.input", "0"),
				V(s, "io.output", "0"), V(s, "io.pending", "0"), "0", "0", "0",
				Device(s.get("device")), Q(""), "0", "0", "0", "0", "0", "0", "0", "0", "0",
				V(s, "host", NONE), "0", "0", "0", Q(""), "0", "0", "0", Q(""), "0", "0", Q(""), "0", "0", "0",
				Service(V(s, "service_device", "telnet 23")));
		boolean sync = s.m_name.startsWith("W");
		String portType = V(s, "PortType", "login");
		String network = V(s, "NetworkType", "none");
		String type = portType.equals("twoway") ? "TwoWay" : portType.equals("device") ? "Device" : "Login";
		if (!network.equals("none"))
			type += "/Netwrk";
		int options = 0;
		if (Is(s, "xon/xoff", "off"))
			options |= 0x4;
		if (Is(s, "rts/cts", "on"))
			options |= 0x20;
		int portOptions = 0;
		if (network.equals("dialin") || network.equals("twoway"))
			portOptions |= 0x10;
		if (network.equals("dialout") || network.equals("twoway"))
			portOptions |= 0x20;
		if (Is(s, "RIPBroadcast", "on"))
			portOptions |= 0x8;
		if (Is(s, "dtr_idle", "off"))
			portOptions |= 0x80;
		if (Is(s, "protocol", "ppp") || s.get("protocol") == null)
			portOptions |= 0x200;
		if (Is(s, "RIPListen", "off"))
			portOptions |= 0x400;
		if (Is(s, "security", "on"))
			portOptions |= 0x1000;
		if (Is(s, "access", "on"))
			portOptions |= 0x4000;
		if (Is(s, "hangup", "off"))
			portOptions |= 0x8000;
		if (Is(s, "compression", "on") || Is(s, "compression", "vj"))
			portOptions |= 0x100;
		if (Is(s, "compression", "on") || Is(s, "compression", "stac"))
			portOptions |= 0x200000;
		String idle = V(s, "idle", "0 minutes");
		boolean seconds = IdleSeconds(idle);
		if (seconds)
			portOptions |= 0x80000;
		int override = 0;
		if (Is(s, "override.xon", "on"))
			override |= 0x1;
		if (Is(s, "override.speed", "on"))
			override |= 0x2;
		if (Is(s, "override.databits", "on"))
			override |= 0x4;
		if (Is(s, "override.parity", "on"))
			override |= 0x10;
		if (Is(s, "override.rts", "on"))
			override |= 0x20;
		String login;
		if (sync)
		{
			String lmi = V(s, "LMIType", "none");
			login = (lmi.equals("annex-d") ? "ANNEXD@" : "LMI@")
				+ (lmi.equals("none") ? "0" : V(s, "LMITimer", "0"));
		}
		else
			login = Service(V(s, "service_login", "portmaster"));
		// the token after the name is "-" only for a parallel port; host 1..4 share their slots with
		// destination, netmask, IPX network and address
		return Join(s.m_name, "+", V(s, "databits", "8"), V(s, "stopbits", "1"), V(s, "parity", "none"),
			V(s, "cd", "off"), type, V(s, "io.state", "IDLE"), V(s, "io.input", "0"), V(s, "io.output", "0"),
			V(s, "io.pending", "0"), V(s, "speed", "115200"), V(s, "speed2", "115200"),
			V(s, "speed3", "115200"), Device(s.get("device")),
			Q(sync ? "DLCI:" + V(s, "dlci", "") : s.get("message")), "0", "0", "0", "0", "0", "0",
			Integer.toString(options), "0", "0", V(s, "host_1", V(s, "destination", NONE)),
			V(s, "host_2", V(s, "netmask", NONE)), V(s, "host_3", Dotted(V(s, "ipxnet", "0"))),
			V(s, "host_4", V(s, "address", NONE)),
			Q(s.get("termtype")), V(s, "io.overrun", "0"), V(s, "io.parity", "0"), V(s, "io.framing", "0"),
			Q(s.get("username")), Integer.toString(portOptions),
			Integer.toString(override), Q(s.get("prompt")), "0", login, "0",
			Service(V(s, "service_device", "telnet 23")), V(s, "destination", NONE), V(s, "netmask", NONE),
			NONE, Dotted(V(s, "ipxnet", "0")), Q(""), "0", V(s, "group", "0"), V(s, "mtu", "1500"),
			V(s, "map", "00000000"), "0", "0", "0", "0", "0", "0", "0", Q(s.get("ifilter")), Q(s.get("ofilter")),
			Q(""), Q(""), Q(""), seconds ? "0" : IdleNumber(idle), "0", "0", "0", "0", "0", Q(s.get("spid")),
			Q(s.get("directory")), sync ? "2" : Isdn(s) ? "3" : "0", V(s, "dialback_delay", "0"), "0",
			Q(s.get("modem")), V(s, "io.modem", "-"), V(s, "io.termination", "0"), V(s, "io.disconnect", "0"),
			seconds ? IdleNumber(idle) : "0", "0");
	}

	/** A [port] marked isdn = yes. */
	static boolean Isdn(LEPMStandInState.Section s)
	{
		return s.m_type.equals("port") && Is(s, "isdn", "yes");
	}

	/** "" = no device ("/"); a device starting with '/' goes out as "//..." */
	static String Device(String device)
	{
		if (device == null || device.length() == 0)
			return "/";
		return device.startsWith("/") ? "/" + device : device;
	}

	/** A service as the commands write it ("telnet 23") to the device's token ("telnet@23"). */
	static String Service(String service)
	{
		return service.trim().replaceAll("\\s+", "@");
	}

	/** An IPX network in hex to the dotted quad the device sends. */
	static String Dotted(String hex)
	{
		long v;
		try
		{
			v = Long.parseLong(hex, 16);
		}
		catch (NumberFormatException e)
		{
			v = 0;
		}
		return (v >> 24 & 255) + "." + (v >> 16 & 255) + "." + (v >> 8 & 255) + "." + (v & 255);
	}

	// ---- users ------------------------------------------------------------------------------

	/**
	 * The kind of a [user] follows from its fields: telephone = login dial-back (USERBACK), location =
	 * network dial-back (IPBACK), destination = network user (IPIN), otherwise a login user (USER).
	 */
	static List<String> Users(LEPMStandInState st)
	{
		List<String> records = new ArrayList<String>();
		for (LEPMStandInState.Section s : st.sections("user"))
		{
			String idle = V(s, "idle", "0 minutes");
			String xoptions = Integer.toHexString(IdleSeconds(idle) ? 0x8000 : 0);
			if (s.get("telephone") != null)
				records.add(Join(s.m_name, "USERBACK", "0", "0", "0", V(s, "telephone", "0"), "0", Q(""), xoptions,
					IdleNumber(idle), "0"));
			else if (s.get("location") != null)
				records.add(Join(s.m_name, "IPBACK", V(s, "location", "-")));
			else if (s.get("destination") != null)
			{
				int options = 0;
				String dest = V(s, "destination", "");
				if (dest.equals("negotiated"))
					options |= 0x100;
				if (dest.equals("assigned"))
					options |= 0x200;
				if (Is(s, "RIPBroadcast", "on"))
					options |= 0x1;
				if (Is(s, "compression", "on"))
					options |= 0x2;
				if (Is(s, "protocol", "ppp"))
					options |= 0x4;
				if (Is(s, "RIPListen", "off"))
					options |= 0x8;
				records.add(Join(s.m_name, "IPIN", Q(Address(s)), Q(V(s, "netmask", "255.255.255.255")),
					Integer.toString(options), V(s, "mtu", "1500"), V(s, "map", "00000000"), "*",
					Q(s.get("ifilter")), Q(s.get("ofilter")), V(s, "ipxnet", "0"), xoptions, IdleNumber(idle),
					V(s, "session", "0"), V(s, "maxports", "1"), V(s, "local-ip-address", NONE)));
			}
			else
			{
				String host = V(s, "host", "default");
				host = host.equals("default") ? NONE : host.equals("prompt") ? "255.255.255.255"
					: host.equals("specified") ? V(s, "HostAddress", NONE) : host;
				String[] service = V(s, "service", "portmaster").replace('@', ' ').trim().split("\\s+");
				int code = service[0].equals("rlogin") ? 1 : service[0].equals("telnet") ? 2
					: service[0].equals("netdata") ? 3 : 0;
				records.add(Join(s.m_name, "USER", host, Integer.toString(code),
					service.length > 1 ? service[1] : "0", "0", "0", Q(s.get("ifilter")), xoptions,
					IdleNumber(idle), "0"));
			}
		}
		return records;
	}

	/**
	 * destination negotiated / assigned / specified (then IPAddress), or the address itself as
	 * "set ... destination <addr>" leaves it.
	 */
	static String Address(LEPMStandInState.Section s)
	{
		String dest = V(s, "destination", "specified");
		if (dest.equals("negotiated"))
			return "255.255.255.255";
		if (dest.equals("assigned"))
			return "255.255.255.254";
		return dest.equals("specified") ? V(s, "IPAddress", NONE) : dest;
	}

	// ---- locations --------------------------------------------------------------------------

	static List<String> Locations(LEPMStandInState st)
	{
		List<String> records = new ArrayList<String>();
		for (LEPMStandInState.Section s : st.sections("location"))
		{
			String type = V(s, "type", "manual");
			String protocol = V(s, "protocol", "ppp");
			String compression = V(s, "compression", "off");
			String idle = V(s, "idle", "0 minutes");
			int options = 0;
			if (!Is(s, "RIPBroadcast", "on"))
				options |= 0x1;
			if (type.equals("continuous"))
				options |= 0x2;
			if (type.equals("on_demand"))
				options |= 0x4;
			if (compression.equals("on") || compression.equals("vj"))
				options |= 0x8;
			if (protocol.equals("frame-relay"))
				options |= 0x10;
			if (protocol.equals("ppp"))
				options |= 0x20;
			if (!Is(s, "RIPListen", "on"))
				options |= 0x40;
			int xoptions = 0;
			if (Is(s, "multilink", "on"))
				xoptions |= 0x2;
			if (Is(s, "voice", "on"))
				xoptions |= 0x4;
			if (Is(s, "chap", "on"))
				xoptions |= 0x40;
			if (IdleSeconds(idle))
				xoptions |= 0x100;
			if (Is(s, "analog", "on"))
				xoptions |= 0x200;
			if (compression.equals("on") || compression.equals("stac"))
				xoptions |= 0x400;
			String phone = V(s, "phone", "");
			String user = V(s, "username", "");
			String password = V(s, "password", "");
			String pap = phone.length() + user.length() + password.length() == 0 ? ""
				: "1\2" + phone + "\2" + user + "\2" + password;
			records.add(Join(s.m_name, Address(s), V(s, "netmask", "255.255.255.255"), V(s, "group", "0"),
				Integer.toString(options), IdleNumber(idle), V(s, "maxports", "1"), V(s, "high_water", "0"),
				Q(Script(s, "script.")), V(s, "mtu", "1500"), V(s, "map", "00000000"), Q(s.get("ifilter")),
				Q(s.get("ofilter")), V(s, "ipxnet", "0"), Q(Script(s, "v25bis.")), Q(pap),
				Integer.toHexString(xoptions), Q(""), Q(""), V(s, "local-ip-address", NONE)));
		}
		return records;
	}

	/**
	 * send1 0x01 expect1 0x02 send2 ... up to the last pair that has a value; every field ends with
	 * its separator (LoadScript drops the last character of an unterminated one).
	 */
	static String Script(LEPMStandInState.Section s, String prefix)
	{
		StringBuilder script = new StringBuilder();
		int last = 0;
		for (int i = 1; i <= 6; i++)
			if (V(s, prefix + "send" + i, "").length() + V(s, prefix + "expect" + i, "").length() > 0)
				last = i;
		for (int i = 1; i <= last; i++)
			script.append(V(s, prefix + "send" + i, "")).append('\1')
				.append(V(s, prefix + "expect" + i, "")).append('\2');
		return script.toString();
	}

	// ---- filters ----------------------------------------------------------------------------

	/** The [filter] sections with rules of that kind (ip_rule also takes filters without any rule). */
	static List<LEPMStandInState.Section> Filters(LEPMStandInState st, String kind)
	{
		List<LEPMStandInState.Section> list = new ArrayList<LEPMStandInState.Section>();
		for (LEPMStandInState.Section s : st.sections("filter"))
			if (Rules(s, kind) > 0 || kind.equals("ip_rule") && Rules(s, "ipx_rule") + Rules(s, "sap_rule") == 0)
				list.add(s);
		return list;
	}

	static int Rules(LEPMStandInState.Section s, String kind)
	{
		int n = 0;
		while (s.get(kind + "." + (n + 1) + ".action") != null)
			n++;
		return n;
	}

	/**
	 * "bigfilt": header then (NEXT) filter 0 from rule 0. "bigfilt f r": for f = 0 a reply then
	 * (NEXT) filter 0's block from rule r; for other filters the block is the reply itself.
	 */
	static List<String> IPFilters(List<LEPMStandInState.Section> filters, int f, int r)
	{
		List<String> out = new ArrayList<String>();
		String header = "bigfilt " + filters.size() + " " + filters.size() + " 0";
		if (f < 0)
		{
			out.add(header);
			if (filters.size() > 0)
				out.add(IPBlock(filters.get(0), 0));
			return out;
		}
		if (f >= filters.size() || r > 0 && r >= Rules(filters.get(f), "ip_rule"))
			return null;
		if (f == 0)
			out.add(header);
		out.add(IPBlock(filters.get(f), r));
		return out;
	}

	/** "name <rules> <first> |" then up to RULE_BLOCK rules, each but the block's last ending in '|'. */
	static String IPBlock(LEPMStandInState.Section s, int from)
	{
		int n = Rules(s, "ip_rule");
		int end = Math.min(n, from + RULE_BLOCK);
		StringBuilder block = new StringBuilder(Join(s.m_name, Integer.toString(n), Integer.toString(from), "|"));
		for (int i = from; i < end; i++)
			block.append(' ').append(IPRule(s, "ip_rule." + (i + 1) + ".", i + 1)).append(i < end - 1 ? "|" : "");
		return block.toString();
	}

	static String IPRule(LEPMStandInState.Section s, String p, int number)
	{
		int options = Is(s, p + "action", "deny") ? 0x40 : 0;
		String[] src = Net(V(s, p + "source", "0.0.0.0/0"));
		String[] dst = Net(V(s, p + "destination", "0.0.0.0/0"));
		if (src[2] != null)
			options |= src[2].equals("net") ? 0x4000 : 0x1;
		if (dst[2] != null)
			options |= dst[2].equals("net") ? 0x8000 : 0x2;
		String protocol = V(s, p + "protocol", "ip");
		String[] names = { "ip", "icmp", "ipip", "tcp", "udp", "esp", "ah" };
		int[] numbers = { 0, 1, 4, 6, 17, 50, 51 };
		int proto = 0;
		try
		{
			proto = Integer.parseInt(V(s, p + "protocol_number", "0"));
		}
		catch (NumberFormatException e)
		{
		}
		for (int i = 0; i < names.length; i++)
			if (names[i].equals(protocol))
				proto = numbers[i];
		if (proto != 0)
			options |= 0x4;
		String sPort = "0";
		String dPort = "0";
		if (proto == 6 || proto == 17)
		{
			String cmp = V(s, p + "src_cmp", "");
			if (cmp.length() > 0)
			{
				options |= 0x8 | (cmp.equals("lt") ? 0x100 : cmp.equals("gt") ? 0x200 : 0);
				sPort = V(s, p + "src_port", "0");
			}
			cmp = V(s, p + "dst_cmp", "");
			if (cmp.length() > 0)
			{
				options |= 0x10 | (cmp.equals("lt") ? 0x400 : cmp.equals("gt") ? 0x800 : 0);
				dPort = V(s, p + "dst_port", "0");
			}
			if (Is(s, p + "estab", "on"))
				options |= 0x20;
		}
		else if (proto == 1 && V(s, p + "type", "").length() > 0)
		{
			options |= 0x8;
			sPort = V(s, p + "type", "0");
		}
		if (Is(s, p + "log", "on"))
			options |= 0x1000;
		if (Is(s, p + "notify", "on"))
			options |= 0x2000;
		return Join(Integer.toString(number), Integer.toString(options), src[0], src[1], dst[0], dst[1],
			Integer.toString(proto), sPort, dPort);
	}

	/** "a/bits" -> {a, bits, "bits"}; "0.0.0.0/0" -> any (no flag); "a" -> {a, 0, "net"} (own mask). */
	static String[] Net(String value)
	{
		int slash = value.indexOf('/');
		if (value.equals("0.0.0.0/0"))
			return new String[] { NONE, "0", null };
		if (slash < 0)
			return new String[] { value, "0", "net" };
		return new String[] { value.substring(0, slash), value.substring(slash + 1), "bits" };
	}

	/** "ipxfilt" / "sapfilt": header "<name> <count> 0" then (NEXT) filter 0; "<name> i": filter i. */
	static List<String> OtherFilters(String name, List<LEPMStandInState.Section> filters, int f)
	{
		List<String> out = new ArrayList<String>();
		if (f < 0)
			out.add(name + " " + filters.size() + " 0");
		else if (f >= filters.size())
			return null;
		if (filters.size() > 0)
		{
			LEPMStandInState.Section s = filters.get(Math.max(f, 0));
			out.add(name.equals("ipxfilt") ? IPXFilter(s) : SAPFilter(s));
		}
		return out;
	}

	/** "name <count> |" then the rules, the last one's destination socket without the '|'. */
	static String IPXFilter(LEPMStandInState.Section s)
	{
		int n = Rules(s, "ipx_rule");
		StringBuilder filter = new StringBuilder(s.m_name + " " + n + (n > 0 ? " |" : ""));
		for (int i = 1; i <= n; i++)
		{
			String p = "ipx_rule." + i + ".";
			int options = Is(s, p + "action", "deny") ? 0x40 : 0;
			if (V(s, p + "src_net", "").length() > 0)
				options |= 0x1;
			if (V(s, p + "dst_net", "").length() > 0)
				options |= 0x2;
			if (V(s, p + "src_host", "").length() > 0)
				options |= 0x4;
			if (V(s, p + "dst_host", "").length() > 0)
				options |= 0x8;
			options |= Compare(V(s, p + "src_cmp", ""), 0x10, 0x100, 0x200);
			options |= Compare(V(s, p + "dst_cmp", ""), 0x20, 0x400, 0x800);
			filter.append(' ').append(Join(Integer.toString(i), Integer.toString(options), V(s, p + "src_net", "0"),
				V(s, p + "src_host", "0"), V(s, p + "src_socket", "0"), V(s, p + "dst_net", "0"),
				V(s, p + "dst_host", "0"), V(s, p + "dst_socket", "0"))).append(i < n ? "|" : "");
		}
		return filter.toString();
	}

	static String SAPFilter(LEPMStandInState.Section s)
	{
		int n = Rules(s, "sap_rule");
		StringBuilder filter = new StringBuilder(s.m_name + " " + n + (n > 0 ? " |" : ""));
		for (int i = 1; i <= n; i++)
		{
			String p = "sap_rule." + i + ".";
			int options = Is(s, p + "action", "deny") ? 0x40 : 0;
			if (V(s, p + "server", "").length() > 0)
				options |= 0x1;
			if (V(s, p + "network", "").length() > 0)
				options |= 0x2;
			if (V(s, p + "host", "").length() > 0)
				options |= 0x4;
			options |= Compare(V(s, p + "cmp", ""), 0x10, 0x100, 0x200);
			filter.append(' ').append(Join(Integer.toString(i), Integer.toString(options), Q(s.get(p + "server")), "0",
				V(s, p + "network", "0"), V(s, p + "host", "0"), V(s, p + "socket", "0"))).append(i < n ? "|" : "");
		}
		return filter.toString();
	}

	/** A socket compare: none -> 0, else the socket flag plus lt / gt ("eq" has neither). */
	static int Compare(String cmp, int flag, int lt, int gt)
	{
		if (cmp.length() == 0)
			return 0;
		return flag | (cmp.equals("lt") ? lt : cmp.equals("gt") ? gt : 0);
	}

	// ---- helpers ----------------------------------------------------------------------------

	/** The field's value, or def when it is missing or empty. */
	static String V(LEPMStandInState.Section s, String key, String def)
	{
		String value = s.get(key);
		return value == null || value.length() == 0 ? def : value;
	}

	static boolean Is(LEPMStandInState.Section s, String key, String value)
	{
		return value.equalsIgnoreCase(s.get(key, ""));
	}

	static String Q(String value)
	{
		return "\"" + (value == null ? "" : value) + "\"";
	}

	static String Join(String... tokens)
	{
		return String.join(" ", tokens);
	}

	/** "10 minutes" -> "10" (a bare number is minutes). */
	static String IdleNumber(String idle)
	{
		return idle.trim().split("\\s+")[0];
	}

	static boolean IdleSeconds(String idle)
	{
		return idle.trim().toLowerCase().endsWith("seconds");
	}
}
