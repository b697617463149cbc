package COM.welrefen.backend;

/**
 * A failure of the PortMaster's management connection, such as a refused login.
 */
public class LEDSSException extends Exception
{
	public LEDSSException(String message)
	{
		super(message);
	}
}
