package COM.welrefen.amf;

import COM.welrefen.util.LEVector;

import java.util.Hashtable;
import java.util.Observer;

/**
 * The registry of asynchronous message factories, and the base of each factory. A factory turns
 * the data of its type into messages for that type's observers; each observer gets an
 * LEAsyncMessage whose data is the message and whose host is the PortMaster it came from.
 */
public class LEAMFactory
{
	static LEAMFactory s_registry = null;

	Hashtable m_factories = new Hashtable();
	Hashtable m_observers = new Hashtable();

	public static LEAMFactory GetFactory()
	{
		if (s_registry == null)
			s_registry = new LEAMFactory();
		return s_registry;
	}

	public void register(String type, LEAMFactory factory)
	{
		m_factories.put(type, factory);
	}

	/**
	 * Lets the observer receive every message of the type, for example "DEBUG", "MONITOR" or
	 * "PORT_IO".
	 */
	public synchronized void addObserver(String type, Observer observer)
	{
		LEVector observers = (LEVector)m_observers.get(type);
		if (observers == null)
		{
			observers = new LEVector();
			m_observers.put(type, observers);
		}
		observers.addUnique(observer);
	}

	LEAMFactory getFactory(String type)
	{
		return (LEAMFactory)m_factories.get(type);
	}

	synchronized LEVector getObservers(String type)
	{
		LEVector observers = (LEVector)m_observers.get(type);
		return observers == null ? null : (LEVector)observers.clone();
	}

	/**
	 * Hands the data on as it is; factories override this to turn it into messages.
	 */
	protected void produce(LEAsyncMessage msg, LEVector observers)
	{
		notify(observers, msg.getHost(), msg.getData());
	}

	protected void notify(LEVector observers, String host, Object message)
	{
		LEAsyncMessage msg = new LEAsyncMessage(host, message);
		for (int i = 0, len = observers.size(); i < len; i++)
			((Observer)observers.elementAt(i)).update(null, msg);
	}
}
