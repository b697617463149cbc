package COM.welrefen.util;

import java.util.Observable;

/**
 * Base of the objects that observers watch: configs, tables and the PortMaster listener.
 */
public class LEObservable extends Observable
{
}
