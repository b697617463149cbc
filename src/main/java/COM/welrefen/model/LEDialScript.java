package COM.welrefen.model;

import COM.welrefen.util.LEVector;

/**
 * LEDialScript manages the "set <name> <num> \"<send>\" \"<expect>\""
 * commands for the six rules of a dial script.
 * @see LETable
 * @see LEConfig
 */
public class LEDialScript extends LEConfig
{
   // Constant keys
   public final static String EXPECT    = "expect";
   public final static String SEND      = "send";

   public final static String EXPECT_1  = "expect1";
   public final static String EXPECT_2  = "expect2";
   public final static String EXPECT_3  = "expect3";
   public final static String EXPECT_4  = "expect4";
   public final static String EXPECT_5  = "expect5";
   public final static String EXPECT_6  = "expect6";
   public final static String SEND_1    = "send1";
   public final static String SEND_2    = "send2";
   public final static String SEND_3    = "send3";
   public final static String SEND_4    = "send4";
   public final static String SEND_5    = "send5";
   public final static String SEND_6    = "send6";

   // Key values
   public final static int KEY_COUNT = 12;

   // Constant values
   public final static String BLANK     = "";
   public final static String RESET     = "99";

   static String []s_keys = null;
   public static String[] GetAllPossibleKeys() {
      // Initialize keys
      if (s_keys == null) {
         // The order matters: makeScriptCommand indexes this array by position, with expect1 to
         // expect6 at 0 to 5 and send1 to send6 at 6 to 11.
         s_keys = new String[KEY_COUNT];
         int i=0;
         s_keys[i++] = EXPECT_1;
         s_keys[i++] = EXPECT_2;
         s_keys[i++] = EXPECT_3;
         s_keys[i++] = EXPECT_4;
         s_keys[i++] = EXPECT_5;
         s_keys[i++] = EXPECT_6;
         s_keys[i++] = SEND_1;
         s_keys[i++] = SEND_2;
         s_keys[i++] = SEND_3;
         s_keys[i++] = SEND_4;
         s_keys[i++] = SEND_5;
         s_keys[i++] = SEND_6;
      }

      return s_keys;
   }

   // Instance data
   String m_tag;

   public LEDialScript (LEPortMaster pm, String tag) {
      super(pm);
      m_tag = tag;
   }

   public Object clone() {
      // Create copy
      LEDialScript config = new LEDialScript(m_pm,m_tag);
      copyTo(config);
      return config;
   }

   /**
    * Generate commands required to recreate portion of configuration.
    *
    * @param keys - LEVector containing keys to create; if null, all keys created
    * @param cmds - LEVector in which to place commands
    * @return true if commands generated
    */
   boolean generateCommands (LEVector keys, LEVector cmds) {
      // "set <name> 99" resets the script
      StringBuffer buf = new StringBuffer("set").append(" ").append(m_tag).append(" ");
      // The reset command is always emitted first, ahead of the rule commands, and keys is
      // ignored. That is why this method always returns true.
      buf.append(RESET);
      cmds.addElement(new String(buf));

      // Create commands corresponding to each of the six possible rule
      // entries
      for (int i=0; i<6; i++) {
         makeScriptCommand(cmds,i);
      }
      return true;
   }

   /**
    * Create a single set command corresponding to the specified rule index.
    *
    * @param cmds - LEVector in which to place commands
    * @param rule - zero-based rule index
    */
   void makeScriptCommand (LEVector cmds, int rule) {
      String keys[] = GetAllPossibleKeys();
      // For rule 0, keys[6] is "send1" and keys[0] is "expect1", and the rule is written as "set
      // <tag> 1 ...".
      String send   = (String) get(keys[rule+6]);
      String expect = (String) get(keys[rule]);

      // A rule is skipped only when both values are null or empty. A null value on one side is
      // written as an empty quoted string "".
      if (send != null && send.length()>0 || expect != null && expect.length()>0) {
         // "set <name> <num>  \"<send>\" \"<expect>\""
         StringBuffer buf = new StringBuffer("set ").append(m_tag).append(" ");
         buf.append(rule+1).append(" \"");    // script rules are numbered from 1
         if (send != null) {
            buf.append(send);
         }
         buf.append("\" \"");
         if (expect != null) {
            buf.append(expect);
         }
         buf.append("\"");
         cmds.addElement(new String(buf));
      }
   }
}
