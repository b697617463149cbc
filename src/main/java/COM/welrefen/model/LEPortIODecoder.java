/*
 * Maps a numeric session-termination code to a human-readable message. The integer constants name
 * each code, and the static translator switches on them to pick a fixed string, falling back to a
 * generic text for any value it does not list. No state is kept, so the translator can be called
 * from anywhere without setup or ordering concerns.
 */
package COM.welrefen.model;

public class LEPortIODecoder
{
	/**
	 * The codes run without gaps from 0x0 to 0x39, which is 58 values, and each one has its own
	 * case in TranslateTerminationCode. A new code needs both a constant and a matching case, or
	 * it will fall through to the default message.
	 */
	public static final int TERMINATE_UNKNOWN = 0x0;
	public static final int TERMINATE_CMD_QUIT = 0x1;
	public static final int TERMINATE_RESET = 0x2;
	public static final int TERMINATE_IDLE_TIMEOUT = 0x3;
	public static final int TERMINATE_SESSION_LIMIT = 0x4;
	public static final int TERMINATE_LOST_LMI = 0x5;
	public static final int TERMINATE_MODEM_CONFIG = 0x6;
	public static final int TERMINATE_HOST_UNAVAILABLE = 0x7;
	public static final int TERMINATE_LOST_CARRIER = 0x8;
	public static final int TERMINATE_LOGIN_TIMEOUT = 0x9;
	public static final int TERMINATE_DEVICE_UNAVAIL = 0xa;
	public static final int TERMINATE_SPURIOUS = 0xb;
	public static final int TERMINATE_PPP_NO_NCP = 0xc;
	public static final int TERMINATE_PPP_NO_SEND = 0xd;
	public static final int TERMINATE_PPP_RETRANS_TIMEOUT = 0xe;
	public static final int TERMINATE_PPP_UNKNOWN_STATE = 0xf;
	public static final int TERMINATE_PPP_NCP_REQ = 0x10;
	public static final int TERMINATE_PPP_NCP_REPLY = 0x11;
	public static final int TERMINATE_PPP_TERMINATE_ACK = 0x12;
	public static final int TERMINATE_PPP_TERMINATE_REQ = 0x13;
	public static final int TERMINATE_PPP_LOOP = 0x14;
	public static final int TERMINATE_PPP_PAP_AUTH = 0x15;
	public static final int TERMINATE_PPP_CHAP_AUTH = 0x16;
	public static final int TERMINATE_PPP_REJECT = 0x17;
	public static final int TERMINATE_PPP_AUTH = 0x18;
	public static final int TERMINATE_PPP_AUTH_ME = 0x19;
	public static final int TERMINATE_HOST_DISCONNECT = 0x1a;
	public static final int TERMINATE_HOST_NETWORK = 0x1b;
	public static final int TERMINATE_HOST_UNKNOWN_STATE = 0x1c;
	public static final int TERMINATE_ACCESS_DENIED = 0x1d;
	public static final int TERMINATE_BAD_HANDLE = 0x1e;
	public static final int TERMINATE_IF_DOWN = 0x1f;
	public static final int TERMINATE_NO_NETBUFS = 0x20;
	public static final int TERMINATE_IF_ERROR = 0x21;
	public static final int TERMINATE_HOST_DISCONNECT_PMD = 0x22;
	public static final int TERMINATE_AUTHENTICATION = 0x23;
	public static final int TERMINATE_CALLBACK = 0x24;
	public static final int TERMINATE_CALLBACK_FAILED = 0x25;
	public static final int TERMINATE_SYSTEM = 0x26;
	public static final int TERMINATE_UNKNOWN_SERVICE = 0x27;
	public static final int TERMINATE_SCRIPT_FAILED = 0x28;
	public static final int TERMINATE_ASSIGNED_EMPTY = 0x29;
	public static final int TERMINATE_MASTER_ERR = 0x2a;
	public static final int TERMINATE_MODEM_NORMAL = 0x2b;
	public static final int TERMINATE_NO_FILTER = 0x2c;
	public static final int TERMINATE_V42_FAIL = 0x2d;
	public static final int TERMINATE_V42_ABORT = 0x2e;
	public static final int TERMINATE_LAPM_DISC = 0x2f;
	public static final int TERMINATE_LAPM_RETRY_LIMIT = 0x30;
	public static final int TERMINATE_LAPM_TIMEOUT = 0x31;
	public static final int TERMINATE_MNP_NOT_LR = 0x32;
	public static final int TERMINATE_MNP_BAD_PARM = 0x33;
	public static final int TERMINATE_MNP_RETRY_LIMIT = 0x34;
	public static final int TERMINATE_INACTIVITY = 0x35;
	public static final int TERMINATE_RATE_FAILURE = 0x36;
	public static final int TERMINATE_CIRCUIT_DISCONNECT = 0x37;
	public static final int TERMINATE_IO_ERROR = 0x38;
	/**
	 * This is the highest listed code, so any value above 0x39 (57) falls through to the default
	 * text.
	 */
	public static final int TERMINATE_DIAL_ABORT = 0x39;
	
	/**
	 * Returns one fixed string per known code. Most messages use a "Category - detail" form such
	 * as "Port Error - PPP Loop Detect", while a few are complete sentences addressed to the user.
	 * The method never returns null, and an unrecognised code still produces text.
	 */
	static public String TranslateTerminationCode(long code)
	{
		// The cast keeps only the low 32 bits of the long. For example, 4294967297 (2^32 + 1)
		// becomes 1 and yields the admin-quit message, and negative inputs never match a case.
		switch ((int) code)
		{
			// Code 0 has its own message, which is different from the default text used for codes
			// that are not listed.
			case TERMINATE_UNKNOWN :
				return "No Event Identified";
			case TERMINATE_CMD_QUIT :
				return "User Request - Admin Quit";
			case TERMINATE_RESET :
				return "Admin Reset";
			// This message and a few others (host unavailable, PPP not available, the PAP/CHAP
			// password failures, access denied) are full sentences rather than the categorised
			// form. Callers that parse the "Category - detail" prefix will not find one in these
			// messages.
			case TERMINATE_IDLE_TIMEOUT :
				return "Your sessions was terminated by an idle timeout.";
			case TERMINATE_SESSION_LIMIT :
				return "Session Timeout";
			case TERMINATE_LOST_LMI :
				return "Lost Service - LMI";
			case TERMINATE_MODEM_CONFIG :
				return "NAS Request - Modem Config Complete";
			case TERMINATE_HOST_UNAVAILABLE :
				return("Could not connect to the specified location.");
			case TERMINATE_LOST_CARRIER :
				return "Lost Carrier";
			case TERMINATE_LOGIN_TIMEOUT :
				return "Login Timeout";
			case TERMINATE_DEVICE_UNAVAIL :
				return "Service Unavailable - Device";
			case TERMINATE_SPURIOUS :
				return "Port Error - Spurious Interrupts";
			case TERMINATE_PPP_NO_NCP :
				return "The PPP protocol is not available from this location";
			case TERMINATE_PPP_NO_SEND :
				return "Port Error - PPP Couldn't Send";
			case TERMINATE_PPP_RETRANS_TIMEOUT :
				return "NAS Request - PPP Maximum Retransmissions";
			case TERMINATE_PPP_UNKNOWN_STATE :
				return "NAS Error - PPP Unknown State";
			case TERMINATE_PPP_NCP_REQ :
				return "User Error - PPP NCP Active to Request";
			case TERMINATE_PPP_NCP_REPLY :
				return "User Error - PPP NCP Active to Reply";
			case TERMINATE_PPP_TERMINATE_ACK :
				return "User Request - PPP Term Ack";
			case TERMINATE_PPP_TERMINATE_REQ :
				return "User Request - PPP Term Req";
			case TERMINATE_PPP_LOOP :
				return "Port Error - PPP Loop Detect";
			// PAP and CHAP authentication failures deliberately return identical text, so the
			// message alone cannot tell the two codes apart.
			case TERMINATE_PPP_PAP_AUTH :
				return("The password you entered was not valid when the Office Router connected to the ISP.");
			case TERMINATE_PPP_CHAP_AUTH :
				return("The password you entered was not valid when the Office Router connected to the ISP.");
			case TERMINATE_PPP_REJECT :
				return "User Error - PPP LCP Protocol Reject";
			case TERMINATE_PPP_AUTH :
				return "Service Unavailable - PPP Auth Failed";
			case TERMINATE_PPP_AUTH_ME :
				return "Service Unavailable - PPP Outbound PAP Auth Failed";
			case TERMINATE_HOST_DISCONNECT :
				return "Host Request";
			case TERMINATE_HOST_NETWORK :
				return "Port Error - Wrong Type";
			case TERMINATE_HOST_UNKNOWN_STATE :
				return "Port Error - Unknown State";
			case TERMINATE_ACCESS_DENIED :
				return("Access was denied by the specified location.");
			case TERMINATE_BAD_HANDLE :
				return "Lost Service - Invalid Network Handle";
			case TERMINATE_IF_DOWN :
				return "Lost Service - Interface Down";
			case TERMINATE_NO_NETBUFS :
				return "Lost Service - No netbufs";
			case TERMINATE_IF_ERROR :
				return "Lost Service - Interface Error";
			case TERMINATE_HOST_DISCONNECT_PMD :
				return "Host Request - PMD";
			case TERMINATE_AUTHENTICATION :
				return "Service Unavailable - Auth Failed";
			case TERMINATE_CALLBACK :
				return "Callback - User Requested";
			case TERMINATE_CALLBACK_FAILED :
				return "Callback Failed";
			case TERMINATE_SYSTEM :
				return "Service Unavailable - Out of Resources";
			case TERMINATE_UNKNOWN_SERVICE :
				return "Service Unavailable - Unknown Service";
			case TERMINATE_SCRIPT_FAILED :
				return "Service Unavailable - Dial Script Failed";
			case TERMINATE_ASSIGNED_EMPTY :
				return "Service Unavailable - Out of Assigned Addresses";
			case TERMINATE_MASTER_ERR :
				return "Service Unavailable - Master out of Sync";
			case TERMINATE_MODEM_NORMAL :
				return "User Request - Normal Modem Disconnect";
			case TERMINATE_NO_FILTER :
				return "Lost Carrier - Waiting for Filter";
			case TERMINATE_V42_FAIL :
				return "Service Unavailable - Failed to detect V.42 remote";
			case TERMINATE_V42_ABORT :
				return "User Error - Failed to complete V.42 negotiation";
			case TERMINATE_LAPM_DISC :
				return "User Request - Normal LAPM Disconnect";
			case TERMINATE_LAPM_RETRY_LIMIT :
				return "Port Error - Exceeded LAPM retransmission limit";
			case TERMINATE_LAPM_TIMEOUT :
				return "User Error - LAPM negotiation timeout";
			case TERMINATE_MNP_NOT_LR :
				return "User Error - Non LR received in MNP init";
			case TERMINATE_MNP_BAD_PARM :
				return "User Error - Bad parameter in MNP lr negotiation";
			case TERMINATE_MNP_RETRY_LIMIT :
				return "Port Error - Exceeded MNP retransmission limit";
			case TERMINATE_INACTIVITY :
				return "Port Error - Inactivity timer expired";
			case TERMINATE_RATE_FAILURE :
				return "User Error - local link rates do not match remote";
			case TERMINATE_CIRCUIT_DISCONNECT :
				return "User Request - Call Circuit Closed";
			case TERMINATE_IO_ERROR :
				return "Port Error - DSP error";
			case TERMINATE_DIAL_ABORT : 
				return "Port Error - Dial Sequence Aborted";
			// This catches every value outside 0x0–0x39, including negative values left after the
			// cast.
			default:
				return "Cause Unknown";
		}
	}
}
