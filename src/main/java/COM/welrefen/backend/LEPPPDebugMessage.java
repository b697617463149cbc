package COM.welrefen.backend;

import COM.welrefen.util.LEDebug;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;

/** This is an specific class for PPP debug messages. It determines
* the type of the message from its content.
*/

public class LEPPPDebugMessage extends LEDebugMessage
{
    private String m_type;
	private String m_value;
    private String m_hexdata;
	private String m_portNumber;
    /**
     * Shared by every instance. A message that names no port inherits the port of the last message
     * constructed.
     */
    private static String s_prevPortNumber;

	public final static String START_PAP = "START_PAP" ;
    public final static String START_CHAP = "START_CHAP";
    public final static String START_LCP = "START_LCP" ;
    public final static String START_IPCP = "START_IPCP";
    public final static String START_IPXCP = "START_IPXCP";
    public final static String START_CCP = "START_CCP" ;
    public final static String MISC = "MISC" ;
    public final static String TYPE_LCP = "LCP" ;
    public final static String TYPE_PAP = "PAP_" ;
    public final static String TYPE_CHAP = "CHAP_" ; 
    public final static String TYPE_IPCP = "IPCP" ; 
    public final static String TYPE_IPXCP = "IPXCP_" ; 
    public final static String TYPE_CCP = "CCP" ;
    public final static String TYPE_MISC = "MISC"; 
    public final static String BLANK = "";
    /**
     * Equals PROTOCOL_LIST.length: 104 pairs give 208 entries, with each code at an even index and
     * its description at the next odd index. Both must change together. Order is not strictly
     * ascending (8073 precedes 8071), and 807d is lowercase.
     */
    public final static int MAX_PROTOCOL = 208;
    /** List of PPP protocol numbers in hexadecimal, each followed
        by its description.
    */
    public static final String [] PROTOCOL_LIST = 
           {"0001", "Padding Protocol",
			"0021", "Internet Protocol version 4",
            "0023", "OSI Network Layer",
            "0025", "Xerox NS IDP",
            "0027", "DECnet Phase IV",
            "0029", "Appletalk",
            "002B", "Novell IPX",
            "002D", "Van Jacobson Compressed TCP/IP",
            "002F", "Van Jacobson Uncompressed TCP/IP",
            "0031", "Bridging PDU",
            "0033", "Stream Protocol (ST-II)",
            "0035", "Banyan Vines",
            "0037", "reserved (until 1993)",
            "0039", "AppleTalk EDDP",
            "003B", "AppleTalk SmartBuffered",
            "003D", "Multi-Link",
            "003F", "NETBIOS Framing",
            "0041", "Cisco Systems",
            "0043", "Ascom Timeplex",
            "0045", "Fujitsu Link Backup and Load Balancing (LBLB)",
            "0047", "DCA Remote Lan",
            "0049", "Serial Data Transport Protocol (PPP-SDTP)",
            "004B", "SNA over 802.2",
            "004D", "SNA",
            "004F", "IP6 Header Compression",
            "0051", "KNX Bridging Data",
            "0053", "Encryption",
            "0055", "Individual Link Encryption",
            "0057", "Internet Protocol version 6",
            "006F", "Stampede Bridging",
            "0071", "BAP Bandwidth Allocation Protocol",
			"0073", "MP+ Protocol",
		    "007D", "reserved (Control Escape)",
            "007F", "reserved (compression inefficient)",
            "00C1", "NTCITS IPI",
            "00CF", "reserved (PPP NLPID)",
            "00FB", "single link compression in multilink",
            "00FD", "compressed datagram",
            "00FF", "reserved (compression inefficient)",
            "0201", "802.1d Hello Packets",
            "0203", "IBM Source Routing BPDU",
            "0205", "DEC LANBridge100 Spanning Tree",
            "0207", "Cisco Discovery Protocol",
            "0209", "Netcs Twin Routing",
            "0231", "Luxcom",
            "0233", "Sigma Network Systems",
            "0235", "Apple Client Server Protocol",
            "4001", "Cray Communications Control Protocol",
            "4003", "CDPD Mobile Network Registration Protocol",
            "4021", "Stacker LZS",
            "8021", "Internet Protocol Control Protocol",
            "8023", "OSI Network Layer Control Protocol",
            "8025", "Xerox NS IDP Control Protocol",
            "8027", "DECnet Phase IV Control Protocol",
            "8029", "Appletalk Control Protocol",
            "802B", "Novell IPX Control Protocol",
            "802D", "reserved",
            "802F", "reserved",
            "8031", "Bridging NCP",
            "8033", "Stream Protocol Control Protocol",
            "8035", "Banyan Vines Control Protocol",
            "8037", "reserved till 1993",
            "8039", "reserved",
            "803B", "reserved",
            "803D", "Multi-Link Control Protocol",
            "803F", "NETBIOS Framing Control Protocol",
            "8041", "Cisco Systems Control Protocol",
            "8043", "Ascom Timeplex",
            "8045", "Fujitsu LBLB Control Protocol",
            "8047", "DCA Remote Lan Network Control Protocol (RLNCP)",
            "8049", "Serial Data Control Protocol (PPP-SDCP)",
            "804B", "SNA over 802.2 Control Protocol",
            "804D", "SNA Control Protocol",
            "804F", "IP6 Header Compression Control Protocol",
            "8051", "KNX Bridging Control Protocol",
            "8053", "Encryption Control Protocol",
            "8055", "Individual Link Encryption Control Protocol",
            "8057", "IPv6 Control Protocol",
            "806F", "Stampede Bridging Control Protocol",
            "8073", "MP+ Control Protocol",
            "8071", "BACP Bandwidth Allocation Control Protocol",
            "807d", "Not Used - reserved",
            "80C1", "NTCITS IPI Control Protocol",
            "80CF", "Not Used - reserved",
            "80FB", "single link compression in multilink control",
            "80FD", "Compression Control Protocol",
            "80FF", "NotUsed - reserved",
            "8207", "Cisco Discovery Protocol Control",
            "8209", "Netcs Twin Routing",
            "8235", "Apple Client Server Protocol Control",
            "C021", "Link Control Protocol",
            "C023", "Password Authentication Protocol",
            "C025", "Link Quality Report",
            "C027", "Shiva Password Authentication Protocol",
            "C029", "CallBack Control Protocol (CBCP)",
            "C081", "Container Control Protocol",
            "C223", "Challenge Handshake Authentication Protocol",
            "C225", "RSA Authentication Protocol",
            "C227", "Extensible Authentication Protocol",
            "C229", "Mitsubishi Security Info Exch Ptcl (SIEP)",
            "C26F", "Stampede Bridging Authorization Protocol",
            "C281", "Proprietary Authentication Protocol",
            "C283", "Proprietary Authentication Protocol",
            "C481", "Proprietary Node ID Authentication Protocol"
        };

    /**
       Constructor. Wrapper around the superclass. 
       @param requestID request ID of the message.
       @param timestamp time of the message.
       @param data rest of message string.
    */
	public LEPPPDebugMessage (int requestID, long timestamp, String data)
 	{
       	super(requestID, timestamp, data);
        // Must run before setPortNum, which parses the m_value set here. A null data string throws
        // NullPointerException here.
        determineAndSetType(data);
	    setPortNum(m_value);
	}

    /**
       Constructor. Wrapper around the superclass. 
       @param dm LEDebugMessage where information is extracted.
    */
    public LEPPPDebugMessage(LEDebugMessage dm)
	{
		// Parses the same way as the other constructor, and it also updates the shared previous
		// port.
		super(dm.getRequestID(), dm.getTimestamp(), dm.getData());
		determineAndSetType(dm.getData());
		setPortNum(m_value);
	}

    /**
     * Sets the type of message.
     * @param type the message type.
     */
    void setType(String type) 
    {
        m_type = type;
    }

    /**
     * Returns the type of the message
     */     
	public String getType()
	{
        return m_type;
    }

    /**
     * Returns the value of the message w/o the hexdata if there is such
     */
    public String getValue()
	{
        return m_value;
    }
    
	/** Returns the port number of the message. */
    public String getPortNum()
	{
        return m_portNumber;
    }

    /**
     * Sets the non hex portion of the data call
     * @param value Value of the message. A lot of different events
     */
    void setValue(String value)
    {
        m_value = value;
    }

    /**
     * Sets the value of the hexidecimal portion of the message
     * @param hexdata String of hexidecimal values
     * @return boolean that is false if m_type == null else it's true
     */
    public boolean setHexData(String hexdata)
    {
        // Every branch of determineAndSetType sets a type, so after either constructor this always
        // accepts.
        if( m_type != null ) {
            m_hexdata = hexdata;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns a string of hexidecimal values
     * @return Hexidecimal string. Can be null if this variable is not set
     */
    public String getHexData()
    {
        return m_hexdata;
    }

    /**
     * Returns the string version of the object
     * @return String that has the type, value, and hexdata
     */
    public String toString()
    {
        return
            new String(  
                "LEPPPDebugMessage contains \n" +
		        "Type:" + m_type + "\n" +
                "Value:" + m_value + "\n" + 
                "Hex:" + m_hexdata  );			
    }

    /** Sets the port number. 
     * @param message - The String we are parsing.
     */    
	void setPortNum(String message)
    {
		// Start from the previous port. Every unmatched or failed case keeps it, including an
		// empty message, whose charAt(0) throws and is caught below.
		m_portNumber = s_prevPortNumber;
		int portLoc = message.indexOf("port");
        try
		{
			//Take note that we might not get any and have to look for it.
			if(portLoc == -1) 
			{
				// Without the word "port", a port prefix ending in ':' is used. For example,
				// "S1:..." gives "S1" and "S12:..." gives "S12". Any other leading letter keeps
				// the previous port.
				if ((message.charAt(0) == 'S')||(message.charAt(0) == 'W')||(message.charAt(0) == 'C'))
				{
					if (message.charAt(2) == ':')
						m_portNumber = message.substring(0,2);
					else
						if (message.charAt(3) == ':')
							m_portNumber = message.substring(0,3);
						else
							m_portNumber = s_prevPortNumber;
				}
			}
			else
			{
				// Skips "port" plus one separator character. "port 12 up" leaves "12 up", and a
				// space or the end after one or two characters ends the port, so "port 5 up" and
				// "port 5" give "5". Otherwise three characters are taken, so "port 123 x" gives
				// "123". Only the first case-sensitive "port" counts.
				String portNum = message.substring(portLoc + 5); 
				if(portNum.length() < 2 || portNum.charAt(1) == ' ')
					m_portNumber = portNum.substring(0,1);
				else if(portNum.length() < 3 || portNum.charAt(2) == ' ')
					m_portNumber = portNum.substring(0,2);
				else
					m_portNumber = portNum.substring(0,3);
			}
		}	
		catch (java.lang.StringIndexOutOfBoundsException e)
		{
			LEDebug.getLog().logln( 20, e);
		}
		catch (java.lang.NumberFormatException ex)
		{
			m_portNumber = new String("-1");
			LEDebug.getLog().logln( 20, ex );
		}
		
		// Whatever was chosen, including an inherited value, becomes the default for the next
		// message.
		s_prevPortNumber = m_portNumber;
	}

    /**
       The function that parses the string and extracts information.
       @param value The content string of the debug message.
    */

    void determineAndSetType(String value)
    {
		// The string is split only at the first colon.
		int ind = value.indexOf(":");
			if( ind != -1 ) { 
				StreamTokenizer sreader =
					new StreamTokenizer(
						new StringReader(
							value.substring(ind+1)));
				try {
					sreader.nextToken();
					// With StreamTokenizer's default syntax, only a token that begins like a
					// decimal number counts. So "LCP: 01 02" splits into value "LCP" and hex " 01
					// 02", with the leading space kept. A hex part starting with a letter, such as
					// "ff", or an empty remainder leaves the whole string as the value and the hex
					// null.
					if (sreader.ttype == StreamTokenizer.TT_NUMBER) {
						m_value = value.substring( 0, ind );
						m_hexdata = value.substring(ind+1);
					} else { 
						m_value = value;
						m_hexdata = null;
					}
			    } catch ( java.io.IOException e) { /*Shouldn't happen ever*/
                    LEDebug.getLog().logln( 20, e);
				} catch ( Exception ex) {
                    LEDebug.getLog().logln( 20, ex);
                }
			} else {
				// With no colon, the hex data stays null.
				m_value = value;
			}

		// Matching runs over the whole string, hex part included, and the first hit in this order
		// wins. PAP_, CHAP_ and IPXCP_ match only with their trailing underscore.
		if(value.indexOf(TYPE_LCP) != -1) {
				setType(TYPE_LCP);	
		} else if(value.indexOf(TYPE_PAP) != -1) {
				setType(TYPE_PAP);
		} else if(value.indexOf(TYPE_CHAP) != -1) {
				setType(TYPE_CHAP);
		} else if(value.indexOf(TYPE_IPCP) != -1) {
				setType(TYPE_IPCP);
			} else if(value.indexOf(TYPE_IPXCP) != -1) {
				setType(TYPE_IPXCP);
			} else if(value.indexOf(TYPE_CCP) != -1) {
				setType(TYPE_CCP);
			} else if(value.indexOf(TYPE_PAP) != -1) {
				setType(TYPE_PAP);
            } else {
				setType(TYPE_MISC);
			}
    }

}
