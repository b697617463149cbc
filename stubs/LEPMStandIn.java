/*
 * A plain stand-in for the PortMaster device (a network access server), not the device: a small
 * TCP server on 127.0.0.1 that speaks the frames of the PortMaster's management connection, so that
 * pmdial and the library can be run and tested on this machine.
 *
 *   java -cp target/test-classes LEPMStandIn stubs/portmaster.txt [--port N]     (default 1643)
 *
 * Its state comes from the data file (see LEPMStandInState and stubs/portmaster.txt); the commands
 * it is sent change that state in memory only. Each configuration command the model writes lands in
 * the fields that the replies are built from; one that names an entry or a setting the unit does
 * not have is refused. A frame is an id byte, an opcode byte, a big-endian 16-bit body length and
 * the body; a reply echoes the id and the opcode, or has opcode 29 (error) with the error text.
 * Asynchronous frames (DEBUG 27, MONITOR 26) go, with id 0, on the second connection a session
 * attached (ATTACH 18).
 */
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LEPMStandIn
{
	static final int DEFAULT_PORT = 1643;
	/** The hex debug entity: DEBUG frames (PPP negotiation) on dials. */
	static final int HEX_DEBUG = 393216;

	/** A logged-in management session: its async channel and its debug and monitor requests. */
	static class Session
	{
		final String m_id;
		/** "!root" or the name of an [admin] section */
		final String m_user;
		Socket m_asyncSocket;
		OutputStream m_async;
		/** request id -> entity */
		final Map<Integer, Integer> m_requests = new HashMap<Integer, Integer>();
		final Map<Integer, TimerTask> m_monitors = new HashMap<Integer, TimerTask>();

		Session(String id, String user)
		{
			m_id = id;
			m_user = user;
		}
	}

	final LEPMStandInState m_state;
	final ServerSocket m_server;
	final Timer m_timer = new Timer("PortMaster stand-in monitors", true);
	final Thread m_acceptor;
	final List<String> m_commands = new ArrayList<String>();
	final List<Socket> m_sockets = new ArrayList<Socket>();
	final Map<String, Session> m_sessions = new HashMap<String, Session>();
	int m_lastSession;
	int m_lastRequest;
	long m_bootTime = System.currentTimeMillis();

	public static void main(String[] args) throws Exception
	{
		String file = null;
		int port = DEFAULT_PORT;
		boolean usage = false;
		for (int i = 0; i < args.length; i++)
		{
			if (args[i].equals("--port") && i + 1 < args.length)
				port = Integer.parseInt(args[++i]);
			else if (file == null && !args[i].startsWith("--"))
				file = args[i];
			else
				usage = true;
		}
		if (file == null || usage)
		{
			System.err.println("usage: java LEPMStandIn <data file> [--port N]");
			System.exit(2);
		}
		LEPMStandIn standIn = Start(file, port);
		System.out.println("PortMaster stand-in listening on 127.0.0.1:" + standIn.getPort());
		standIn.m_acceptor.join();
	}

	/** Loads the data file and listens on 127.0.0.1 (port 0: a free port). */
	public static LEPMStandIn Start(String dataFile, int port) throws IOException
	{
		return new LEPMStandIn(LEPMStandInState.Load(dataFile), port);
	}

	LEPMStandIn(LEPMStandInState state, int port) throws IOException
	{
		m_state = state;
		m_server = new ServerSocket();
		m_server.setReuseAddress(true);
		m_server.bind(new InetSocketAddress("127.0.0.1", port));
		m_acceptor = Daemon("PortMaster stand-in on port " + getPort(), new Runnable()
		{
			public void run()
			{
				accept();
			}
		});
	}

	public int getPort()
	{
		return m_server.getLocalPort();
	}

	/** The command lines received (opcode 3), in order. */
	public List<String> getCommands()
	{
		synchronized (m_commands)
		{
			return new ArrayList<String>(m_commands);
		}
	}

	/** Stops listening, ends every connection and every monitor. */
	public void close()
	{
		m_timer.cancel();
		try
		{
			m_server.close();
		}
		catch (IOException e)
		{
		}
		synchronized (m_sockets)
		{
			for (Socket socket : m_sockets)
				Close(socket);
		}
	}

	void accept()
	{
		try
		{
			while (true)
			{
				final Socket socket = m_server.accept();
				synchronized (m_sockets)
				{
					m_sockets.add(socket);
				}
				Daemon("PortMaster stand-in connection " + socket.getPort(), new Runnable()
				{
					public void run()
					{
						serve(socket);
					}
				});
			}
		}
		catch (IOException e)
		{
			// closed
		}
	}

	/** One connection: a main connection (LOGIN first) or an async channel (ATTACH first). */
	void serve(Socket socket)
	{
		Session session = null;
		try
		{
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			OutputStream out = socket.getOutputStream();
			LinkedList<byte[]> queue = new LinkedList<byte[]>();
			int queueOp = 0;
			for (int id; (id = in.read()) >= 0;)
			{
				int op = in.readUnsignedByte();
				byte[] body = new byte[in.readUnsignedShort()];
				in.readFully(body);
				String text = new String(body, StandardCharsets.ISO_8859_1);
				if (session == null && op == 18)
				{
					attach(text.trim(), socket, out, id, in);
					return;
				}
				if (session == null && op != 2)
				{
					Send(out, id, 29, "Not logged in");
					continue;
				}
				switch (op)
				{
				case 2:
					if (session != null)
						end(session);
					session = login(text);
					if (session == null)
						Send(out, id, 29, "Invalid login");
					else
						Send(out, id, 2, session.m_id + " " + (Entities(m_state) ? 1 : 0));
					break;
				case 3:
					try
					{
						Send(out, id, 3, command(session, text));
					}
					catch (IllegalArgumentException e)
					{
						Send(out, id, 29, e.getMessage());
					}
					break;
				case 4:
					String request = debug(session, text);
					if (request == null)
						Send(out, id, 29, "Unknown entity");
					else
						Send(out, id, 4, request);
					break;
				case 5:
					if (kill(session, text))
						Send(out, id, 5, "");
					else
						Send(out, id, 29, "Unknown request");
					break;
				case 6:
					byte[] next = queue.poll();
					if (next == null)
						Send(out, id, 29, "No more data");
					else
						Send(out, id, queueOp, next);
					break;
				case 7:
					queue.clear();
					break;
				case 8:
				case 17:
				case 31:
					queue.clear();
					queueOp = op;
					List<byte[]> replies = exchange(op, body, text);
					if (replies == null || replies.isEmpty())
					{
						Send(out, id, 29, op == 31 ? "Unknown entity" : "Unknown item");
						break;
					}
					queue.addAll(replies.subList(1, replies.size()));
					Send(out, id, op, replies.get(0));
					break;
				default:
					Send(out, id, 29, "Unknown request " + op);
				}
			}
		}
		catch (IOException e)
		{
			// connection ended
		}
		finally
		{
			if (session != null)
				end(session);
			Close(socket);
			synchronized (m_sockets)
			{
				m_sockets.remove(socket);
			}
		}
	}

	/** The replies of GET_ITEM (8), GET_LIST (17) and GET_ENTITY (31); null when not known. */
	List<byte[]> exchange(int op, byte[] body, String text)
	{
		try
		{
			synchronized (m_state)
			{
				if (op == 8)
				{
					byte[] item = LEPMStandInOld.Item(m_state, body);
					return item == null ? null : Collections.singletonList(item);
				}
				if (op == 17)
					return LEPMStandInOld.List(m_state, text);
				return LEPMStandInEntities.Table(m_state, Integer.parseInt(text.trim()));
			}
		}
		catch (RuntimeException e)
		{
			// a bad entity code, or a fault of the stand-in: an error reply, not a lost connection
			if (!(e instanceof NumberFormatException))
				e.printStackTrace();
			return null;
		}
	}

	/** The async channel of a session; reads nothing more from it but its end. */
	void attach(String id, Socket socket, OutputStream out, int frameId, DataInputStream in) throws IOException
	{
		Session session;
		synchronized (m_sessions)
		{
			session = m_sessions.get(id);
		}
		if (session == null)
		{
			Send(out, frameId, 29, "Unknown session");
			return;
		}
		synchronized (session)
		{
			if (session.m_asyncSocket != null)
				Close(session.m_asyncSocket);
			session.m_asyncSocket = socket;
			session.m_async = out;
			Send(out, frameId, 18, "");
		}
		while (in.read() >= 0)
		{
			// nothing is read from an async channel
		}
		synchronized (session)
		{
			if (session.m_asyncSocket == socket)
				session.m_async = null;
		}
	}

	Session login(String text)
	{
		int nul = text.indexOf('\0');
		String user = nul < 0 ? "!root" : text.substring(0, nul);
		String password = nul < 0 ? text : text.substring(nul + 1);
		String expected;
		synchronized (m_state)
		{
			LEPMStandInState.Section admin = m_state.section("admin", user);
			expected = user.equals("!root") ? m_state.unit("password", null) : admin == null ? null : admin.get("password");
		}
		if (expected == null || !expected.equals(password))
			return null;
		synchronized (m_sessions)
		{
			Session session = new Session(Integer.toString(++m_lastSession), user);
			m_sessions.put(session.m_id, session);
			return session;
		}
	}

	/** Ends a session with its main connection: its monitors stop and its async channel closes. */
	void end(Session session)
	{
		synchronized (m_sessions)
		{
			m_sessions.remove(session.m_id);
		}
		synchronized (session)
		{
			for (TimerTask task : session.m_monitors.values())
				task.cancel();
			session.m_monitors.clear();
			session.m_requests.clear();
			if (session.m_asyncSocket != null)
				Close(session.m_asyncSocket);
			session.m_async = null;
		}
	}

	// ---- commands (opcode 3) --------------------------------------------------------------

	/** The answer to a command line; an IllegalArgumentException carries the error text. */
	String command(Session session, String line)
	{
		synchronized (m_commands)
		{
			m_commands.add(line);
		}
		System.out.println("command: " + line);
		String[] w = line.trim().split("\\s+");
		String verb = w[0].toLowerCase();
		synchronized (m_state)
		{
			if (line.trim().equalsIgnoreCase("version"))
			{
				long minutes = Long.parseLong(m_state.unit("uptime", "0")) + (System.currentTimeMillis() - m_bootTime) / 60000;
				return "PortMaster " + m_state.unit("model", "PM-3") + " ComOS " + m_state.unit("swversion", "3.9")
					+ " is " + Uptime(minutes) + ".";
			}
			if (verb.equals("dial") && w.length == 2)
				return dial(w[1]);
			if (verb.equals("set") && w.length >= 3)
				return set(session, line, w);
			if ((verb.equals("add") || verb.equals("delete")) && w.length >= 3)
				return addOrDelete(verb.equals("add"), w);
			if (verb.equals("save") && w.length == 3 && w[1].equals("location"))
				return "Location " + Find("location", w[2]).m_name + " saved";
			if (line.trim().equalsIgnoreCase("save all"))
				return "Configuration saved";
			if (line.trim().equalsIgnoreCase("reset ospf"))
				return "OSPF restarted";
			if (line.trim().equalsIgnoreCase("reboot"))
			{
				Unit().put("uptime", "0");
				m_bootTime = System.currentTimeMillis();
				return "Rebooting the PortMaster";
			}
		}
		throw new IllegalArgumentException("Unknown command: " + line);
	}

	/**
	 * The fields a set command may change, by section type ("isdn" for an ISDN port), besides the forms a
	 * type has of its own (see Change). All are served back but a user's password, the secrets, a port's ospf and an area's
	 * stub-default-cost, which are only kept.
	 */
	static final String[][] FIELDS = {
		{"global", "host_1 host_2 host_3 host_4 gateway IPGatewayMetric ipxgateway ipxgatewaymetric nameserver"
			+ " alt_name_server domain namesvc telnet loghost assigned_address pool max_pmconsole reported_ip"
			+ " pri_nbns_server alt_nbns_server endpoint snmp localip netbios pap chap IPX serial-admin user-netmask"
			+ " ospf isdn-msn BGP isdn-numberauto call-check arp-proxy pri_switch bri_switch authentication_server"
			+ " alternate_auth_server accounting alt_acct_server choicenet alt_cnet_server secret choicenet-secret"},
		{"port", "access map compression databits destination device service_device dialback_delay dtr_idle group"
			+ " hangup host_1 host_2 host_3 host_4 address idle ifilter service_login message modem cd mtu netmask"
			+ " ofilter parity prompt protocol rts/cts security speed speed2 speed3 stopbits termtype username"
			+ " xon/xoff ipxnet dlci ospf host override.databits override.parity override.speed override.rts"
			+ " override.xon"},
		{"isdn", "compression destination service_device dialback_delay directory group hangup host_1 host_2 host_3"
			+ " host_4 address idle ifilter ipxnet service_login message mtu netmask ofilter prompt security speed"
			+ " speed2 speed3 spid termtype username"},
		{"ethernet", "address broadcast ifilter ip ipxframe ipxnet ipx netmask ospf ofilter"},
		{"user", "host idle ifilter service password destination map compression ipxnet local-ip-address maxports"
			+ " mtu netmask ofilter protocol session"},
		{"location", "analog map chap compression voice group high_water idle ifilter ipxnet local-ip-address"
			+ " maxports multilink mtu netmask ofilter password protocol phone username"},
		{"subinterface", "address netmask broadcast port"},
		{"ospf", "priority router_id"},
		{"ospf_area", "stub-default-cost"},
		{"line", "encoding framing loopback pcm signaling"}};

	/** Command words that name a field otherwise; a two-word one has a value after it. */
	static final String[][] WORDS = {
		{"host 1", "host_1"}, {"host 2", "host_2"}, {"host 3", "host_3"}, {"host 4", "host_4"},
		{"speed 2", "speed2"}, {"speed 3", "speed3"}, {"idletime", "idle"}, {"termtyp", "termtype"},
		{"telephone", "phone"}, {"session-limit", "session"}, {"port-name", "port"}, {"router-id", "router_id"},
		{"nameserver 2", "alt_name_server"}, {"nbns 1", "pri_nbns_server"}, {"nbns 2", "alt_nbns_server"},
		{"maximum pmconsole", "max_pmconsole"}, {"reported-ip", "reported_ip"}, {"ipxgate", "ipxgateway"},
		{"isdn-switch", "pri_switch"}, {"accounting 2", "alt_acct_server"}, {"choicenet 2", "alt_cnet_server"}};

	/** Fields of a port that share a slot of its reply: setting one drops the other. */
	static final String[][] SLOTS = {{"host_1", "destination"}, {"host_2", "netmask"}, {"host_3", "ipxnet"},
		{"host_4", "address"}};

	/** The words of a filter rule by kind: a keyword, then the fields of the words after it ("field=value": none). */
	static final String[][] RULE_WORDS = {
		{"ip_rule", "src src_cmp src_port", "dst dst_cmp dst_port", "type type", "protocol protocol=protocol protocol_number",
			"tcp protocol=tcp", "udp protocol=udp", "icmp protocol=icmp", "esp protocol=esp", "ah protocol=ah",
			"ipip protocol=ipip", "established estab=on", "log log=on", "notify notify=on"},
		{"ipx_rule", "srcnet src_net", "srchost src_host", "srcsocket src_cmp src_socket", "dstnet dst_net",
			"dsthost dst_host", "dstsocket dst_cmp dst_socket"},
		{"sap_rule", "server server", "network network", "host host", "socket cmp socket"}};

	/** set password, and "set <target> <setting> <value>" for each kind of target. */
	String set(Session session, String line, String[] w)
	{
		String target = w[1];
		if (target.equalsIgnoreCase("password"))
		{
			// the password of the user logged in: [unit] for "!root", else its [admin] section
			LEPMStandInState.Section admin = m_state.section("admin", session.m_user);
			(session.m_user.equals("!root") || admin == null ? Unit() : admin).put("password", w[2]);
			return "Password changed";
		}
		if (target.matches("location|user|subinterface|syslog"))
			return Change(Find(target, w[2]), After(line, 3));
		if (target.matches("filter|ipxfilter|sapfilter"))
			return FilterRule(Find("filter", w[2]), target, w);
		if (target.equals("ospf") && w[2].equals("area"))
			return Change(Find("ospf_area", w.length > 3 ? w[3] : null), After(line, 4));
		if (target.equals("ospf") && w[2].matches("priority|router-id"))
			return Change(Find("ospf", null), After(line, 2));
		if (target.equals("snmp") && w[2].matches("(read|write)community"))
		{
			Find("snmp", w[2].substring(0, w[2].length() - 9)).put("community", After(line, 3));
			return "SNMP " + w[2] + " set to " + After(line, 3);
		}
		if (target.equals("sysname"))
		{
			LEPMStandInState.Section snmp = Find("snmp", "read");
			for (LEPMStandInState.Section s : m_state.sections("snmp"))
				if (s.get("sysname") != null)
					snmp = s;
			snmp.put("sysname", After(line, 2));
			return "sysname set to " + After(line, 2);
		}
		if (target.matches("M\\d+"))
			return Change(Find("modem", target.substring(1)), After(line, 2));
		if (target.matches("line\\d+"))
			return Change(Find("line", target.substring(4)), After(line, 2));
		for (String type : new String[] {"port", "ethernet"})
			if (m_state.section(type, target) != null)
				return Change(m_state.section(type, target), After(line, 2));
		return Change(Find("global", null), After(line, 1));
	}

	/**
	 * Applies "<setting> <value>" to a section: the forms its type has of its own, else a field of
	 * FIELDS, named by the command word itself or through WORDS.
	 */
	static String Change(LEPMStandInState.Section s, String rest)
	{
		String[] r = rest.trim().split("\\s+");
		String value = After(rest, 1);
		String type = s.m_type;
		String what = s.m_name == null ? type : type + " " + s.m_name;
		String done = what + ": " + rest.trim();
		if (r[0].isEmpty())
			throw new IllegalArgumentException("Missing setting of " + what);
		if (r[0].equals(type.equals("global") ? "default" : "rip"))
		{
			boolean global = type.equals("global");
			Rip(s, global ? "def_rip" : "RIPBroadcast", global ? "def_listen" : "RIPListen", value);
			return done;
		}
		if (type.equals("syslog") && r.length == 1)
			s.put("facility", r[0]);
		else if (type.equals("modem") && r.length == 1 && r[0].matches("on|off|lastcall"))
		{
			// "on" takes a modem back into service; one in a call stays in it
			if (!r[0].equals("on"))
				s.put("state", r[0].equals("off") ? "ADMIN" : "ACT(LC)");
			else if (s.get("state", "").matches("ADMIN|ACT\\(LC\\)"))
				s.put("state", "READY");
		}
		else if (type.equals("location") && r.length == 1 && r[0].matches("on_demand|continuous|manual"))
			s.put("type", r[0]);
		else if (type.equals("location") && r[0].equals("destination") && r.length == 2)
		{
			s.put("destination", r[1].equals("255.255.255.255") ? "negotiated" : "specified");
			if (!r[1].equals("255.255.255.255"))
				s.put("IPAddress", r[1]);
		}
		else if (type.equals("location") && r[0].matches("script|v25bis"))
			Script(s, r, rest.trim());
		else if (type.equals("user") && r[0].equals("dialback"))
			s.put(s.get("location") != null || s.get("destination") != null ? "location" : "telephone", value);
		else if (type.equals("line") && r.length == 1 && r[0].matches("t1|e1|isdn|fractional"))
			s.put("config", r[0]);
		else if (type.equals("line") && r[0].equals("group"))
			Group(s, r);
		else if (!(type.equals("port") && PortType(s, r) || type.equals("ospf_area") && Area(s, r)))
			Field(s, r, rest);
		return done;
	}

	/** The generic path of Change: a field of FIELDS, named by the command word or through WORDS. */
	static void Field(LEPMStandInState.Section s, String[] r, String rest)
	{
		String field = r[0];
		int words = 1;
		if (r[0].equals("override") && r.length > 2)
		{
			field = "override." + r[1];
			words = 2;
		}
		for (String[] alias : WORDS)
		{
			String[] a = alias[0].split(" ");
			if (a[0].equals(r[0]) && (a.length == 1 || r.length > 2 && a[1].equals(r[1])))
			{
				field = alias[1];
				words = a.length;
			}
		}
		String known = null;
		String type = LEPMStandInOld.Isdn(s) ? "isdn" : s.m_type;
		for (String[] fields : FIELDS)
			for (String f : fields[1].split(" "))
				if (fields[0].equals(type) && f.equalsIgnoreCase(field))
					known = f;
		if (known == null)
			throw new IllegalArgumentException("Unknown " + (s.m_name == null ? s.m_type : s.m_type + " " + s.m_name)
				+ " setting: " + field);
		String value = After(rest, words);
		String[] values = value.split("\\s+");
		if (s.m_type.equals("global") && known.matches("gateway|ipxgateway") && values.length == 2)
		{
			// set gateway|ipxgate <address> <metric>
			value = values[0];
			s.put(known.equals("gateway") ? "IPGatewayMetric" : "ipxgatewaymetric", values[1]);
		}
		if (known.equals("pri_switch") && s.get("pri_switch") == null)
			known = "bri_switch";
		for (String[] slot : SLOTS)
			if (s.m_type.equals("port") && (known.equals(slot[0]) || known.equals(slot[1])))
				s.m_fields.remove(known.equals(slot[0]) ? slot[1] : slot[0]);
		s.put(known, value);
	}

	/** "on", "off", "broadcast" or "listen" into the broadcast and listen fields. */
	static void Rip(LEPMStandInState.Section s, String broadcast, String listen, String value)
	{
		if (!value.matches("on|off|broadcast|listen"))
			throw new IllegalArgumentException("Bad RIP setting: " + value);
		s.put(broadcast, value.equals("on") || value.equals("broadcast") ? "on" : "off");
		s.put(listen, value.equals("on") || value.equals("listen") ? "on" : "off");
	}

	/** "script|v25bis 99" empties a dial script; "script|v25bis <n> "<send>" "<expect>"" sets its rule n. */
	static void Script(LEPMStandInState.Section s, String[] r, String rest)
	{
		if (r.length == 2 && r[1].equals("99"))
		{
			Remove(s, r[0] + "\\..*");
			return;
		}
		Matcher rule = Pattern.compile("\\S+ ([1-6]) \"([^\"]*)\" \"([^\"]*)\"").matcher(rest);
		if (!rule.matches())
			throw new IllegalArgumentException("Bad dial script rule: " + rest);
		s.put(r[0] + ".send" + rule.group(1), rule.group(2));
		s.put(r[0] + ".expect" + rule.group(1), rule.group(3));
	}

	/**
	 * The type forms of a port: "login|twoway <device>|device <device> [network <type>]", "network
	 * <type>", "lmi|annex-d <timer>"; "disabled" for a parallel port. False for any other setting.
	 */
	static boolean PortType(LEPMStandInState.Section s, String[] r)
	{
		if (s.m_name.startsWith("P"))
		{
			if (r.length == 1 && r[0].equals("disabled"))
				s.put("device", "");
			return r.length == 1 && r[0].equals("disabled");
		}
		if (r.length == 2 && r[0].matches("lmi|annex-d") && !LEPMStandInOld.Isdn(s))
		{
			s.put("LMIType", r[0]);
			s.put("LMITimer", r[1]);
			return true;
		}
		int i = r[0].equals("login") ? 1 : r[0].matches("twoway|device") && r.length > 1 ? 2 : 0;
		if (i == 0 && !r[0].equals("network"))
			return false;
		if (i < r.length && !(r.length == i + 2 && r[i].equals("network") && r[i + 1].matches("dialin|dialout|twoway|hardwired")))
			throw new IllegalArgumentException("Bad port type: " + String.join(" ", r));
		if (i > 0)
			s.put("PortType", r[0]);
		if (i > 1)
			s.put("device", r[1]);
		s.put("NetworkType", i < r.length ? r[i + 1] : "none");
		return true;
	}

	/** "group none", "group <n> channels <count>", "group <n> <speed>": groupN = <speed> <aggregate> <channels> */
	static void Group(LEPMStandInState.Section s, String[] r)
	{
		if (r.length == 2 && r[1].equals("none"))
		{
			Remove(s, "group\\d+");
			return;
		}
		boolean channels = r.length == 4 && r[2].equals("channels") && r[3].matches("\\d{1,2}");
		if (!channels && !(r.length == 3 && r[2].matches("\\d{1,3}k")) || !r[1].matches("\\d{1,2}"))
			throw new IllegalArgumentException("Bad channel group: " + String.join(" ", r));
		String[] group = s.get("group" + r[1], "64k 0k 0").split("\\s+");
		group[channels ? 2 : 0] = r[channels ? 3 : 2];
		int speed = Integer.parseInt(group[0].substring(0, group[0].length() - 1));
		s.put("group" + r[1], group[0] + " " + speed * Integer.parseInt(group[2]) + "k " + group[2]);
	}

	/**
	 * The forms of an OSPF area: "external|nssa on|off" (both off: stub), "md5 <id> <key>", "password
	 * <password>", "range <network> advertise|quiet|off". False for any other setting.
	 */
	static boolean Area(LEPMStandInState.Section s, String[] r)
	{
		if (r.length == 2 && r[0].matches("external|nssa") && r[1].matches("on|off"))
		{
			if (r[1].equals("on"))
				s.put("type", r[0]);
			else if (r[0].equals(s.get("type")))
				s.put("type", "stub");
		}
		else if (r.length == 3 && r[0].equals("md5"))
		{
			s.put("auth_type", "md5");
			s.put("auth_id", r[1]);
			s.put("auth_key", r[2]);
		}
		else if (r.length == 2 && r[0].equals("password"))
		{
			s.put("auth_type", "password");
			s.put("password", r[1]);
		}
		else if (r.length == 3 && r[0].equals("range") && r[2].matches("advertise|quiet|off"))
		{
			// ranges are "rangeN = <network> <advertise|quiet>"
			String key = null;
			int last = 0;
			for (Map.Entry<String, String> f : s.m_fields.entrySet())
			{
				if (!f.getKey().matches("range\\d{1,4}"))
					continue;
				last = Math.max(last, Integer.parseInt(f.getKey().substring(5)));
				if (f.getValue().split("\\s+")[0].equals(r[1]))
					key = f.getKey();
			}
			if (r[2].equals("off") && key == null)
				throw new IllegalArgumentException("Range " + r[1] + " not found");
			if (r[2].equals("off"))
				s.m_fields.remove(key);
			else
				s.put(key != null ? key : "range" + (last + 1), r[1] + " " + r[2]);
		}
		else
			return false;
		return true;
	}

	/**
	 * "set filter|ipxfilter|sapfilter <name> <n> permit|deny <words>" sets rule n of that kind (n at
	 * most one past the last); "set ... <name> blank" removes the filter's rules of that kind.
	 */
	static String FilterRule(LEPMStandInState.Section filter, String command, String[] w)
	{
		String kind = command.equals("filter") ? "ip_rule" : command.equals("ipxfilter") ? "ipx_rule" : "sap_rule";
		String done = "Filter " + filter.m_name + ": " + String.join(" ", Arrays.copyOfRange(w, 3, w.length));
		if (w.length == 4 && w[3].equals("blank"))
		{
			Remove(filter, kind + "\\..*");
			return done;
		}
		int number = w.length > 4 && w[3].matches("\\d{1,4}") ? Integer.parseInt(w[3]) : 0;
		if (number < 1 || number > LEPMStandInOld.Rules(filter, kind) + 1 || !w[4].matches("permit|deny"))
			throw new IllegalArgumentException("Bad filter rule: " + String.join(" ", w));
		Map<String, String> rule = new LinkedHashMap<String, String>();
		rule.put("action", w[4]);
		for (int i = 5; i < w.length; i++)
		{
			String[] words = RuleWord(kind, w[i]);
			if (words == null && kind.equals("ip_rule") && i == 5 && i + 1 < w.length && w[i].matches("[0-9.]+(/\\d+)?"))
			{
				// the source and destination come first, as a pair
				rule.put("source", w[i]);
				rule.put("destination", w[++i]);
				continue;
			}
			if (words == null)
				throw new IllegalArgumentException("Bad filter rule word: " + w[i]);
			for (int f = 1; f < words.length; f++)
			{
				String[] field = words[f].split("=");
				if (field.length == 2)
					rule.put(field[0], field[1]);
				else if (++i >= w.length)
					throw new IllegalArgumentException("Missing value after " + words[0] + " in the filter rule");
				else
				{
					// a SAP server name may have spaces: it runs to the next keyword
					String value = w[i];
					while (field[0].equals("server") && i + 1 < w.length && RuleWord(kind, w[i + 1]) == null)
						value += " " + w[++i];
					rule.put(field[0], value);
				}
			}
		}
		Remove(filter, kind + "\\." + number + "\\..*");
		for (Map.Entry<String, String> field : rule.entrySet())
			filter.put(kind + "." + number + "." + field.getKey(), field.getValue());
		return done;
	}

	/** The RULE_WORDS entry of a keyword of that kind of rule, split into its words; null if none. */
	static String[] RuleWord(String kind, String word)
	{
		for (String[] words : RULE_WORDS)
			for (int i = 1; i < words.length && words[0].equals(kind); i++)
				if (words[i].startsWith(word + " "))
					return words[i].split(" ");
		return null;
	}

	/**
	 * add|delete location|user|filter|subinterface <name>, add netuser <name>, add|delete ospf area
	 * <area>, add route <destination> <gateway> <metric>, delete route <destination> <gateway>, add
	 * host <address> <name>, delete host <name>; and add snmphost reader|writer any|none|<address>.
	 */
	String addOrDelete(boolean add, String[] w)
	{
		if (add && w[1].equals("snmphost") && w.length == 4 && w[2].matches("reader|writer"))
		{
			// any or none replaces the community's hosts, an address is added to them
			LEPMStandInState.Section snmp = Find("snmp", w[2].equals("reader") ? "read" : "write");
			String hosts = snmp.get("hosts", "none").trim();
			snmp.put("hosts", w[3].matches("any|none") || hosts.matches("any|none|") ? w[3] : hosts + ", " + w[3]);
			return "SNMP " + w[2] + " hosts: " + snmp.get("hosts");
		}
		boolean area = w[1].equals("ospf") && w[2].equals("area");
		String type = area ? "ospf_area" : w[1].equals("netuser") ? "user" : w[1];
		int args = (area ? 4 : 3) + (type.equals("route") ? (add ? 2 : 1) : type.equals("host") && add ? 1 : 0);
		if (!type.matches("location|user|filter|route|host|subinterface|ospf_area") || w.length != args
			|| w[1].equals("netuser") && !add)
			throw new IllegalArgumentException("Unknown command: " + String.join(" ", w));
		String name = w[area ? 3 : 2];
		String what = Title(type, name);
		LEPMStandInState.Section s = m_state.section(type, name);
		for (LEPMStandInState.Section host : m_state.sections("host"))
			if (type.equals("host") && !add && name.equals(host.get("hostname")))
				s = host;
		if (!add)
		{
			if (s == null || type.equals("route") && !w[3].equals(s.get("gateway")))
				throw new IllegalArgumentException(what + " not found");
			m_state.remove(s);
			return what + " deleted";
		}
		if (s != null)
			throw new IllegalArgumentException(what + " already exists");
		s = m_state.add(type, name);
		if (w[1].equals("netuser"))
			s.put("destination", "negotiated");
		if (type.equals("host"))
			s.put("hostname", w[3]);
		if (type.equals("route"))
		{
			s.put("gateway", w[3]);
			s.put("source", "local");
			s.put("type", name.endsWith("/32") ? "host" : "network");
			s.put("metric", w[4]);
			s.put("status", "static");
			s.put("changed", "0");
			s.put("obsolete", "0");
		}
		return what + " added";
	}

	/** The section of that type and name, or an error that names it. */
	LEPMStandInState.Section Find(String type, String name)
	{
		LEPMStandInState.Section s = m_state.section(type, name);
		if (s == null)
			throw new IllegalArgumentException(Title(type, name) + " not found");
		return s;
	}

	/** "Ospf area 0.0.0.1" for the section type ospf_area and the name 0.0.0.1 (name null: the type alone). */
	static String Title(String type, String name)
	{
		return Character.toUpperCase(type.charAt(0)) + type.substring(1).replace('_', ' ') + (name == null ? "" : " " + name);
	}

	/** Drops the fields of a section whose names match. */
	static void Remove(LEPMStandInState.Section s, String regex)
	{
		s.m_fields.keySet().removeIf(key -> key.matches(regex));
	}

	/** Dials a location; a hex debug sees the call's PPP negotiation. */
	String dial(String name)
	{
		LEPMStandInState.Section location = Find("location", name);
		String phone = location.get("phone", "");
		if (phone.isEmpty())
			throw new IllegalArgumentException("Location " + location.m_name + " has no telephone number");
		String user = location.get("username", "");
		String address = location.get("IPAddress", "0.0.0.0");
		String ip = "00 00 00 00";
		if (address.matches("\\d{1,3}(\\.\\d{1,3}){3}"))
		{
			String[] b = address.split("\\.");
			ip = String.format("%02x %02x %02x %02x", Integer.parseInt(b[0]) & 255, Integer.parseInt(b[1]) & 255,
				Integer.parseInt(b[2]) & 255, Integer.parseInt(b[3]) & 255);
		}
		StringBuilder userHex = new StringBuilder(String.format("%02x", user.length() & 255));
		for (byte c : user.getBytes(StandardCharsets.ISO_8859_1))
			userHex.append(String.format(" %02x", c & 255));
		String misc = "Dialing " + name + " (" + phone + ") on port S1";
		String lcp = "port S1 LCP Config-Request out: 01 01 00 0e\n 01 04 05 dc 05 06 2f 1c 3a 09\n"
			+ "port S1 LCP Config-Ack in: 02 01 00 0e\n 01 04 05 dc 05 06 2f 1c 3a 09\nport S1 LCP opened";
		String pap = "port S1 PAP_ Authenticate-Request out for " + user + ": 01 02 00 "
			+ String.format("%02x", (6 + user.length()) & 255) + "\n " + userHex + " 00\n"
			+ "port S1 PAP_ Authenticate-Ack in: 02 02 00 05 00";
		String ipcp = "port S1 IPCP Config-Request out: 01 03 00 0a\n 03 06 " + ip + "\n"
			+ "port S1 IPCP Config-Ack in: 02 03 00 0a\n 03 06 " + ip + "\nport S1 IPCP opened, address " + address;
		for (Session session : sessions())
		{
			for (int request : Requests(session, HEX_DEBUG))
			{
				SendAsync(session, 27, request + " 120 " + LEPMStandInEntities.Q(misc));
				SendAsync(session, 27, request + " 120 " + LEPMStandInEntities.Q(lcp) + " 120 " + LEPMStandInEntities.Q(pap)
					+ " 120 " + LEPMStandInEntities.Q(ipcp));
			}
		}
		return "Dialing location " + name + (phone.isEmpty() ? "" : " at " + phone);
	}

	// ---- debug and monitor (opcodes 4, 5) ----------------------------------------------------

	/** "<entity> <debug>": the new request id, or null for an unknown entity. */
	String debug(final Session session, String text)
	{
		final int entity;
		int mask;
		try
		{
			String[] w = text.trim().split("\\s+");
			entity = Integer.parseInt(w[0]);
			mask = w.length > 1 ? Integer.parseInt(w[1]) : 0;
		}
		catch (NumberFormatException e)
		{
			return null;
		}
		if (entity != HEX_DEBUG && !LEPMStandInEntities.Monitored(entity))
			return null;
		final int request;
		synchronized (m_sessions)
		{
			request = ++m_lastRequest;
		}
		long interval = 1000;
		synchronized (m_state)
		{
			if (m_state.unit("monitor_interval", "1000").matches("\\d{1,9}"))
				interval = Math.max(10, Long.parseLong(m_state.unit("monitor_interval", "1000")));
		}
		synchronized (session)
		{
			session.m_requests.put(request, entity);
			if (entity != HEX_DEBUG)
			{
				TimerTask task = new TimerTask()
				{
					public void run()
					{
						try
						{
							byte[] body;
							synchronized (m_state)
							{
								body = LEPMStandInEntities.Monitor(m_state, request, entity);
							}
							SendAsync(session, 26, body);
						}
						catch (RuntimeException e)
						{
							// a Timer dies with an exception: the other monitors go on
							e.printStackTrace();
						}
					}
				};
				session.m_monitors.put(request, task);
				try
				{
					m_timer.schedule(task, 0, interval);
				}
				catch (IllegalStateException e)
				{
					// closed
				}
			}
		}
		if (entity == HEX_DEBUG)
			SendAsync(session, 27, request + " 120 \"Debugging started, mask 0x" + Integer.toHexString(mask) + "\"");
		return Integer.toString(request);
	}

	boolean kill(Session session, String text)
	{
		synchronized (session)
		{
			try
			{
				int request = Integer.parseInt(text.trim());
				TimerTask task = session.m_monitors.remove(request);
				if (task != null)
					task.cancel();
				return session.m_requests.remove(request) != null;
			}
			catch (NumberFormatException e)
			{
				return false;
			}
		}
	}

	List<Session> sessions()
	{
		synchronized (m_sessions)
		{
			return new ArrayList<Session>(m_sessions.values());
		}
	}

	static List<Integer> Requests(Session session, int entity)
	{
		List<Integer> list = new ArrayList<Integer>();
		synchronized (session)
		{
			for (Map.Entry<Integer, Integer> request : session.m_requests.entrySet())
				if (request.getValue() == entity)
					list.add(request.getKey());
		}
		return list;
	}

	// ---- helpers ----------------------------------------------------------------------------

	LEPMStandInState.Section Unit()
	{
		LEPMStandInState.Section unit = m_state.section("unit", null);
		return unit != null ? unit : m_state.add("unit", null);
	}

	static boolean Entities(LEPMStandInState st)
	{
		synchronized (st)
		{
			return st.unit("entities", "yes").equalsIgnoreCase("yes");
		}
	}

	/** "2 days 4 hours 5 minutes" (days and hours only when not 0), like LEPortMaster.formatUpTime. */
	static String Uptime(long minutes)
	{
		long days = minutes / 1440, hours = minutes % 1440 / 60;
		minutes %= 60;
		return (days > 0 ? days + (days > 1 ? " days " : " day ") : "") + (hours > 0 ? hours + (hours > 1 ? " hours " : " hour ") : "")
			+ minutes + (minutes == 1 ? " minute" : " minutes");
	}

	/** The text of a command line after its first n words. */
	static String After(String line, int n)
	{
		String[] parts = line.trim().split("\\s+", n + 1);
		return parts.length > n ? parts[n] : "";
	}

	static void Send(OutputStream out, int id, int op, String body) throws IOException
	{
		Send(out, id, op, body.getBytes(StandardCharsets.ISO_8859_1));
	}

	static void Send(OutputStream out, int id, int op, byte[] body) throws IOException
	{
		byte[] frame = new byte[4 + body.length];
		frame[0] = (byte) id;
		frame[1] = (byte) op;
		frame[2] = (byte) (body.length >> 8);
		frame[3] = (byte) body.length;
		System.arraycopy(body, 0, frame, 4, body.length);
		out.write(frame);
		out.flush();
	}

	static void SendAsync(Session session, int op, String body)
	{
		SendAsync(session, op, body.getBytes(StandardCharsets.ISO_8859_1));
	}

	/** An async frame (id 0) on the session's attached channel, if it has one. */
	static void SendAsync(Session session, int op, byte[] body)
	{
		synchronized (session)
		{
			if (session.m_async == null || body == null)
				return;
			try
			{
				Send(session.m_async, 0, op, body);
			}
			catch (IOException e)
			{
				session.m_async = null;
			}
		}
	}

	static Thread Daemon(String name, Runnable run)
	{
		Thread thread = new Thread(run, name);
		thread.setDaemon(true);
		thread.start();
		return thread;
	}

	static void Close(Socket socket)
	{
		try
		{
			socket.close();
		}
		catch (IOException e)
		{
		}
	}
}
