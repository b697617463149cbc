/*
 * A plain stand-in for the PortMaster device (a network access server), not the device: a small
 * TCP server on 127.0.0.1 that speaks the frames of the PortMaster's management connection, so that
 * pmdial and the library can be run and tested on this machine.
 *
 *   java -cp target/test-classes LEPMStandIn stubs/portmaster.txt [--port N]     (default 1643)
 *
 * Its state comes from the data file (see LEPMStandInState and stubs/portmaster.txt); the commands
 * it is sent change that state in memory only. A frame is an id byte, an opcode byte, a big-endian
 * 16-bit body length and the body; a reply echoes the id and the opcode, or has opcode 29 (error)
 * with the error text. Asynchronous frames (DEBUG 27, MONITOR 26) go, with id 0, on the second
 * connection a session attached (ATTACH 18).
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
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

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
			if (w.length == 3 && w[1].equals("location") && (verb.equals("add") || verb.equals("delete") || verb.equals("save")))
			{
				LEPMStandInState.Section location = m_state.section("location", w[2]);
				if (verb.equals("add") && location != null)
					throw new IllegalArgumentException("Location " + w[2] + " already exists");
				if (verb.equals("add"))
				{
					m_state.add("location", w[2]);
					return "Location " + w[2] + " added";
				}
				if (location == null)
					throw new IllegalArgumentException("Location " + w[2] + " not found");
				if (verb.equals("delete"))
					m_state.remove(location);
				return "Location " + w[2] + (verb.equals("delete") ? " deleted" : " saved");
			}
			if (line.trim().equalsIgnoreCase("save all"))
				return "Configuration saved";
			if (line.trim().equalsIgnoreCase("reboot"))
			{
				Unit().put("uptime", "0");
				m_bootTime = System.currentTimeMillis();
				return "Rebooting the PortMaster";
			}
		}
		throw new IllegalArgumentException("Unknown command: " + line);
	}

	/** Words of "set <word> <value>" that name a [global] field otherwise (LEGlobal.generateCommands). */
	static final String[][] GLOBAL_WORDS = {
		{"host 1", "host_1"}, {"host 2", "host_2"}, {"host 3", "host_3"}, {"host 4", "host_4"},
		{"nameserver 2", "alt_name_server"}, {"nbns 1", "pri_nbns_server"}, {"nbns 2", "alt_nbns_server"},
		{"maximum pmconsole", "max_pmconsole"}, {"reported-ip", "reported_ip"}, {"ipxgate", "ipxgateway"},
		{"isdn-switch", "pri_switch"}};

	/** set password, set location <name> ..., set <location> ..., set <global field> ... */
	String set(Session session, String line, String[] w)
	{
		if (w[1].equalsIgnoreCase("password"))
		{
			// the password of the user logged in: [unit] for "!root", else its [admin] section
			LEPMStandInState.Section admin = m_state.section("admin", session.m_user);
			(session.m_user.equals("!root") || admin == null ? Unit() : admin).put("password", w[2]);
			return "Password changed";
		}
		if (w[1].equals("location"))
			return setLocation(w[2], After(line, 3));
		if (m_state.section("location", w[1]) != null)
			return setLocation(w[1], After(line, 2));
		LEPMStandInState.Section global = m_state.section("global", null);
		if (global == null)
			throw new IllegalArgumentException("Unknown command: " + line);
		String word = w[1];
		String value = After(line, 2);
		for (String[] alias : GLOBAL_WORDS)
		{
			String[] words = alias[0].split(" ");
			if (words[0].equalsIgnoreCase(w[1]) && (words.length == 1 || words[1].equals(w[2])) && w.length > words.length + 1)
			{
				word = alias[1];
				value = After(line, 1 + words.length);
				break;
			}
		}
		if (word.equals("pri_switch") && global.get("pri_switch") == null)
			word = "bri_switch";
		if (word.equals("default"))
		{
			// set default on|broadcast|listen|off: the default RIP settings
			global.put("def_rip", value.equals("on") || value.equals("broadcast") ? "on" : "off");
			global.put("def_listen", value.equals("on") || value.equals("listen") ? "on" : "off");
			return "Default RIP set to " + value;
		}
		for (String field : global.m_fields.keySet())
		{
			if (!field.equalsIgnoreCase(word))
				continue;
			String[] values = value.split("\\s+");
			if ((field.equals("gateway") || field.equals("ipxgateway")) && values.length == 2)
			{
				// set gateway <address> <metric>
				value = values[0];
				global.put(field.equals("gateway") ? "IPGatewayMetric" : "ipxgatewaymetric", values[1]);
			}
			global.put(field, value);
			return field + " set to " + value;
		}
		throw new IllegalArgumentException("Unknown command: " + line);
	}

	/** "<field> <value...>" of a location (LELocation.generateCommands); one word alone is its type. */
	String setLocation(String name, String rest)
	{
		LEPMStandInState.Section location = m_state.section("location", name);
		if (location == null)
			throw new IllegalArgumentException("Location " + name + " not found");
		String[] words = rest.split("\\s+", 2);
		if (words[0].isEmpty())
			throw new IllegalArgumentException("Missing location field: set location " + name + " <field> <value>");
		String field = words[0];
		String value = words.length > 1 ? words[1].trim() : "";
		if (value.isEmpty())
			location.put("type", field);
		else if (field.equals("telephone"))
			location.put("phone", value);
		else if (field.equals("rip"))
		{
			location.put("RIPBroadcast", value.equals("on") || value.equals("broadcast") ? "on" : "off");
			location.put("RIPListen", value.equals("on") || value.equals("listen") ? "on" : "off");
		}
		else if (field.equals("destination"))
		{
			location.put("destination", value.equals("255.255.255.255") ? "negotiated" : "specified");
			if (!value.equals("255.255.255.255"))
				location.put("IPAddress", value);
		}
		else
			location.put(field, value);
		return "Location " + name + ": " + (value.isEmpty() ? "type set to " + field : field + " set to " + value);
	}

	/** Dials a location; a hex debug sees the call's PPP negotiation. */
	String dial(String name)
	{
		LEPMStandInState.Section location = m_state.section("location", name);
		if (location == null)
			throw new IllegalArgumentException("Location " + name + " not found");
		String phone = location.get("phone", "");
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
