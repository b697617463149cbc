/*
 * Tracks one modem's state as a small integer code. Three-letter status prefixes from backend
 * messages are mapped to state codes. Once a modem counts as connected, changes in its transmit or
 * receive counters turn the code into a traffic code (TX, RX or TXRX). Every constructor and
 * setState overload goes through convertState. The delta-message setState relies on the message's
 * changed flags, while the monitor-message setState compares the stored counters with the new
 * ones. getStateString maps any code back to display text, and it folds all three traffic codes
 * into the connected text.
 */
package COM.welrefen.model;

import COM.welrefen.backend.LEDeltaModemsMessage;
import COM.welrefen.backend.LEMonModemsMessage;

public class LEModem
{
  /**
   * State codes are ordered, and convertState treats every value from CONNECTED upward as
   * connected.
   */
  public static final int DEAD = 0;
  public static final int ERROR = 1;
  public static final int ADMIN = 2;
  public static final int TEST = 3;
  public static final int READY = 4;
  public static final int BOUND = 5;
  public static final int CONNECTING = 6;
  public static final int CONNECTED = 7;

  /**
   * Traffic codes sit above CONNECTED (8, 9 and 10 against 7), so a modem already in a traffic
   * state still counts as connected on the next conversion and can switch among TX, RX and TXRX.
   */
  public static final int TX = 8;
  public static final int RX = 9;
  public static final int TXRX = 10;

  /**
   * Prefixes matched by startsWith against the backend status text, so only the first three
   * characters decide the state.
   */
  public static final String ADMIN_STR = new String("ADM");
  public static final String HALT_STR = new String("HAL");
  public static final String READY_STR = new String("REA");
  public static final String DOWN_STR = new String("DOW");
  public static final String BOUND_STR = new String("BOU");
  public static final String ACTIVE_STR = new String("NRM");
  public static final String CONN_STR = new String("CON");
  public static final String HUNT_STR = new String("HUN");
  public static final String INIT_STR = new String("INI");

  public static final String HALT_DISP_STR = new String("Halt");
  public static final String ERROR_DISP_STR = new String("Error");
  public static final String ADMIN_DISP_STR = new String("Admin");
  public static final String TEST_DISP_STR = new String("Test");
  public static final String READY_DISP_STR = new String("Ready");
  public static final String BOUND_DISP_STR = new String("Bound");
  public static final String CONNECTING_DISP_STR = new String("Connecting");
  public static final String CONNECTED_DISP_STR = new String("Active");

  /**
   * Traffic codes apply only when state >= CONNECTED; otherwise the state comes back unchanged.
   * For example, (TX, false, true) gives RX because 8 >= 7, while (READY, true, true) stays READY.
   * With both flags false, a traffic code is returned as it is, so TX stays TX.
   */
  public static int convertState(int state, boolean tx, boolean rx)
  {
    int ret;

    if ((tx == true) && (rx == true) && (state >= CONNECTED)) {
      ret = TXRX;
    } else if ((tx == true) && (state >= CONNECTED)) {
      ret = TX;
    } else if ((rx == true) && (state >= CONNECTED)) {
      ret = RX;
    } else {
      ret = state;
    }
    return ret;
  }

  /**
   * The state must not be null, since startsWith is called on it. Prefixes are tried in order, HUN
   * maps to CONNECTING just as CON does, and any unmatched text falls through to TEST. For
   * example, "NRM" with tx true gives CONNECTED, which then becomes TX.
   */
  public static int convertState(String state, boolean tx, boolean rx)
  {
    int ret;

    if (state.startsWith(HALT_STR) || state.startsWith(INIT_STR)) {
      ret = convertState(DEAD, tx, rx);
    } else if (state.startsWith(ACTIVE_STR)) {
      ret = convertState(CONNECTED, tx, rx);
    } else if (state.startsWith(ADMIN_STR)) {
      ret = convertState(ADMIN, tx, rx);
    } else if (state.startsWith(READY_STR)) {
      ret = convertState(READY, tx, rx);
    } else if (state.startsWith(DOWN_STR)) {
      ret = convertState(ERROR, tx, rx);
    } else if (state.startsWith(BOUND_STR)) {
      ret = convertState(BOUND, tx, rx);
    } else if (state.startsWith(CONN_STR)) {
      ret = convertState(CONNECTING, tx, rx);
    } else if (state.startsWith(HUNT_STR)) {
      ret = convertState(CONNECTING, tx, rx);
    } else {
      ret = convertState(TEST, tx, rx);
    }
    return ret;
  }

  /**
   * Current code, which is always one of the int constants once it has been set through
   * convertState.
   */
  int m_state;
  /**
   * Last counter values seen, which the monitor-message setState compares against to detect
   * traffic.
   */
  int m_rxCount;
  int m_txCount;

  public LEModem(int state)
  {
    m_state = state;
  }

  public LEModem(String state)
  {
    m_state = convertState(state, false, false);
  }

  /**
   * With a null state in the message, m_state keeps its default of 0, which is DEAD.
   */
  public LEModem(LEMonModemsMessage msg)
  {
    String state = msg.getState();
    if (state != null) {
      m_state = convertState(state, false, false);
    }
  }

  public int getState() 
  {
    return m_state;
  }

  public String getStateString()
  {
    // Any code outside 0..10 is displayed as Ready.
    String disp = READY_DISP_STR;
 
    switch (m_state) {
      case DEAD:
        disp = HALT_DISP_STR;
        break;
      case ERROR:
        disp = ERROR_DISP_STR;
        break;
      case ADMIN:
        disp = ADMIN_DISP_STR;
        break;
      case TEST:
        disp = TEST_DISP_STR;
        break;
      case READY:
        disp = READY_DISP_STR;
        break;
      case BOUND:
        disp = BOUND_DISP_STR;
        break;
      case CONNECTING:
        disp = CONNECTING_DISP_STR;
        break;
      case CONNECTED:
      case TX:
      case RX:
      case TXRX:
        disp = CONNECTED_DISP_STR;
    }
    return disp;
  }

  /**
   * Counters are stored only when the message flags them as changed, and each flag drives the
   * matching traffic code. With a null state the current code is reconverted, so CONNECTED plus an
   * rx change becomes RX.
   */
  public void setState(LEDeltaModemsMessage msg)
  {
    String 
      state = msg.getState();
    boolean 
      rx = false, tx = false;

    if (msg.getRXCountChanged() == true) {
      rx = true;
      m_rxCount = msg.getRXCount(); 
    }
    if (msg.getTXCountChanged() == true) {
      tx = true;
      m_txCount = msg.getTXCount(); 
    }
    if (state == null) {
      m_state = convertState(m_state, tx, rx);
    } else {
      m_state = convertState(state, tx, rx);
    }
  }

  /**
   * Counters are compared before they are overwritten; assigning first would make every comparison
   * equal. The first call after construction compares against 0, so any nonzero count counts as
   * traffic.
   */
  public void setState(LEMonModemsMessage msg)
  {
    String 
      state = msg.getState();
    boolean 
      rx = false, tx = false;

    int rxCount = msg.getRXCount();
    if (m_rxCount != rxCount) {
      rx = true;
    } 
    int txCount = msg.getTXCount();
    if (m_txCount != txCount) {
      tx = true;
    }
    m_rxCount = rxCount;
    m_txCount = txCount;

    if (state == null) {
      m_state = convertState(m_state, tx, rx);
    } else {
      m_state = convertState(state, tx, rx);
    }
  }

  public void setState(String state, boolean tx, boolean rx)
  {
    m_state = convertState(state, tx, rx);
  }

  public void setState(int state, boolean tx, boolean rx)
  {
    m_state = convertState(state, tx, rx);
  }
}
