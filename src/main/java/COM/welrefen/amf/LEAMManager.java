package COM.welrefen.amf;

import COM.welrefen.util.LEVector;

/**
 * Hands asynchronous messages to the factory registered for their type, with that type's
 * observers.
 */
public class LEAMManager
{
	/**
	 * A type without a factory goes to its observers as it is; a type nobody observes is dropped.
	 */
	public static void Process(String host, String type, Object data)
	{
		LEAMFactory registry = LEAMFactory.GetFactory();
		LEVector observers = registry.getObservers(type);
		if (observers == null)
			return;
		LEAMFactory factory = registry.getFactory(type);
		if (factory == null)
			factory = registry;
		factory.produce(new LEAsyncMessage(host, data), observers);
	}
}
