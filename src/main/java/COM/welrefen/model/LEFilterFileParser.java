package COM.welrefen.model;

import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LEVector;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.StringTokenizer;

/*
 * File: LEFilterFileParser.java
 *
 * This is a LEFilterFileParser class. It parses the filter
 * rules. 
 */
public class LEFilterFileParser 
{
  // Filters read from the file
  LEFilters m_filters = new LEFilters(null);

  // Default constructor
  public LEFilterFileParser() { }

  // Reads filters from a file
  public void readFilters(BufferedReader bf)
  {
    // Any exception not caught further down, such as one from addFilter, ends the read and the
    // remaining lines are skipped.
    try {
      String str = bf.readLine();

      while(str != null) {
        // Skip everything starting with '#', it's a comment
        if((str.startsWith("#")) || (str.length() < 3)) {
          str = bf.readLine(); 
          continue;
        }

        // Extract the characters from 3 up to 14 and check for "filter"
        // Unless it's a 'filter' rule, ignore it.
        String temp = str.substring(3, Math.min(14, str.length())).toLowerCase();

        // Characters 3 to 13 hold the second word of "add filter", "set filter", "set ipxfilter"
        // and "set sapfilter". Any other line is ignored.
        if (temp.indexOf("filter") < 0) {
          // String doesn't contain 'filter'
          str = bf.readLine();
          continue; 
        } 

        // Check what the first word was..  If it's 'add',
        // add a new filter, if 'set', then parse.
        if (str.regionMatches(true,0,"add",0,3)) {
          addFilter(str); 
        } else if (str.regionMatches(true,0,"set",0,3)) {
          parseRule(str);
        }

        str = bf.readLine();
      }
    } catch(Exception e) {
      LEDebug.getLog().logln(20, e);
    }
  }

  // A public accessor method to access the filters
  public LEFilters getFilters()
  {
    return m_filters;
  }

  // Writes filters to the file specified by the PrintWriter
  public void writeFilters(PrintWriter pw)
  {
    LEVector vct = new LEVector();

    m_filters.getCommands(vct);
    // An empty list gives -1, so nothing is written.
    int len = vct.size() - 1;

    // The last entry is not written
    for(int i = 0; i < len; i++) {
      String str = (String)vct.elementAt(i);
      pw.println(str);
    }
  }

  // Adds the specific filter into the LEFilters object. 
  private void addFilter(String str)
  {
    // Expects "add filter <name>". A shorter line throws out to readFilters and ends the read.
    StringTokenizer st = new StringTokenizer(str);

    // skip the 'add' and 'filter' words.
    st.nextToken();
    st.nextToken();

    // The next word is the name
    String filterName = st.nextToken();

    // Create a new filter object and call intialize()
    LEFilter filt = new LEFilter(null, filterName);
    filt.initialize();

    // Add the filter
    m_filters.setField(filterName, filt);
  }

  // This is the method that is called to parse the filter rule input
  // When it is called the first word must be 'set'
  private void parseRule(String str)
  {
    // Expected layout is "set <type> <name> <number> <action> [options]". A missing word is
    // logged, and only this line is lost.
    StringTokenizer st = new StringTokenizer(str);

    try {
      // The first word must be the 'set' word, skip it
      st.nextToken();

      // Now get the second word, it should tell us which type
      // of rule it is
      String ruleType = st.nextToken().toLowerCase();

      // FilterName is the third observable word
      String filterName = st.nextToken();

      // The 4th word is the rule number
      String ruleNumber = st.nextToken();

      // Here we get the filter from the m_filter table
      LEFilter tempFilt = (LEFilter)
          m_filters.getConfig(filterName);

      // Type words other than these three are parsed this far and then ignored.
      if (ruleType.equals("filter")) {
        // This is an IP filter
        // Create IPRule object
        LEIPRule iprule = new LEIPRule(null, filterName, ruleNumber);

        // now enter all the options.
        parseIPRule(iprule, st);

        // Now place this rule into Rule table
        if(tempFilt instanceof LEFilter) {
          // The rule is stored only when the filter and its rule table are found. Otherwise it is
          // parsed and discarded.
          LEIPRules rules = (LEIPRules)
              tempFilt.getConfig("ip_rule");
          if(rules instanceof LEIPRules)
            rules.setField(ruleNumber, iprule);
        }
      } else if (ruleType.equals("ipxfilter")) {
        // This is an IPX Filter
        // Create IPXRule object
        LEIPXRule ipxrule = new LEIPXRule(null, filterName, ruleNumber);

        // now enter all the options.
        parseIPXRule(ipxrule, st);

        // Now place this rule into Rule table
        if(tempFilt instanceof LEFilter) {
          LEIPXRules rules = (LEIPXRules)
              tempFilt.getConfig("ipx_rule");
          if(rules instanceof LEIPXRules)
            rules.setField(ruleNumber, ipxrule);
        }
      } else if (ruleType.equals("sapfilter")) {
        // This is a SAP Filter
        // Create SAPRule object
        LESAPRule saprule = new LESAPRule(null, filterName, ruleNumber);

        // Add all the options.
        parseSAPRule(saprule, st);

        // Now place this rule into the SAP table
        if(tempFilt instanceof LEFilter) {
          LESAPRules rules = (LESAPRules)
              tempFilt.getConfig("sap_rule");
          if(rules instanceof LESAPRules)
            rules.setField(ruleNumber, saprule);
        }
      }
    } catch (Exception e) {
      LEDebug.getLog().logln(20, e);
    }
  }

  // Parses IP rules and if necessary it also calles
  // parseIPProtocol routine
  private void parseIPRule(LEIPRule iprule, StringTokenizer st)
  {
    // Get the next token. It should be the forwarding action
    try {
      String fwd_action = st.nextToken();

      // Call the initialize method, to set all the defaults
      iprule.initialize(fwd_action);

      // A rule may stop after the action, and then the defaults from initialize stand.
      if (!st.hasMoreTokens())
        return; 

      // next token should be source IP address
      String src_ip = st.nextToken();

      // Source and destination come as a pair. If dst is missing, nextToken throws before either
      // field is set.
      String dst_ip = st.nextToken();

      // Now place these in their respectiv fields in iprule
      iprule.setField("source", src_ip);
      iprule.setField("destination", dst_ip);

      // If no more tokens then return'
      if (!st.hasMoreTokens())
        return;

      // With no protocol word the rule is plain ip, whose options are the ones udp takes.
      String temp = st.nextToken().toLowerCase();
      if (temp.equals("log")) {
        iprule.setField("log", "on");
      } else if (temp.equals("notify")) {
        iprule.setField("notify", "on");
      } else if (temp.equals("src") || temp.equals("dst")) {
        iprule.setField(temp + "_cmp", st.nextToken());
        iprule.setField(temp + "_port", st.nextToken());
      } else {
        // call the method 'parseIPProtocol' with 'temp' parameter.
        parseIPProtocol(iprule, temp, st);
        return;
      }
      parseUDPProtocol(iprule, st);
    } catch (Exception e) {
      LEDebug.getLog().logln(20, e);
    }
  }

  private void parseIPProtocol(LEIPRule iprule, String temp,
                               StringTokenizer st)
  {
    try {
      // An unknown protocol word sets nothing. Only tcp, udp and icmp read further options; for
      // the others the rest of the line is ignored.
      if (temp.equals("tcp")) {
        iprule.setField("protocol", "tcp");
        // For example, "tcp src gt 1023 dst eq 80 log" sets src_cmp gt, src_port 1023, dst_cmp eq,
        // dst_port 80 and log on.
        parseTCPProtocol(iprule,st);
      } else if (temp.equals("udp")) {
        iprule.setField("protocol", "udp");
        parseUDPProtocol(iprule,st);
      } else if (temp.equals("icmp")) {
        iprule.setField("protocol", "icmp");
        parseICMPProtocol(iprule, st);
      } else if (temp.equals("ip")) {
        iprule.setField("protocol", "ip");
      } else if (temp.equals("protocol")) {
        // "protocol <n>" stores protocol "protocol" and protocol_number "<n>".
        String proto_number = st.nextToken();

        iprule.setField("protocol", "protocol");
        iprule.setField("protocol_number", proto_number);
      } else if (temp.equals("esp")) {
        iprule.setField("protocol", "esp");
      } else if (temp.equals("ah")) {
        iprule.setField("protocol", "ah");
      } else if (temp.equals("ipip")) {
        iprule.setField("protocol", "ipip");
      }
    } catch (Exception e) { 
      LEDebug.getLog().logln(20, e);
    }
  }

  /**
   * Consumes one option per call and recurses until the tokens run out. Unknown words are skipped,
   * and recursion depth grows with the number of options.
   */
  private void parseTCPProtocol(LEIPRule iprule, StringTokenizer st)
  {
    // Return if there are no more tokens.
    if (!st.hasMoreElements())
      return;

    try {

      String temp = st.nextToken().toLowerCase();

      // This is a substring match, so "estab" and "established" both set it.
      if (temp.indexOf("estab") > -1) {
        iprule.setField("estab", "on");
      } else if (temp.equals("log")) {
        iprule.setField("log", "on");
      } else if (temp.equals("notify")) {
        iprule.setField("notify", "on");
      } else if (temp.equals("src")) {
        // Takes two words, comparator then port. If the port is missing, the comparator is still
        // consumed and neither field is set.
        String src_cmp = st.nextToken();
        String src_port = st.nextToken();

        iprule.setField("src_cmp", src_cmp);
        iprule.setField("src_port", src_port);
      } else if (temp.equals("dst")) {
        String dst_cmp = st.nextToken();
        String dst_port = st.nextToken();

        iprule.setField("dst_cmp", dst_cmp);
        iprule.setField("dst_port", dst_port);
      }
    } catch (Exception e) { 
      LEDebug.getLog().logln(20, e);
    }

    // The call is outside the try, so a logged error does not stop the remaining options.
    parseTCPProtocol(iprule,st);
  }

  /**
   * Uses the same one-option-per-call scheme as parseTCPProtocol, without 'estab'.
   */
  private void parseUDPProtocol(LEIPRule iprule, StringTokenizer st)
  {
    // Return if there are no more tokens.
    if (!st.hasMoreElements())
      return;

    try {

      String temp = st.nextToken().toLowerCase();

      if (temp.equals("log")) {
        iprule.setField("log", "on");
      } else if (temp.equals("notify")) {
        iprule.setField("notify", "on");
      } else if (temp.equals("src")) {
        String src_cmp = st.nextToken();
        String src_port = st.nextToken();

        iprule.setField("src_cmp", src_cmp);
        iprule.setField("src_port", src_port);
      } else if (temp.equals("dst")) {
        String dst_cmp = st.nextToken();
        String dst_port = st.nextToken();

        iprule.setField("dst_cmp", dst_cmp);
        iprule.setField("dst_port", dst_port);
      }
    } catch (Exception e) { 
      LEDebug.getLog().logln(20, e);
    }

    parseUDPProtocol(iprule,st);
  }

  /**
   * Uses the same recursive scheme. 'type' takes one value word.
   */
  private void parseICMPProtocol(LEIPRule iprule, StringTokenizer st)
  {
    // Return if there are no more tokens.
    if (!st.hasMoreElements())
      return;

    try {

      String temp = st.nextToken().toLowerCase();

      if (temp.equals("log")) {
        iprule.setField("log", "on");
      } else if (temp.equals("notify")) {
        iprule.setField("notify", "on");
      } else if (temp.equals("type")) {
        String itype = st.nextToken();

        iprule.setField("type", itype);
      }
    } catch (Exception e) { 
      LEDebug.getLog().logln(20, e);
    }

    parseICMPProtocol(iprule,st);
  }

  private void parseIPXRule(LEIPXRule ipxrule, StringTokenizer st)
  {
    // Get the next token. It should be the forwarding action
    try {
      String fwd_action = st.nextToken();

      // Call the initialize method, to set all the defaults
      ipxrule.initialize(fwd_action);

      if (!st.hasMoreElements())
        return;

      // Now add all the options.
      parseIPXOptions(ipxrule, st);
    } catch (Exception e) { 
      LEDebug.getLog().logln(20, e);
    }
  }

  /**
   * Reads one keyword per call, then recurses. Net and host keywords take one value; socket
   * keywords take a comparator and a socket.
   */
  private void parseIPXOptions(LEIPXRule ipxrule, StringTokenizer st)
  {
    // Return if there are no more tokens.
    if (!st.hasMoreElements())
      return;

    try {

      String temp = st.nextToken().toLowerCase();

      if (temp.equals("srcnet")) {
        String src_net = st.nextToken();
        ipxrule.setField("src_net", src_net);
      } else if (temp.equals("srchost")) {
        String src_host = st.nextToken();
        ipxrule.setField("src_host", src_host);
      } else if (temp.equals("srcsocket")) {
        String src_cmp = st.nextToken();
        String src_sock = st.nextToken();

        ipxrule.setField("src_cmp", src_cmp);
        ipxrule.setField("src_socket", src_sock);
      } else if (temp.equals("dstnet")) {
        String dst_net = st.nextToken();
        ipxrule.setField("dst_net", dst_net);
      } else if (temp.equals("dsthost")) {
        String dst_host = st.nextToken();
        ipxrule.setField("dst_host", dst_host);
      } else if (temp.equals("dstsocket")) {
        String dst_cmp = st.nextToken();
        String dst_socket = st.nextToken();

        ipxrule.setField("dst_cmp", dst_cmp);
        ipxrule.setField("dst_socket", dst_socket);
      }
    } catch (Exception e) { 
      LEDebug.getLog().logln(20, e);
    }

    parseIPXOptions(ipxrule, st);
  }

  private void parseSAPRule(LESAPRule saprule, StringTokenizer st)
  {
    // Get the next token. It should be the forwarding action
    try {
      // Exceptions here are dropped without a log entry, unlike in parseIPRule and parseIPXRule.
      String fwd_action = st.nextToken();

      // Call the initialize method, to set all the defaults
      saprule.initialize(fwd_action);

      if (!st.hasMoreTokens())
        return;

      // Now add all the options.
      parseSAPOptions(saprule, st);
    } catch (Exception e) { }
  }

  /**
   * server, network and host take one value, and socket takes a comparator and a socket. Unknown
   * words are skipped.
   */
  private void parseSAPOptions(LESAPRule saprule, StringTokenizer st)
  {
    // Return if there are no more tokens.
    if (!st.hasMoreTokens())
      return;

    try {

      String temp = st.nextToken().toLowerCase();

      if (temp.equals("server")) {
        String server = st.nextToken();
        saprule.setField("server", server);
      } else if (temp.equals("network")) {
        String network = st.nextToken();
        saprule.setField("network", network);
      } else if (temp.equals("host")) {
        String node = st.nextToken();
        saprule.setField("host", node);
      } else if (temp.equals("socket")) {
        String cmp = st.nextToken();
        String socket = st.nextToken();

        saprule.setField("cmp", cmp);
        saprule.setField("socket", socket);
      }
    } catch (Exception e) { 
      LEDebug.getLog().logln(20, e);
    }

    parseSAPOptions(saprule, st);
  }
}
