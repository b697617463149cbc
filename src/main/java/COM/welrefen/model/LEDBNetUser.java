package COM.welrefen.model;

import COM.welrefen.util.LEVector;

public class LEDBNetUser extends LEConfig
{
   // Constant keys
   public final static String DIALBACK  = "dialback";
   public final static String LOCATION  = "location";
   public final static String PASSWORD  = "password";

   // Key values
   public final static int KEY_COUNT = 3;

   // Static keys variable
   static String []s_keys = null;

   /**
    * The array order is the order of GetAllPossibleKeys() and is built once, on the first call.
    */
   static public String[] GetAllPossibleKeys() {
      // Initialize keys
      if (s_keys == null) {
         s_keys = new String[KEY_COUNT];
         int i=0;
         s_keys[i++] = DIALBACK;
         s_keys[i++] = LOCATION;
         s_keys[i++] = PASSWORD;
      }
      return s_keys;
   }

   // Instance variables
   String m_name;
   String m_tag;

   public LEDBNetUser (LEPortMaster pm, String name) {
      super(pm);
      m_name = name;
      // This is the object part of every set command. For example, the name "n1" gives the tag
      // "user n1".
      m_tag = new StringBuffer("user ").append(m_name).toString();
   }

   public Object clone() {
      // Create copy
      LEDBNetUser config = new LEDBNetUser(m_pm,m_name);
      copyTo(config);
      return config;
   }

   public String getName() {
      return m_name;
   }

   /**
    * Generate commands required to recreate portion of configuration.
    *
    * @param keys - LEVector containing keys to create;
    *    if null, all keys created
    * @param cmds - LEVector in which to place commands
    * @return true if commands generated
    */
   boolean generateCommands (LEVector keys, LEVector cmds) {
      boolean allCmds = (keys == null);
      int start = cmds.size();

      // "set user <name> location <dialback>"
      if (allCmds || keys.contains(LOCATION)) {
         makeSetCommand(cmds,m_tag,LOCATION,"dialback");
      }

      // "set user <name> password <string>"
      if (!allCmds && keys.contains(PASSWORD)) {
         makeSetCommand(cmds,m_tag,PASSWORD,PASSWORD);
      }

      // This returns true only if at least one command was appended to cmds.
      return cmds.size()>start;
   }
}
