package COM.welrefen.backend;

import COM.welrefen.amf.LEAMFactory;
import COM.welrefen.amf.LEAsyncMessage;
import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LETokenizer;
import COM.welrefen.util.LEVector;

import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Turns "DEBUG" async messages into debug messages for the observers.
 */
public class LEDebugFactory extends LEAMFactory
{
 // factory types
  public static final String DEBUG               = "DEBUG";

 // message subtypes
  public static final String TYPE_PPP            = "PPP";
  public static final String TYPE_ISDN_DCHANNEL  = "ISDN_DCHANNEL";
  public static final String TYPE_MISC           = "MISC";

  /**
   * Built on the first GetFactory call, and the constructor registers it under DEBUG, so a second
   * instance would register a second handler.
   */
  static LEDebugFactory s_factory = null;

  public static LEAMFactory GetFactory()
  {
    if( s_factory == null )
    { s_factory = new LEDebugFactory();
    }

    return( s_factory );
  }

  /**
   * Called for its side effect, so that the DEBUG handler is registered.
   */
  public static void Register()
  { GetFactory();
  }

  LEDebugFactory()
  { LEAMFactory factory = LEAMFactory.GetFactory();
    factory.register( DEBUG, this );
  }

  protected void produce( LEAsyncMessage msg, LEVector observers )
  {
    // With no observers or no tokenized data, the message is dropped silently.
    if( observers == null ) return;

    LETokenizer data = (LETokenizer) msg.getData();
    if( data == null ) return;

    int requestID = -1;
    int attribute = -1;
    String value  = null;
    String host   = null;
    long time     = 0;

    try
    {
      // If the request id cannot be read, the message is logged at level 20 and dropped whole.
      requestID = data.getNextInt();
    } catch( Exception e )
    {
      LEDebug.getLog().logln( 20, e.getClass().getName() + ": " + e.getMessage() );
      LEDebug.getLog().logln( 20, e );
      return;
    }

    host      = msg.getHost();
    time      = msg.getTimestamp();

    try
    {
      // Reads attribute and quoted-value pairs until the tokenizer throws. An IOException ends the
      // loop quietly; any other exception is logged. Only DEBUG_STRING pairs produce messages.
      for( ;; )
      { attribute = data.getNextInt();
        value     = data.getNextQuotedString();

        if( attribute == LEPMAttribute.DEBUG_STRING )
        {
          String type = determineType( value );

          if( type.equals(TYPE_PPP) )
          {
            // Example: "LCP up\n01 ff\nIPCP ack" gives two messages, "LCP up01 ff" and "IPCP ack".
            // Continuation lines are joined with no separator.
            StringTokenizer st = new StringTokenizer( value, "\t\r\n", false );
            // determineType found a keyword, and no keyword holds a tab or newline, so at least
            // one token exists.
            StringBuffer sb    = new StringBuffer( st.nextToken() );

            while( st.hasMoreElements() )
            {
              String line  = st.nextToken();
              int isOffset = 0;

              // Need to check if start vs offset
              StringTokenizer st2 = new StringTokenizer( line );

              try
              {
                // A line whose first word parses as hex continues the current message; any other
                // line starts a new one. Words like "Add" count as hex. A hex word above 7fffffff
                // overflows int and so starts a new message. A line of only spaces has no word and
                // continues the current message.
                if( st2.hasMoreTokens() )
                  Integer.parseInt(st2.nextToken(), 16);
              } catch( NumberFormatException nfe )
              {
                isOffset = -1;
              }

              if( isOffset == 0 )
              {
                sb.append( line );
              } else
              {
                notify( observers, host,
                        new LEPPPDebugMessage(requestID,time,sb.toString()) );
                sb = new StringBuffer( line );
              }
            }

            // Must send the last non-offset string also.
            notify( observers, host, new LEPPPDebugMessage(requestID,time,
                                                           sb.toString()) );
          } else
          {
            notify( observers, host, new LEDebugMessage(requestID,time,value) );
          }
        }

      } // while data
    } catch( IOException e )
    {
    } catch( Exception e )
    {
      LEDebug.getLog().logln( 20, e );
    }
  }

 /**
  * Classifies a debug string as a PPP message by keyword, otherwise MISC.
  */
  private static String determineType( String msg )
  {
    // Case-sensitive substring tests; the first match wins, and TYPE_ISDN_DCHANNEL is never
    // returned here.
    if( msg.indexOf("LCP") != -1 )             return TYPE_PPP;
    else if( msg.indexOf("PAP_") != -1 )       return TYPE_PPP;
    else if( msg.indexOf("CHAP_") != -1 )      return TYPE_PPP;
    else if( msg.indexOf("IPCP") != -1 )       return TYPE_PPP;
    else if( msg.indexOf("IPXCP_") != -1 )     return TYPE_PPP;
    else if( msg.indexOf("CCP") != -1 )        return TYPE_PPP;
    else if( msg.indexOf("Connection") != -1 ) return TYPE_PPP;
    else                                       return TYPE_MISC;
  }
}
