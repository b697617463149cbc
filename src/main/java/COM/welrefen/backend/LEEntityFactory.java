package COM.welrefen.backend;

import COM.welrefen.amf.LEAMFactory;
import COM.welrefen.amf.LEAsyncMessage;
import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LETokenizer;
import COM.welrefen.util.LEVector;

import java.io.IOException;

/**
 * Turns an entity token stream into one message per entry. The stream holds the request id, then
 * attribute codes each followed by a quoted value; an entity type code followed by the entry's
 * name starts a new entry.
 */
public abstract class LEEntityFactory extends LEAMFactory
{
	/**
	 * Makes the message for an entry of the entity type, or null for a type this factory does not
	 * make.
	 */
	abstract LEEntityMessage createMessage(int requestId, int type, String name);

	protected void produce(LEAsyncMessage msg, LEVector observers)
	{
		LETokenizer data = (LETokenizer)msg.getData();
		LEEntityMessage entry = null;
		try
		{
			int requestId = data.getNextInt();
			for (;;)
			{
				int attribute = data.getNextInt();
				String value = data.getNextQuotedString();
				if (attribute >= LEPMEntity.MIN_ENTITY && attribute < LEPMEntity.MAX_ENTITY
					&& (attribute & 0xffff) == 0)
				{
					send(observers, msg, entry);
					entry = createMessage(requestId, attribute, value);
				}
				else if (entry != null)
					entry.setAttribute(attribute, value);
			}
		}
		catch (IOException e)
		{
			// The end of the data ends the last entry.
		}
		catch (Exception e)
		{
			LEDebug.getLog().logln(20, e);
		}
		send(observers, msg, entry);
	}

	void send(LEVector observers, LEAsyncMessage msg, LEEntityMessage entry)
	{
		if (entry == null)
			return;
		entry.setTimestamp(msg.getTimestamp());
		notify(observers, msg.getHost(), entry);
	}
}
