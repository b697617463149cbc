package COM.welrefen.backend;

/**
 * The state and I/O counters of one port, handed to the PORT_IO observers when the ports are read.
 */
public class LEPortIOMessage
{
	String m_portName;
	String m_state;
	long m_inputBytes;
	long m_outputBytes;
	long m_pendingBytes;
	long m_overrunErrors;
	long m_parityErrors;
	long m_framingErrors;
	String m_destination;
	String m_modemStatus;
	long m_sessionTermination;
	long m_disconnectCode;

	public String getPortName() { return m_portName; }
	public void setPortName(String name) { m_portName = name; }
	public String getState() { return m_state; }
	public void setState(String state) { m_state = state; }
	public long getInputBytes() { return m_inputBytes; }
	public void setInputBytes(long count) { m_inputBytes = count; }
	public long getOutputBytes() { return m_outputBytes; }
	public void setOutputBytes(long count) { m_outputBytes = count; }
	public long getPendingBytes() { return m_pendingBytes; }
	public void setPendingBytes(long count) { m_pendingBytes = count; }
	public long getOverrunErrors() { return m_overrunErrors; }
	public void setOverrunErrors(long count) { m_overrunErrors = count; }
	public long getParityErrors() { return m_parityErrors; }
	public void setParityErrors(long count) { m_parityErrors = count; }
	public long getFramingErrors() { return m_framingErrors; }
	public void setFramingErrors(long count) { m_framingErrors = count; }
	public String getDestination() { return m_destination; }
	public void setDestination(String destination) { m_destination = destination; }
	public String getModemStatus() { return m_modemStatus; }
	public void setModemStatus(String status) { m_modemStatus = status; }
	public long getSessionTermination() { return m_sessionTermination; }
	public void setSessionTermination(long code) { m_sessionTermination = code; }
	public long getDisconnectCode() { return m_disconnectCode; }
	public void setDisconnectCode(long code) { m_disconnectCode = code; }
}
