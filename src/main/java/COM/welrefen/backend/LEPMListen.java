/*
 * Runs a background thread that reads framed messages from a data stream and routes each one by
 * its opcode. Each frame is one id byte, one opcode byte, a signed 16-bit length, then that many
 * payload bytes. Opcodes 9, 32 and 34 go to observers as the response object, and 26, 27, 28 and
 * 30 go to LEAMManager.Process with the hostname and a category tag. start() sets m_running and
 * launches the thread, run() calls readSocket while the flag holds, and shutdown() clears it. Read
 * failures while running are passed to observers as exceptions and stop the loop.
 */
package COM.welrefen.backend;

import COM.welrefen.amf.LEAMManager;
import COM.welrefen.util.LEAppInfo;
import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LEObservable;
import COM.welrefen.util.LETokenizer;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/** Listens for asynchronous port master
  * messages such as debug or alarms and posts
  * the events to a listener.
  */
public class LEPMListen extends LEObservable implements Runnable
{
	/**
	 * Static, so one trace file serves every listener; it stays null if opening fails, which turns
	 * dumpSRMsg into a no-op.
	 */
	static FileWriter s_dbgFile;
	static PrintWriter s_pw;
	String m_hostname;
	LESendResponse m_sbIn;
	DataInputStream m_inStream;

	/**
	 * Volatile so that a shutdown() call from another thread is seen by the loop in run().
	 */
	volatile boolean m_running = false;


    /** Constructor.
      * @param inStream - stream for input.
      * @param hostName - hostname or IP address.
	  */
	public LEPMListen(DataInputStream inStream, String hostName)
	{
		m_inStream = inStream;
		m_hostname = hostName;

		// Only a construction that finds no open trace file creates one; later listeners reuse it,
		// and the PrintWriter flushes on each println.
		if (s_dbgFile == null)
		{
			try 
			{
				s_dbgFile = new FileWriter(LEAppInfo.getUserAppDirPath( "dbgmsg.txt" ));
				s_pw = new PrintWriter(s_dbgFile, true);
			}
			catch (Exception ex)
			{
				s_dbgFile = null;
				s_pw = null;
			}
		}
	}


	/** Run the listener.
	  */
	public synchronized void run()
	{
		// The flag is tested only between messages, so shutdown() takes effect once the current
		// blocking read returns or fails.
		while (m_running)
			readSocket();
		m_inStream = null;
	}

	/** Blocks until data is available and then reads
	  * the data.
	  */
	void readSocket()
	{
		try
		{
			// A new response object for each message, so an object already handed to observers is
			// not overwritten by the next read.
			m_sbIn = new LESendResponse();
			m_sbIn.m_idByte = m_inStream.readByte();
			m_sbIn.m_opCode = m_inStream.readByte();
			m_sbIn.m_sendLength = m_inStream.readShort();
			m_sbIn.setSize(m_sbIn.m_sendLength);

			dumpLogV("Send Length: " + m_sbIn.m_sendLength);

			LEDSSPortMaster.dumpSRMsg("Listened: " +
			LEDSSPortMaster.GetOpCodeString(m_sbIn.m_opCode));
		
			dumpSRMsg("Listened: " + 
			LEDSSPortMaster.GetOpCodeString(m_sbIn.m_opCode));

			// Blocks until exactly m_sendLength bytes arrive; if the stream ends first, an
			// EOFException is thrown and handled below.
			m_inStream.readFully(m_sbIn.m_data, 0, m_sbIn.m_sendLength);

			switch (m_sbIn.m_opCode)
			{
				case 9:
				{
					setChanged();
                    LEDSSPortMaster.dumpSRMsg(m_sbIn.toString());
					LEDSSPortMaster.dumpSRMsg("End Listen");
					LEDSSPortMaster.dumpSRMsg("");
					notifyObservers(m_sbIn);
					return;
				}

				case 26:
				{
					dumpSRMsg(m_sbIn.toString());
					dumpSRMsg("End Listen");
					dumpSRMsg("");

					{
						// The payload is tokenized from memory and processed on this listener
						// thread, so the next frame is not read until Process returns.
						LETokenizer tok = new LETokenizer(new ByteArrayInputStream(m_sbIn.m_data));
						LEAMManager.Process(m_hostname, LEMonitorFactory.MONITOR, tok);
					}
					return;
				}

				case 27:
				{
					dumpSRMsg(m_sbIn.toString());
					dumpSRMsg("End Listen");
					dumpSRMsg("");

					{
						LETokenizer tok = new LETokenizer(new ByteArrayInputStream(m_sbIn.m_data));
						LEAMManager.Process(m_hostname, LEDebugFactory.DEBUG, tok);
					}
					return;
				}
				
				case 28:
				{
					dumpSRMsg(m_sbIn.toString());
					dumpSRMsg("End Listen");
					dumpSRMsg("");

					{
						LETokenizer tok = new LETokenizer(new ByteArrayInputStream(m_sbIn.m_data));
						LEAMManager.Process(m_hostname, "DELTA", tok);
					}
					return;
				}
				
				case 30:
				{
					dumpSRMsg(m_sbIn.toString());
					dumpSRMsg("End Listen");
					dumpSRMsg("");

					{
						LETokenizer tok = new LETokenizer(new ByteArrayInputStream(m_sbIn.m_data));
						LEAMManager.Process(m_hostname, "ALARM", tok);
					}
					return;
				}
				
				case 32:
				{
					setChanged();
                    LEDSSPortMaster.dumpSRMsg(m_sbIn.toString());
					LEDSSPortMaster.dumpSRMsg("End Listen");
					LEDSSPortMaster.dumpSRMsg("");
					notifyObservers(m_sbIn);
					return;
				}
                case 34:
	    		{
		    		setChanged();
                    LEDSSPortMaster.dumpSRMsg(m_sbIn.toString());
					LEDSSPortMaster.dumpSRMsg("End Listen");
					LEDSSPortMaster.dumpSRMsg("");
                    notifyObservers(m_sbIn);
                    return;
                }

				// These opcodes are read in full and then dropped, which keeps the stream aligned
				// on the next header.
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
				case 21:
				case 22:
				case 23:
				case 24:
				case 29:
				case 33:
				{
					break;
				}
				
				// Unknown opcodes are only logged; their payload was already consumed, so framing
				// stays intact.
				default:
	    		{
		    		dumpLogV( "Unexpected message: " + LEDSSPortMaster.GetOpCodeString(m_sbIn.m_opCode));
		    		return;
		    	}
			}
		}
		catch (EOFException e)
		{
			// After shutdown a failing read is expected, so it is dropped without logging or
			// notifying.
			if (!m_running)
				return;
			LEDebug.getLog().logln( 20, e);
			LEDebug.getLog().logln( 20, "LEPMListen Socket Exception " );
			setChanged();
			// Observers get a new exception of the same kind carrying the original message, then
			// the loop is told to stop.
			notifyObservers(new EOFException("LEPMListen Socket Exception " + e.getMessage()));
			shutdown();
		}
		catch (IOException e)
		{
			if (!m_running)
				return;
			LEDebug.getLog().logln( 20, e);
			LEDebug.getLog().logln( 20, "LEPMListen Socket Exception " );
			setChanged();
			notifyObservers(new IOException("LEPMListen Socket Exception " + e.getMessage()));
			shutdown();
		}
		catch (Exception e)
		{
			if (!m_running)
				return;
			LEDebug.getLog().logln( 20, "***** LEPMListen problem");
			LEDebug.getLog().logln( 20, m_sbIn.toString() );
			LEDebug.getLog().logln( 20, e);
			setChanged();
			notifyObservers(e);
			shutdown();
		}
	}

	/** Starts the thread.
	  */
	public synchronized void start()
	{
		if (!m_running)
		{
			Thread t = new Thread(this);
			t.setName("PM Listener for " + m_hostname);
			// Set before the thread starts so that run() does not see false and exit at once.
			m_running = true;
			t.start();
		}
	}

	/** Call this routine to clean up resources. Do
	  * not assume that the thread running the listener
	  * will disppear and return control and thus do
	  * clean up for the class.
	  */
	public void shutdown()
	{
		// Only clears the flag; a thread blocked in readSocket keeps waiting until the stream
		// yields data or fails.
		m_running = false;
	}

	/** Dumps a verbose log message.
	  * @param str - the message to dump.
      */
	protected final void dumpLogV(String str)
	{
		LEDebug.getLog().logln(40, str);
	}

	/** Dumps the string. This method should be used to
	  * dump to the dbgmsg.txt file.
	  * @param str - message to pass along.
	  */
	public static void dumpSRMsg(String str)
	{
		if (s_pw == null)
			return;

		// Trace lines are written only when the log accepts level 30; write errors go to the main
		// log at level 20.
		if (LEDebug.getLog().shouldLog(30))
		{
			try
			{
				s_pw.println(str);
			}
			catch (Exception ex)
			{

			   LEDebug.getLog().logln( 20, ex );
			}
		}
		return;
	}
}
