package COM.welrefen.backend;

/**
 * A change to a modem entry: only the attributes that changed are set, so a count is changed when
 * the message holds it.
 */
public class LEDeltaModemsMessage extends LEMonModemsMessage
{
  public LEDeltaModemsMessage( int requestID, String name )
  {
    super( requestID, name );
  }

  public boolean getRXCountChanged()
  {
    return( getAttribute(LEPMAttribute.MODEM_RX_COUNT) != null );
  }

  public boolean getTXCountChanged()
  {
    return( getAttribute(LEPMAttribute.MODEM_TX_COUNT) != null );
  }
}
