/*
 * Passes tokenized frame bodies to LEAMManager.Process under a host and a type, then reads what
 * the Collector observers registered on LEAMFactory got. The debug and monitor factories are
 * registered before their types are processed, while a type with no factory hands its object on as
 * it is. Each test reads its collector right after Process returns, so it expects delivery to
 * finish within that call. The last tests drive an LEModem with monitor and delta messages.
 */
package COM.welrefen.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import COM.welrefen.amf.LEAMFactory;
import COM.welrefen.amf.LEAMManager;
import COM.welrefen.amf.LEAsyncMessage;
import COM.welrefen.model.LEModem;
import COM.welrefen.util.LETokenizer;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.junit.Test;

/**
 * Asynchronous frames as the listener hands them on: dispatch by type, the debug and monitor
 * factories, and a modem's state from monitor and delta messages.
 */
public class LEAsyncMessagesTest
{
	/**
	 * Keeps every message in the order given so a test can index them; update holds the
	 * collector's lock while it adds.
	 */
	static class Collector implements Observer
	{
		List<LEAsyncMessage> m_messages = new ArrayList<LEAsyncMessage>();

		public synchronized void update(Observable o, Object arg)
		{
			m_messages.add((LEAsyncMessage)arg);
		}
	}

	static Collector Observe(String type)
	{
		Collector collector = new Collector();
		LEAMFactory.GetFactory().addObserver(type, collector);
		return collector;
	}

	static LETokenizer Tok(String body)
	{
		// getBytes uses the platform charset, which is enough for the ASCII bodies here.
		return new LETokenizer(new ByteArrayInputStream(body.getBytes()));
	}

	@Test
	public void debugTextIsJoinedAndSplitIntoPPPAndMiscMessages()
	{
		LEDebugFactory.Register();
		Collector debug = Observe(LEDebugFactory.DEBUG);
		// The body opens with the request ID, 7, then code and quoted-text pairs. The test expects
		// the first text to split at its IPCP line and its middle line to be joined onto the LCP
		// line with no line break. It expects the pair under 17 to give nothing and each other
		// text to give one message, four in all.
		LEAMManager.Process("pm1", "DEBUG", Tok("7 120 \"S1: LCP Configure-Request\n01 04 05 dc\n"
			+ "IPCP Configure-Ack\" 17 \"ignored\" 120 \"Dialing office\" 120 \"port 5 LCP opened\""));

		assertEquals(4, debug.m_messages.size());
		LEPPPDebugMessage lcp = (LEPPPDebugMessage)debug.m_messages.get(0).getData();
		assertEquals("S1: LCP Configure-Request01 04 05 dc", lcp.getData());
		assertEquals(LEPPPDebugMessage.TYPE_LCP, lcp.getType());
		// The port is the text before the colon that opens the line.
		assertEquals("S1", lcp.getPortNum());
		assertEquals(7, lcp.getRequestID());
		assertEquals(LEPPPDebugMessage.TYPE_IPCP,
			((LEPPPDebugMessage)debug.m_messages.get(1).getData()).getType());
		Object misc = debug.m_messages.get(2).getData();
		assertEquals(LEDebugMessage.class, misc.getClass());
		assertEquals("Dialing office", ((LEDebugMessage)misc).getData());
		assertEquals("pm1", debug.m_messages.get(2).getHost());
		// A one-digit port after the word "port".
		assertEquals("5", ((LEPPPDebugMessage)debug.m_messages.get(3).getData()).getPortNum());
	}

	@Test
	public void monitorEntriesBecomeMessagesThatDriveAModem()
	{
		LEMonitorFactory.Register();
		Collector monitor = Observe(LEMonitorFactory.MONITOR);
		LEAMManager.Process("pm1", "MONITOR", Tok("9 196608 \"1\" 40 \"1\" 41 \"NRM\" 46 \"120\""
			+ " 47 \"80\" 262144 \"S1\" 1 \"S1\" 196608 \"2\" 41 \"READY\""));

		// The port entry has no message type of its own and is dropped with its attributes.
		assertEquals(2, monitor.m_messages.size());
		LEMonModemsMessage first = (LEMonModemsMessage)monitor.m_messages.get(0).getData();
		assertEquals("1", first.getName());
		assertEquals(9, first.getRequestID());
		// Each entry carries the time its frame arrived.
		assertTrue(first.getTimestamp() > 0
			&& first.getTimestamp() <= monitor.m_messages.get(0).getTimestamp());
		assertEquals(120, first.getRXCount());
		LEMonModemsMessage second = (LEMonModemsMessage)monitor.m_messages.get(1).getData();
		assertEquals("READY", second.getState());
		// The second entry carries no count, so its TX count reads as zero.
		assertEquals(0, second.getTXCount());

		// The test expects the constructor to take NRM as CONNECTED without keeping the counts as
		// a base. So the first setState with the same message sees both counts rise from zero and
		// gives TXRX.
		LEModem modem = new LEModem(first);
		assertEquals(LEModem.CONNECTED, modem.getState());
		modem.setState(first);
		assertEquals(LEModem.TXRX, modem.getState());
		// The same counts again are no new traffic.
		modem.setState(first);
		assertEquals(LEModem.CONNECTED, modem.getState());
		modem.setState(second);
		assertEquals(LEModem.READY, modem.getState());
	}

	@Test
	public void deltaCountsChangeOnlyWhatTheyCarry()
	{
		// A modem built from a state name alone has no counts yet, so a delta carrying a TX count
		// of 50 reads as sending.
		LEModem modem = new LEModem("NRM");
		LEDeltaModemsMessage tx = new LEDeltaModemsMessage(1, "1");
		tx.setAttribute(LEPMAttribute.MODEM_TX_COUNT, "50");
		modem.setState(tx);
		assertEquals(LEModem.TX, modem.getState());

		// The TX count kept from the delta is compared with the next full message: no new traffic.
		LEMonModemsMessage full = new LEMonModemsMessage(1, "1");
		full.setAttribute(LEPMAttribute.MODEM_STATE, "NRM");
		full.setAttribute(LEPMAttribute.MODEM_TX_COUNT, "50");
		modem.setState(full);
		assertEquals(LEModem.CONNECTED, modem.getState());
		// Only the RX count moved: the modem is receiving.
		full.setAttribute(LEPMAttribute.MODEM_RX_COUNT, "70");
		modem.setState(full);
		assertEquals(LEModem.RX, modem.getState());
	}

	@Test
	public void typesWithoutFactoryPassAsTheyAreAndUnobservedOnesAreDropped()
	{
		// No factory is registered for PORT_IO, so the very object given to Process reaches the
		// observer.
		Collector portIO = Observe("PORT_IO");
		LEPortIOMessage msg = new LEPortIOMessage();
		LEAMManager.Process("pm1", "PORT_IO", msg);
		assertSame(msg, portIO.m_messages.get(0).getData());

		// Nothing observes ALARM, so this frame reaches no collector and the PORT_IO collector
		// keeps its one message.
		LEAMManager.Process("pm1", "ALARM", Tok("1 59 \"on\""));
		assertTrue(portIO.m_messages.size() == 1);
	}
}
