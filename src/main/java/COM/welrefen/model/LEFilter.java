package COM.welrefen.model;

public class LEFilter extends LEConfig
{
   public final static String IP_RULES   = "ip_rule";
   public final static String IPX_RULES  = "ipx_rule";
   public final static String SAP_RULES  = "sap_rule";

   // Key values
   public final static int KEY_COUNT = 3;

   // Static keys variable
   static String []s_keys = null;

   static public String[] GetAllPossibleKeys() {
      // Initialize keys
      if (s_keys == null) {
         s_keys = new String[KEY_COUNT];
         // The fixed positions 0, 1 and 2 determine the order that GetAllPossibleKeys() returns.
         s_keys[0] = IP_RULES;
         s_keys[1] = IPX_RULES;
         s_keys[2] = SAP_RULES;
      }
      return s_keys;
   }

   // Instance variables
   String m_name;

   public LEFilter (LEPortMaster pm, String name) {
      super(pm);
      m_name  = name;
   }

   public Object clone() {
      // Create copy
      LEFilter config = new LEFilter(m_pm,m_name);
      copyTo(config);
      return config;
   }

   public String getName() {
      return m_name;
   }

   /**
    * The new name is passed only to rule children that are already stored. A child that is created
    * later gets m_name from createConfig.
    */
   public void setName( String name ) {
      m_name = name;
      // Set the name of its children
      LEIPRules ip_rules = (LEIPRules)get(IP_RULES);
      if (ip_rules != null) {
         ip_rules.setName(m_name);
      }
      LEIPXRules ipx_rules = (LEIPXRules)get(IPX_RULES);
      if (ipx_rules != null) {
         ipx_rules.setName(m_name);
      }
      LESAPRules sap_rules = (LESAPRules)get(SAP_RULES);
      if (sap_rules != null) {
         sap_rules.setName(m_name);
      }
   }

   /**
    * Initialize config information.
    */
   void initialize() {
      // Initialize each of the children
      getConfig(IP_RULES);
      // Each getConfig call makes sure that a child exists for its key, so that all three rule
      // sets are present after initialization.
      getConfig(IPX_RULES);
      getConfig(SAP_RULES);
   }

   /**
    * Helper function to create children. Provides default initialization
    * behavior.
    *
    * @param key - filter key to create
    */
   LEConfig createConfig (String key) {
      // Create appropriate subclass instance
      LEConfig config;
      if (key.equals(IP_RULES)) {
         config = new LEIPRules(m_pm,m_name);
      }
      else if (key.equals(IPX_RULES)) {
         config = new LEIPXRules(m_pm,m_name);
      }
      else if (key.equals(SAP_RULES)) {
         config = new LESAPRules(m_pm,m_name);
      }
      else {
         // An unknown key gets a plain LEConfig, so the casts in setName assume only the three
         // rule keys are ever stored.
         config = new LEConfig(m_pm);
      }
      return config;
   }
}
