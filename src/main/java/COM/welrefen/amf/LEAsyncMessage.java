package COM.welrefen.amf;

/**
 * An asynchronous message from a PortMaster: its data, the host it came from and when it arrived.
 */
public class LEAsyncMessage
{
	String m_host;
	Object m_data;
	long m_time;

	public LEAsyncMessage(String host, Object data)
	{
		m_host = host;
		m_data = data;
		m_time = System.currentTimeMillis();
	}

	public Object getData()
	{
		return m_data;
	}

	public String getHost()
	{
		return m_host;
	}

	public long getTimestamp()
	{
		return m_time;
	}
}
