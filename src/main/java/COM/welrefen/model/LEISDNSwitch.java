package COM.welrefen.model;

/*
 * Class to manage BRI and PRI ISDN switchs
 *
 */

public class LEISDNSwitch
{
  /**
   * Every slot of all four arrays is filled in the static block; lookups call equals on each entry
   * up to a match.
   */
  static final public int BRI_NUM = 8;
  static final public int PRI_NUM = 7;

  /**
   * Types and labels are parallel arrays: index i of one belongs with index i of the other.
   */
  static final String[] s_BRIswitches = new String[BRI_NUM];
  static final String[] s_BRIswitchLabels = new String[BRI_NUM];

  static final String[] s_PRIswitches = new String[PRI_NUM];
  static final String[] s_PRIswitchLabels = new String[PRI_NUM];


  static
  {
    s_BRIswitches[0] = new String("ni-1");
    s_BRIswitchLabels[0] = new String("National ISDN-1 (NI-1)");
    s_PRIswitches[0] = new String("ni-2");
    s_PRIswitchLabels[0] = new String("National ISDN-2 (NI-2)");

    // BRI and PRI hold the same switch only at indexes 1, 5 and 6. At 2 and 3 they differ, so an
    // index from one list cannot be used in the other.
    s_BRIswitches[1] = s_PRIswitches[1] = new String("dms-100");
    s_BRIswitchLabels[1] = s_PRIswitchLabels[1] = new String("Northern Telecom DMS-100");

    s_PRIswitches[2] = new String("att-4ess");
    s_PRIswitchLabels[2] = new String("AT&T 4ESS");
    s_BRIswitches[2] = new String("att-5ess");
    s_BRIswitchLabels[2] = new String("AT&T 5ESS");

    s_PRIswitches[3] = new String("att-5ess");
    s_PRIswitchLabels[3] = new String("AT&T 5ESS");
    s_BRIswitches[3] = new String("5ess-ptp");
    s_BRIswitchLabels[3] = new String("AT&T 5ESS Point to point");

    s_PRIswitches[4] = new String("net5");
    s_PRIswitchLabels[4] = new String("European ISDN Net5");
    s_BRIswitches[4] = new String("net3");
    s_BRIswitchLabels[4] = new String("European ISDN Net3");

    s_PRIswitches[5] = s_BRIswitches[5] = new String("ntt");
    s_PRIswitchLabels[5] = s_BRIswitchLabels[5] = new String("Japan NTT");

    s_PRIswitches[6] = s_BRIswitches[6] = new String("kdd");
    s_PRIswitchLabels[6] = s_BRIswitchLabels[6] = new String("Japan KDD");

    s_BRIswitches[7] = new String("vn4");
    // This label ends with a space, and lookups by label compare exactly.
    s_BRIswitchLabels[7] = new String("France VN4 ");
  }


  /**
    * Returns the switch type given the label (localized string), empty string
    * if not found.
    * @param switch_label Label found in LEPortMaster.SWITCH label
    * @return switch type (ni-1...), empty string if not found.
    */
  public static String GetBRISwitchType(String switch_label)
  {
    int num = -1;
    boolean found = false;
    int i = 0;
    String switch_type;

    try
    {
      // The loop stops at the first match; with no match num stays -1.
      for ( ; i < BRI_NUM && !found; i++)
      {
        String label = s_BRIswitchLabels[i];
        if (label.equals(switch_label)) {
          num = i;
          found = true;
        }
      }

      if (num < BRI_NUM)
      {
        // an index of -1 throws and ends up in the catch below
        switch_type = s_BRIswitches[num];
      }
      else
      {
        // could not find it
        switch_type = new String("");
      }
    }
    catch (Exception exception)
    {
      // An unknown or null label ends up here and yields an empty string.
      switch_type = new String("");
    }

    return switch_type;
  }


  /**
    * Returns the switch type given the switch's index
    * @param index index of the switch
    * @return the switch type
    */
  public static String GetBRISwitchType(int index)
  {
    // No fallback here: an index outside 0 to BRI_NUM - 1 throws.
    return s_BRIswitches[index];
  }


  /**
    * Returns the switch label given the switch type
    * @param switch_type i.e. ni-1, 5ess-ptp...
    * @return BRI switch label, returns empty string if not found.
    */
  public static String GetBRISwitchLabel(String switch_type)
  {
    int num = -1;
    boolean found = false;
    int i = 0;
    String switch_label;

    try
    {
      for ( ; i < BRI_NUM && !found; i++)
      {
        String type = s_BRIswitches[i];
        if (type.equals(switch_type)) {
          num = i;
          found = true;
        }
      }

      // Both bounds are checked, so a miss returns an empty string without throwing.
      if (num > -1 && num < BRI_NUM)
      {
        // found
        switch_label = s_BRIswitchLabels[num];
      }
      else
      {
        // could not find it
        switch_label = new String("");
      }
    }
    catch (Exception exception)
    {
      switch_label = new String("");
    }

    return switch_label;
  }


  /**
    * Returns the switch label given the switch's index
    * @param index index of the switch
    * @return the switch label
    */
  public static String GetBRISwitchLabel(int index)
  {
    // An index outside 0 to BRI_NUM - 1 throws.
    return s_BRIswitchLabels[index];
  }



  /**
    * Returns the PRI switch type given the label (localized string), empty string
    * if not found.
    * @param switch_label Label found in LEPortMaster.SWITCH label
    * @return switch type (ni-1...), empty string if not found.
    */
  public static String GetPRISwitchType(String switch_label)
  {
    int num = -1;
    boolean found = false;
    int i = 0;
    String switch_type;

    try
    {
      for ( ; i < PRI_NUM && !found; i++)
      {
        String label = s_PRIswitchLabels[i];
        if (label.equals(switch_label)) {
          num = i;
          found = true;
        }
      }

      if (num < PRI_NUM)
      {
        // an index of -1 throws and ends up in the catch below
        switch_type = s_PRIswitches[num];
      }
      else
      {
        // could not find it
        switch_type = new String("");
      }
    }
    catch (Exception exception)
    {
      switch_type = new String("");
    }

    return switch_type;
  }


  /**
    * Returns the PRI switch type given the switch's index
    * @param index index of the switch
    * @return the switch type
    */
  public static String GetPRISwitchType(int index)
  {
    // An index outside 0 to PRI_NUM - 1 throws.
    return s_PRIswitches[index];
  }


  /**
    * Returns the PRI switch label given the switch type
    * @param switch_type i.e. ni-2, 5ess-ptp...
    * @return PRI switch label, returns empty string if not found.
    */
  public static String GetPRISwitchLabel(String switch_type)
  {
    int num = -1;
    boolean found = false;
    int i = 0;
    String switch_label;

    try
    {
      for ( ; i < PRI_NUM && !found; i++)
      {
        String type = s_PRIswitches[i];
        if (type.equals(switch_type)) {
          num = i;
          found = true;
        }
      }

      if (num > -1 && num < PRI_NUM)
      {
        // found
        switch_label = s_PRIswitchLabels[num];
      }
      else
      {
        // could not find it
        switch_label = new String("");
      }
    }
    catch (Exception exception)
    {
      switch_label = new String("");
    }

    return switch_label;
  }


  /**
    * Returns the PRI switch label given the switch's index
    * @param index index of the switch
    * @return the switch label
    */
  public static String GetPRISwitchLabel(int index)
  {
    // An index outside 0 to PRI_NUM - 1 throws.
    return s_PRIswitchLabels[index];
  }


  /**
    * Check if you need to set the service SPIDS (spid1, 2, 3)
    * @param switch_type
    * @return true if you need to set them, false if not
    */
  public static boolean NeedSPIDs(String switch_type)
  {
    // A null type throws. The empty string returned by failed lookups gives false.
    if (switch_type.equals("att-5ess") ||
       switch_type.equals("ni-1") ||
       switch_type.equals("dms-100"))
      return true;

    return false;
  }


  /**
    * Check if you need the service 1 directory (dir1 commmand)
    * @param switch_type
    * @return true if you need to set it, false if not
    */
  public static boolean Need1Dir(String switch_type)
  {
    if (switch_type.equals("5ess-ptp"))
      return true;

    return false;
  }


  /**
    * Check if the specified type is actually a US type of switch
    * @param switch_type
    * @return true is this is one of the US switch
    */
  public static boolean IsUSSwitch(String switch_type)
  {
    // Here "US" means exactly the four types accepted by the two checks: att-5ess, ni-1, dms-100
    // and 5ess-ptp.
    if (NeedSPIDs(switch_type) || Need1Dir(switch_type))
      return true;

    return false;
  }

}
