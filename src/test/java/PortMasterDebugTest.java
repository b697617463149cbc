/*
 * Starts debug and monitor output on s_standIn through an LEPortMaster's LEDebugFacility and waits
 * for the messages that reach Collector observers on LEAMFactory. The tests poll with await for up
 * to five seconds; after stopping the output they sleep, clear the collector and check that
 * nothing more came. Each startDebug needs its own stopDebug, even with the same ID, and the
 * unit's mask holds the bits of every user still started.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import COM.welrefen.amf.LEAMFactory;
import COM.welrefen.amf.LEAsyncMessage;
import COM.welrefen.backend.LEDebugFactory;
import COM.welrefen.backend.LEDebugMessage;
import COM.welrefen.backend.LEMonModemsMessage;
import COM.welrefen.backend.LEMonitorFactory;
import COM.welrefen.backend.LEPPPDebugMessage;
import COM.welrefen.backend.LEPortIOMessage;
import COM.welrefen.model.LEDebugFacility;
import COM.welrefen.model.LEModem;
import COM.welrefen.model.LEPortIODecoder;
import COM.welrefen.model.LEPortMaster;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.function.Predicate;

import org.junit.Test;

/**
 * Job J7: debug and monitor messages from the PortMaster reach the caller's observers.
 */
public class PortMasterDebugTest extends StandInTest
{
	/**
	 * Facility codes passed to startDebug and stopDebug.
	 */
	static final int HEX = 393216;
	static final int MODEMS = 196608;

	static class Collector implements Observer
	{
		/**
		 * Holds the message payloads, not the LEAsyncMessage wrappers; every access locks the
		 * collector.
		 */
		List<Object> m_data = new ArrayList<Object>();

		public synchronized void update(Observable o, Object arg)
		{
			m_data.add(((LEAsyncMessage)arg).getData());
		}

		synchronized void clear()
		{
			m_data.clear();
		}

		/**
		 * A copy of the messages not taken yet.
		 */
		synchronized List<Object> data()
		{
			return new ArrayList<Object>(m_data);
		}

		/**
		 * Waits up to five seconds for a message of the type that matches and takes it from the
		 * list; null when none came.
		 */
		synchronized <T> T await(Class<T> type, Predicate<T> match) throws InterruptedException
		{
			// wait(50) releases the lock so update can add messages between scans; the time check
			// ends the loop after five seconds.
			for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; wait(50))
			{
				for (Object data : m_data)
				{
					if (type.isInstance(data) && match.test(type.cast(data)))
					{
						// Removing the match lets a later await find the next message of the same
						// kind; the return follows at once, so the loop never goes on over the
						// changed list.
						m_data.remove(data);
						return type.cast(data);
					}
				}
			}
			return null;
		}
	}

	static boolean Debug(Collector debug, String text) throws InterruptedException
	{
		// Matches any LEDebugMessage whose text contains text, and takes it from the collector.
		return debug.await(LEDebugMessage.class, m -> m.getData().contains(text)) != null;
	}

	static Collector Observe(String type)
	{
		Collector collector = new Collector();
		LEAMFactory.GetFactory().addObserver(type, collector);
		return collector;
	}

	@Test
	public void dialNegotiationArrivesWhileTheDebugIsOn() throws Exception
	{
		LEDebugFactory.Register();
		Collector debug = Observe(LEDebugFactory.DEBUG);
		LEPortMaster pm = new LEPortMaster("localhost", LEPortMaster.DEFAULT_USER, "secret");
		LEDebugFacility facility = pm.getDebugFacility();

		// Two users share the hex debug: their bits are asked for together.
		assertTrue(facility.startDebug(HEX, 1));
		assertTrue(facility.startDebug(HEX, 2));
		assertTrue(Debug(debug, "mask 0x3"));
		pm.execute("dial office");
		LEPPPDebugMessage lcp = debug.await(LEPPPDebugMessage.class,
			m -> m.getType().equals(LEPPPDebugMessage.TYPE_LCP));
		// The port number is filled in from the LCP line.
		assertTrue(lcp.getPortNum().length() > 0);
		pm.execute("dial office");
		assertTrue(debug.await(LEPPPDebugMessage.class,
			m -> m.getType().equals(LEPPPDebugMessage.TYPE_IPCP)) != null);
		assertTrue(Debug(debug, "office"));

		// The first user's stop keeps the second one's bit.
		facility.stopDebug(HEX, 1);
		assertTrue(Debug(debug, "mask 0x2"));
		facility.stopDebug(HEX, 2);
		// The pause lets debug lines already sent arrive before the collector is cleared; after
		// that, a dial must bring none.
		Thread.sleep(200);
		debug.clear();
		pm.execute("dial office");
		Thread.sleep(500);
		assertEquals(0, debug.data().size());
		pm.disconnect();
	}

	@Test
	public void modemMonitorAndPortCountersReachTheirObservers() throws Exception
	{
		LEMonitorFactory.Register();
		Collector monitor = Observe(LEMonitorFactory.MONITOR);
		Collector portIO = Observe("PORT_IO");
		LEPortMaster pm = new LEPortMaster("localhost", LEPortMaster.DEFAULT_USER, "secret");
		LEDebugFacility facility = pm.getDebugFacility();

		assertTrue(facility.startDebug(MODEMS, 1));
		// Starting twice with the same ID counts as two users, so one stopDebug leaves the output
		// running.
		assertTrue(facility.startDebug(MODEMS, 1));
		facility.stopDebug(MODEMS, 1);
		// One user is left, so the entries keep coming.
		monitor.clear();
		LEMonModemsMessage modem0 = monitor.await(LEMonModemsMessage.class, m -> m.getName().equals("0"));
		assertEquals("NRM", modem0.getState());
		assertEquals(LEModem.CONNECTED, new LEModem(modem0).getState());
		// A second entry for modem 0 shows that the monitor still reports after one stop.
		assertTrue(monitor.await(LEMonModemsMessage.class, m -> m.getName().equals("0")) != null);
		facility.stopDebug(MODEMS, 1);
		Thread.sleep(200);
		monitor.clear();
		// 1.2 seconds with no entries shows that the monitor stopped after the second stop.
		Thread.sleep(1200);
		assertEquals(0, monitor.data().size());

		// Reading the ports also brings PORT_IO messages for the ports.
		pm.get(LEPortMaster.PORTS);
		assertTrue(portIO.await(LEPortIOMessage.class, m -> "P0".equals(m.getPortName())) != null);
		// await took only the P0 message, so S0, which came before it, is first in what is left.
		LEPortIOMessage s0 = (LEPortIOMessage)portIO.data().get(0);
		assertEquals("S0", s0.getPortName());
		assertEquals(48213, s0.getInputBytes());
		// Both codes go through TranslateTerminationCode, so the check compares the text it gives.
		assertEquals(LEPortIODecoder.TranslateTerminationCode(LEPortIODecoder.TERMINATE_LOST_CARRIER),
			LEPortIODecoder.TranslateTerminationCode(s0.getSessionTermination()));
		pm.disconnect();
	}
}
