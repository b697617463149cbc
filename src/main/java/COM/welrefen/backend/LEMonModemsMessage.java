package COM.welrefen.backend;

/**
 * One entry of the modems entity, from a monitor message: the modem's state text and its receive
 * and transmit counts.
 */
public class LEMonModemsMessage extends LEEntityMessage
{
  public LEMonModemsMessage( int requestID, String name )
  {
    super( requestID, name );
  }

  public void setAttribute( int attribute, String value )
  {
    m_attributes.put( Integer.valueOf(attribute), value );
  }

  /**
   * The state text, for example "READY" or "NRM", or null when the message has none.
   */
  public String getState()
  {
    return( getAttribute(LEPMAttribute.MODEM_STATE) );
  }

  public int getRXCount()
  {
    return( getCount(LEPMAttribute.MODEM_RX_COUNT) );
  }

  public int getTXCount()
  {
    return( getCount(LEPMAttribute.MODEM_TX_COUNT) );
  }

  /**
   * A count that is missing reads as 0.
   */
  int getCount( int attribute )
  {
    String value = getAttribute( attribute );
    return( value == null ? 0 : Integer.parseInt(value.trim()) );
  }
}
