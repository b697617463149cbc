package COM.welrefen.backend;

import COM.welrefen.util.LEDebug;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The client side of a PortMaster's management connection (TCP).
 * <p>
 * Every frame is one id byte, one opcode byte, a big-endian 16-bit body length and the body. The
 * id byte of a request comes back in its reply. A reply with the ERROR opcode is a failure and
 * carries the error text; any other reply has the opcode of its request. After the login a second
 * connection is attached to the session, and the PortMaster sends its asynchronous frames (debug,
 * monitor, alarms) there, to an LEPMListen.
 * </p>
 */
public class LEDSSPortMaster
{
	/**
	 * The PortMaster's management port; the system property "pm.port" may point elsewhere.
	 */
	public static final int DSS_PORT = 1643;
	public static final String PORT_PROPERTY = "pm.port";

	static final String ROOT_USER = "!root";
	static final int CONNECT_TIMEOUT = 10000;
	static final int REPLY_TIMEOUT = 60000;

	public static final byte OP_LOGIN = 2;
	public static final byte OP_COMMAND = 3;
	public static final byte OP_DEBUG = 4;
	public static final byte OP_KILL = 5;
	public static final byte OP_NEXT = 6;
	public static final byte OP_DONE = 7;
	public static final byte OP_GET_ITEM = 8;
	public static final byte OP_GET_LIST = 17;
	public static final byte OP_ATTACH = 18;
	public static final byte OP_ERROR = 29;
	public static final byte OP_GET_ENTITY = 31;

	String m_host;
	String m_user;
	String m_password;
	Socket m_socket;
	DataInputStream m_in;
	DataOutputStream m_out;
	Socket m_asyncSocket;
	LEPMListen m_listen;
	boolean m_entities;
	byte m_id;

	public LEDSSPortMaster(String host, String password)
		throws LEDSSException, IOException
	{
		this(host, ROOT_USER, password);
	}

	public LEDSSPortMaster(String host, String user, String password)
		throws LEDSSException, IOException
	{
		m_host = host;
		m_user = user;
		m_password = password;
		connect();
	}

	public static String GetOpCodeString(byte opCode)
	{
		switch (opCode)
		{
			case OP_LOGIN: return "LOGIN";
			case OP_COMMAND: return "COMMAND";
			case OP_DEBUG: return "DEBUG_REQUEST";
			case OP_KILL: return "KILL_DEBUG";
			case OP_NEXT: return "NEXT";
			case OP_DONE: return "DONE";
			case OP_GET_ITEM: return "GET_ITEM";
			case 9: return "PORT_EVENT";
			case OP_GET_LIST: return "GET_LIST";
			case OP_ATTACH: return "ATTACH";
			case 26: return "MONITOR";
			case 27: return "DEBUG";
			case 28: return "DELTA";
			case OP_ERROR: return "ERROR";
			case 30: return "ALARM";
			case OP_GET_ENTITY: return "GET_ENTITY";
			case 32: return "SESSION_EVENT";
			case 34: return "STATUS_EVENT";
		}
		return "OPCODE " + opCode;
	}

	/**
	 * Writes a trace of the frames sent and received to the debug log.
	 */
	public static void dumpSRMsg(String str)
	{
		LEDebug.getLog().logln(30, str);
	}

	static int GetPort()
	{
		return Integer.getInteger(PORT_PROPERTY, DSS_PORT).intValue();
	}

	synchronized void connect() throws LEDSSException, IOException
	{
		Socket socket = open();
		try
		{
			m_socket = socket;
			m_in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			m_out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			LESendResponse resp = request(OP_LOGIN, (m_user + "\0" + m_password).getBytes());
			if (!resp.successful())
				throw new LEDSSException(new String(resp.m_data));
			String[] session = new String(resp.m_data).trim().split("\\s+");
			m_entities = session.length > 1 && session[1].equals("1");

			m_asyncSocket = open();
			DataInputStream asyncIn =
				new DataInputStream(new BufferedInputStream(m_asyncSocket.getInputStream()));
			WriteFrame(new DataOutputStream(m_asyncSocket.getOutputStream()), (byte)0, OP_ATTACH,
				session[0].getBytes());
			resp = ReadFrame(asyncIn);
			if (!resp.successful())
				throw new LEDSSException(new String(resp.m_data));
			// The listener waits for frames for as long as the session lasts.
			m_asyncSocket.setSoTimeout(0);
			m_listen = new LEPMListen(asyncIn, m_host);
			m_listen.start();
		}
		catch (LEDSSException | IOException e)
		{
			disconnect();
			throw e;
		}
	}

	Socket open() throws IOException
	{
		Socket socket = new Socket();
		try
		{
			socket.connect(new InetSocketAddress(m_host, GetPort()), CONNECT_TIMEOUT);
			socket.setSoTimeout(REPLY_TIMEOUT);
		}
		catch (IOException e)
		{
			socket.close();
			throw e;
		}
		return socket;
	}

	public boolean supportsEntities()
	{
		return m_entities;
	}

	public synchronized boolean isConnected()
	{
		return m_socket != null;
	}

	/**
	 * Ends the session and its listener.
	 */
	public synchronized void disconnect()
	{
		if (m_listen != null)
			m_listen.shutdown();
		m_listen = null;
		Close(m_asyncSocket);
		Close(m_socket);
		m_asyncSocket = null;
		m_socket = null;
	}

	static void Close(Socket socket)
	{
		try
		{
			if (socket != null)
				socket.close();
		}
		catch (IOException e)
		{
			LEDebug.getLog().logln(20, e);
		}
	}

	/**
	 * Logs in again with the kept host, user and password.
	 */
	public synchronized boolean reconnect()
	{
		disconnect();
		try
		{
			connect();
			return true;
		}
		catch (Exception e)
		{
			LEDebug.getLog().logln(20, e);
			return false;
		}
	}

	/**
	 * The password the next reconnect logs in with.
	 */
	public synchronized void setPassword(String password)
	{
		m_password = password;
	}

	/**
	 * Runs a command on the PortMaster. A failed command, or a lost connection, comes back with a
	 * false status and the reason as its result.
	 */
	public synchronized LEPMCommand execute(String command)
	{
		LEPMCommand cmd = new LEPMCommand(command);
		try
		{
			LESendResponse resp = request(OP_COMMAND, command.getBytes());
			cmd.setStatus(resp.successful());
			cmd.setResult(new String(resp.m_data));
		}
		catch (IOException e)
		{
			LEDebug.getLog().logln(20, e);
			cmd.setStatus(false);
			cmd.setResult("Connection error: " + e.getMessage());
		}
		return cmd;
	}

	public LESendResponse send(byte opCode, short length, String data, boolean more)
		throws IOException
	{
		return send(opCode, length, data.getBytes(), more);
	}

	/**
	 * Sends a request and returns its reply. With more set the exchange stays open for recv until
	 * done; otherwise it ends with this reply.
	 */
	public synchronized LESendResponse send(byte opCode, short length, byte[] data, boolean more)
		throws IOException
	{
		byte[] body = new byte[length];
		System.arraycopy(data, 0, body, 0, length);
		LESendResponse resp = request(opCode, body);
		if (!more)
			done();
		return resp;
	}

	/**
	 * The next reply of the open exchange.
	 */
	public synchronized LESendResponse recv(boolean more) throws IOException
	{
		LESendResponse resp = request(OP_NEXT, new byte[0]);
		if (!more)
			done();
		return resp;
	}

	/**
	 * Closes the open exchange; the PortMaster drops what it had left of it.
	 */
	public synchronized void done()
	{
		try
		{
			if (m_out != null)
				WriteFrame(m_out, m_id++, OP_DONE, new byte[0]);
		}
		catch (IOException e)
		{
			LEDebug.getLog().logln(20, e);
			disconnect();
		}
	}

	/**
	 * Starts a debug or monitor request for the entity; its frames reach the listener until
	 * killDebug. Returns the request id.
	 */
	public synchronized long debug(int entity, int debug) throws LEDSSException, IOException
	{
		LESendResponse resp = request(OP_DEBUG, (entity + " " + debug).getBytes());
		if (!resp.successful())
			throw new LEDSSException(new String(resp.m_data));
		return Long.parseLong(new String(resp.m_data).trim());
	}

	public synchronized void killDebug(long request) throws LEDSSException, IOException
	{
		LESendResponse resp = request(OP_KILL, Long.toString(request).getBytes());
		if (!resp.successful())
			throw new LEDSSException(new String(resp.m_data));
	}

	/**
	 * Sends one frame and reads its reply. A broken connection is closed.
	 */
	LESendResponse request(byte opCode, byte[] body) throws IOException
	{
		if (m_socket == null)
			throw new IOException("Not connected to " + m_host);
		try
		{
			byte id = m_id++;
			WriteFrame(m_out, id, opCode, body);
			LESendResponse resp = ReadFrame(m_in);
			if (resp.m_idByte != id)
				throw new IOException("Reply " + resp.m_idByte + " does not answer request " + id);
			return resp;
		}
		catch (IOException e)
		{
			disconnect();
			throw e;
		}
	}

	static void WriteFrame(DataOutputStream out, byte id, byte opCode, byte[] body)
		throws IOException
	{
		dumpSRMsg("Sent: " + GetOpCodeString(opCode) + " " + new String(body));
		out.writeByte(id);
		out.writeByte(opCode);
		out.writeShort(body.length);
		out.write(body);
		out.flush();
	}

	static LESendResponse ReadFrame(DataInputStream in) throws IOException
	{
		LESendResponse resp = new LESendResponse();
		resp.m_idByte = in.readByte();
		resp.m_opCode = in.readByte();
		resp.m_sendLength = in.readShort();
		resp.setSize(resp.m_sendLength);
		in.readFully(resp.m_data, 0, resp.m_sendLength);
		dumpSRMsg("Received: " + resp);
		return resp;
	}
}
