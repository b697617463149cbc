/*
 * Fetches one kind of port master data as a stream of entity records and writes it into the
 * matching config object. The top Parse sends a get-entity request for the key, passes each
 * response's tokens to the per-key parser, and reads further responses while that parser reports
 * more. Each per-key parser reads attribute codes; each code is followed by a quoted string,
 * except MORE, which is followed by an integer. The last selected entry (route, area, line and so
 * on) receives the values that follow, and that selection starts empty in every chunk.
 */
package COM.welrefen.model;

import COM.welrefen.backend.LEDSSPortMaster;
import COM.welrefen.backend.LEPMAttribute;
import COM.welrefen.backend.LEPMEntity;
import COM.welrefen.backend.LESendResponse;
import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LETokenizer;

import java.util.StringTokenizer;

/*
 * A PM entity parser
 */
public class LEPMEntityParser {
	/*
	 * Parse the returned data
	 */
	public static boolean Parse(String dataType, LEDSSPortMaster dss,
			LEPortMaster pm) {
		LESendResponse resp;
		boolean success = true;
		LEConfig config;

		try {
			config = pm.getConfig(dataType);
			// Each chunk of a host table adds to the list, so it is emptied once, before the first.
			if (config instanceof LEHosts)
				((LEHosts) config).clearList();
			// The request carries the key's length as a short, followed by the key itself.
			resp = dss.send(LEDSSPortMaster.OP_GET_ENTITY, (short) dataType
					.length(), dataType, true);
			if (!resp.successful())
				success = false;

			// Looping stops on a failed response, or when the chunk parser returns false. It
			// returns false for an unknown key, at a MORE marker without THERES_MORE, or after an
			// exception.
			while (success && Parse(dataType, config, resp.getStreamTok())) {
				resp = dss.recv(true);
				if (!resp.successful())
					success = false;
			}
		} catch (Exception e) {
			// Any exception makes the fetch a failure, but execution still reaches dss.done below.
			LEDebug.getLog().logln(20, e);
			success = false;
		}

		// Runs after success, a failed response or an exception alike.
		dss.done();
		return success;
	}

	/**
	 * Dispatches on the key. An unknown key returns false, so the caller reads no further
	 * responses.
	 */
	public static boolean Parse(String key, LEConfig config, LETokenizer tok) {
		if (key.equals(LEPortMaster.SYSLOG))
			return ParseSyslog(config, tok);
		else if (key.equals(LEPortMaster.SNMP))
			return ParseSNMP(config, tok);
		else if (key.equals(LEPortMaster.OSPF))
			return ParseOSPF(config, tok);
		else if (key.equals(LEPortMaster.OSPF_AREAS))
			return ParseOSPFAreas(config, tok);
		else if (key.equals(LEPortMaster.ROUTES))
			return ParseRoutes(config, tok);
		else if (key.equals(LEPortMaster.HOSTS))
			return ParseHosts(config, tok);
		else if (key.equals(LEPortMaster.MODEMS))
			return ParseModems(config, tok);
		else if (key.equals(LEPortMaster.LINES))
			return ParseLines(config, tok);
		else if (key.equals(LEPortMaster.SUB_IS))
			return ParseSubInterface(config, tok);
		return false;
	}

	/*
	 * Parse routes
	 */
	public static boolean ParseRoutes(LEConfig config, LETokenizer tok) {
		boolean more = false;
		try {
			LERoute route = null;
			for (boolean done = false; !done;) {
				// Each pass reads one attribute code and then its value. Unknown codes still
				// consume a quoted string so the tokens stay aligned.
				int attribute = tok.getNextInt();
				String tmp;
				switch (attribute) {
				case LEPMAttribute.DESTINATION:
					tmp = tok.getNextQuotedString();
					// Selects or creates the route keyed by its destination; later attributes in
					// this chunk apply to it.
					route = (LERoute) config.getConfig(tmp);
					break;

				case LEPMEntity.ROUTES:
					tmp = tok.getNextQuotedString();
					// An empty entity header leaves the current route selection unchanged.
					if (tmp.length() > 0)
						route = (LERoute) config.getConfig(tmp);
					break;

				case LEPMAttribute.GATEWAY:
				case LEPMAttribute.SOURCE:
				case LEPMAttribute.TYPE:
				case LEPMAttribute.METRIC:
				case LEPMAttribute.INTERFACE:
				case LEPMAttribute.ROUTE_SLD:
				case LEPMAttribute.CHANGED:
				case LEPMAttribute.OBSOLETE:
					// Values are lowercased and stored under the decimal string of the attribute
					// code, so code n goes to key Integer.toString(n). Values arriving before any
					// route is selected are dropped.
					tmp = tok.getNextQuotedString().toLowerCase();
					if (route != null) {
						route.setField(Integer.toString(attribute), tmp);
					}
					break;

				case LEPMAttribute.MORE:
					done = true;
					// Only THERES_MORE after MORE asks for another chunk; any other number ends
					// the fetch.
					more = (tok.getNextInt() == LEPMAttribute.THERES_MORE);
					break;

				default:
					tok.getNextQuotedString();
					LEDebug.getLog().logln(20,
							"Bad Routes attribute: " + attribute);
				}
			}
		} catch (Exception e) {
			// A tokenizer or cast failure is logged and returns false, which ends the fetch with
			// whatever was already stored.
			LEDebug.getLog().logln(20, e);
		}

		return more;
	}

	/*
	 * Parse syslog
	 */
	public static boolean ParseSyslog(LEConfig config, LETokenizer tok) {
		boolean more = false;
		try {
			String log = null;
			for (boolean done = false; !done;) {
				int attribute = tok.getNextInt();
				String facility;
				switch (attribute) {
				case LEPMAttribute.FACILITY:
					facility = tok.getNextQuotedString();
					if (log != null)
						config.setField(log, facility);
					break;

				case LEPMAttribute.LOG_TYPE:
					log = tok.getNextQuotedString();
					break;

				case LEPMEntity.SYSLOG:
					String tmp = tok.getNextQuotedString();
					if (tmp.length() > 0) {
						log = tmp;
					}
					break;

				case LEPMAttribute.MORE:
					done = true;
					more = (tok.getNextInt() == LEPMAttribute.THERES_MORE);
					break;

				default:
					tok.getNextQuotedString();
					LEDebug.getLog().logln(20,
							"Bad SYSLOG attribute: " + attribute);
				}
			}
		} catch (Exception e) {
			LEDebug.getLog().logln(20, e);
		}

		return more;
	}

	/*
	 * Parse snmp
	 */
	public static boolean ParseSNMP(LEConfig config, LETokenizer tok) {
		boolean more = false;
		try {
			LESNMPHosts hosts = null;
			String key = null;
			for (boolean done = false; !done;) {
				int attribute = tok.getNextInt();
				int count;
				String name;
				switch (attribute) {
				case LEPMAttribute.HOSTNAME:
					name = tok.getNextQuotedString();
					// Reverse lookup names are turned back into dotted addresses before being
					// added.
					if (name.endsWith(".in-addr.arpa"))
						name = fixHostname(name);
					if (hosts != null)
						hosts.addField(name);
					break;

				case LEPMAttribute.COUNT:
					count = tok.getNextInt();
					// The count picks how hosts are restricted: -1 means any host, 0 means none,
					// and any other value means specified hosts. The matching word goes to
					// readtype or writetype, depending on the last community seen.
					switch (count) {
					case -1:
						if (key != null)
							config.setField(key, "any");
						if (hosts != null)
							hosts.setType(LESNMPHosts.ANY);
						break;

					case 0:
						if (key != null)
							config.setField(key, "none");
						if (hosts != null)
							hosts.setType(LESNMPHosts.NONE);
						break;

					default:
						if (key != null)
							config.setField(key, "specified");
						if (hosts != null)
							hosts.setType(LESNMPHosts.SPECIFIED);
					}
					break;

				case LEPMAttribute.STATUS:
					tok.getNextQuotedString();
					break;

				case LEPMAttribute.READ_COMMUNITY:
					config.setField("read", tok.getNextQuotedString());
					// Selecting the read host list clears it, so the names listed after the
					// community replace earlier ones. WRITE_COMMUNITY does the same for writehost.
					hosts = (LESNMPHosts) config.getConfig("readhost");
					hosts.clearList();
					key = "readtype";
					break;

				case LEPMAttribute.WRITE_COMMUNITY:
					config.setField("write", tok.getNextQuotedString());
					hosts = (LESNMPHosts) config.getConfig("writehost");
					hosts.clearList();
					key = "writetype";
					break;

				case LEPMAttribute.SYSNAME:
					config.setField("sysname", tok.getNextQuotedString());
					break;

				case LEPMAttribute.MORE:
					done = true;
					more = (tok.getNextInt() == LEPMAttribute.THERES_MORE);
					break;

				case LEPMEntity.SNMP:
					tok.getNextQuotedString();
					break;

				default:
					tok.getNextQuotedString();
					LEDebug.getLog().logln(20,
							"Bad SNMP attribute: " + attribute);
				}
			}
		} catch (Exception e) {
			LEDebug.getLog().logln(20, e);
		}

		return more;
	}

	/*
	 * Turn the first four labels of a reverse lookup name back into a
	 * dotted address
	 */
	static String fixHostname(String name) {
		StringBuffer buf = new StringBuffer();
		StringTokenizer tz = new StringTokenizer(name, ".");
		buf.insert(0, tz.nextToken());
		buf.insert(0, '.');
		buf.insert(0, tz.nextToken());
		buf.insert(0, '.');
		buf.insert(0, tz.nextToken());
		buf.insert(0, '.');
		buf.insert(0, tz.nextToken());

		return buf.toString();
	}

	/*
	 * Parse OSPF
	 */
	public static boolean ParseOSPF(LEConfig config, LETokenizer tok) {
		boolean more = false;
		try {
			for (boolean done = false; !done;) {
				int attribute = tok.getNextInt();
				String tmp;
				switch (attribute) {
				case LEPMAttribute.PRIORITY:
				case LEPMAttribute.ROUTER_ID:
					tmp = tok.getNextQuotedString();
					if (config != null) {
						// Priority and router ID are stored as received, not lowercased, under the
						// attribute code's decimal string.
						config.setField(Integer.toString(attribute), tmp);
					}
					break;

				case LEPMAttribute.MORE:
					done = true;
					more = (tok.getNextInt() == LEPMAttribute.THERES_MORE);
					break;

				case LEPMEntity.OSPF:
					tok.getNextQuotedString();
					break;

				default:
					tok.getNextQuotedString();
					LEDebug.getLog().logln(20,
							"Bad OSPF attribute: " + attribute);
				}
			}
		} catch (Exception e) {
			LEDebug.getLog().logln(20, e);
		}

		return more;
	}

	/*
	 * Parse the OSPF Areas
	 */
	public static boolean ParseOSPFAreas(LEConfig config, LETokenizer tok) {
		boolean more = false;
		try {
			LEOSPFArea area = null;
			LENetworkRanges ranges = null;
			String advertise = null;
			for (boolean done = false; !done;) {
				int attribute = tok.getNextInt();
				String tmp;
				switch (attribute) {
				case LEPMAttribute.IP_ADDRESS:
					tmp = tok.getNextQuotedString();
					// Selecting an area also selects its "range" sub-config, which receives the
					// network ranges that follow.
					area = (LEOSPFArea) config.getConfig(tmp);
					ranges = (LENetworkRanges) area.getConfig("range");
					break;

				case LEPMAttribute.COUNT:
					tmp = tok.getNextQuotedString();
					// The count is only checked as a number; a non-numeric count throws and ends
					// this chunk.
					Integer.parseInt(tmp);
					break;

				case LEPMAttribute.MORE:
					done = true;
					more = (tok.getNextInt() == LEPMAttribute.THERES_MORE);
					break;

				case LEPMAttribute.AUTH_ID:
					tmp = tok.getNextQuotedString();
					if (area != null) {
						area.setField("AuthID", tmp);
					}
					break;

				case LEPMAttribute.AUTH_TYPE:
					tmp = tok.getNextQuotedString();
					if (area != null) {
						// Any type other than md5 or none is stored as password.
						if (tmp.equalsIgnoreCase("md5"))
							area.setField("AuthType", "md5");
						else if (tmp.equalsIgnoreCase("none"))
							area.setField("AuthType", "none");
						else
							area.setField("AuthType", "password");
						// For types other than md5, AuthID and AuthKey are cleared, so an AUTH_ID
						// or AUTH_KEY that came before AUTH_TYPE in the stream is wiped. The
						// password field is cleared for every type.
						if (!tmp.equalsIgnoreCase("md5")) {
							area.setField("AuthID", "");
							area.setField("AuthKey", "");
						}
						area.setField("password", "");
					}
					break;

				case LEPMAttribute.AUTH_KEY:
					tmp = tok.getNextQuotedString();
					if (area != null)
						area.setField("AuthKey", tmp);
					break;

				case LEPMAttribute.AREA_TYPE:
					tmp = tok.getNextQuotedString();
					if (area != null) {
						// Any area type other than external or stub is stored as nssa.
						if (tmp.equalsIgnoreCase("external"))
							area.setField("AreaType", "external");
						else if (tmp.equalsIgnoreCase("stub"))
							area.setField("AreaType", "stub");
						else
							area.setField("AreaType", "nssa");
					}
					break;

				case LEPMAttribute.NETWORK_RANGE:
					tmp = tok.getNextQuotedString();
					// Each range is stored with the most recent ADVERTISE value, which stays in
					// force for later ranges in the chunk. Ranges that arrive before any ADVERTISE
					// are dropped.
					if (ranges != null && advertise != null)
						ranges.setField(tmp, advertise);
					break;

				case LEPMAttribute.ADVERTISE:
					advertise = tok.getNextQuotedString();
					break;

				case LEPMEntity.OSPFAREA:
					tmp = tok.getNextQuotedString();
					// An empty or "0" area header leaves the current area selection as it is.
					if (tmp.length() > 0 && !tmp.equals("0")) {
						area = (LEOSPFArea) config.getConfig(tmp);
						ranges = (LENetworkRanges) area.getConfig("range");
					}
					break;

				default:
					tok.getNextQuotedString();
					LEDebug.getLog().logln(20,
							"Bad OSPF Area attribute: " + attribute);
				}
			}
		} catch (Exception e) {
			LEDebug.getLog().logln(20, e);
		}

		return more;
	}

	/*
	 * Parse the Hosts
	 */
	public static boolean ParseHosts(LEConfig config, LETokenizer tok) {
		boolean more = false;

		try {
			// The cast sits inside the try, so a config of another type is logged and ends the
			// fetch.
			LEHosts hosts = (LEHosts) config;
			String ipaddress = null;
			for (boolean done = false; !done;) {
				int attribute = tok.getNextInt();
				String tmp;
				String hostname;
				switch (attribute) {
				case LEPMAttribute.IP_ADDRESS:
					// The address stays set, so each following HOSTNAME adds its own host entry
					// with this address; two names after one address give two entries.
					ipaddress = tok.getNextQuotedString();
					break;

				case LEPMAttribute.HOSTNAME:
					hostname = tok.getNextQuotedString();
					if (ipaddress != null) {
						// addConfig appends a new host entry. The top Parse cleared the list once,
						// before the first chunk.
						LEHost host = (LEHost) hosts.addConfig();
						host.setField("address", ipaddress);
						host.setField("hostname", hostname);
					}
					break;

				case LEPMAttribute.MORE:
					done = true;
					more = (tok.getNextInt() == LEPMAttribute.THERES_MORE);
					break;

				case LEPMEntity.HOSTS:
					tmp = tok.getNextQuotedString();
					if (tmp.length() > 0)
						ipaddress = tmp;
					break;

				default:
					tok.getNextQuotedString();
					LEDebug.getLog().logln(20,
							"Bad Hosts attribute: " + attribute);
				}
			}
		} catch (Exception e) {
			LEDebug.getLog().logln(20, e);
		}

		return more;
	}

	/*
	 * Parse the Modem states
	 */
	public static boolean ParseModems(LEConfig config, LETokenizer tok) {
		boolean more = false;
		try {
			String name = null;
			for (boolean done = false; !done;) {
				int attribute = tok.getNextInt();
				String tmp;
				switch (attribute) {
				case LEPMAttribute.MODEM_PORT:
					// Modem state keys are the port prefixed with "M", so port "3" gives field
					// "M3".
					name = "M" + tok.getNextQuotedString();
					break;

				case LEPMAttribute.MORE:
					done = true;
					more = (tok.getNextInt() == LEPMAttribute.THERES_MORE);
					break;

				case LEPMEntity.MODEMS:
					tmp = tok.getNextQuotedString();
					if (tmp.length() > 0)
						name = "M" + tmp;
					break;

				case LEPMAttribute.MODEM_STATE:
					tmp = tok.getNextQuotedString();
					if (name != null)
						config.setField(name, tmp);
					break;

				default:
					tok.getNextQuotedString();
					LEDebug.getLog().logln(20,
							"Bad Modems attribute: " + attribute);
				}
			}
		} catch (Exception e) {
			LEDebug.getLog().logln(20, e);
		}

		return more;
	}

	/*
	 * Parse the Port Page Data
	 */
	public static boolean ParseLines(LEConfig config, LETokenizer tok) {
		boolean more = false;
		try {
			LELine line = null;
			LEGroups groups = null;
			LEGroup group = null;
			for (boolean done = false; !done;) {
				int attribute = tok.getNextInt();
				String tmp;
				switch (attribute) {
				case LEPMAttribute.DEVICE_NUMBER:
					// Lines are keyed "line" plus the device number, and selecting a line also
					// selects its "groups" sub-config.
					tmp = "line" + tok.getNextQuotedString();
					line = (LELine) config.getConfig(tmp);
					groups = (LEGroups) line.getConfig("groups");
					break;

				case LEPMAttribute.STATUS:
				case LEPMAttribute.FRAMING:
				case LEPMAttribute.ENCODING:
				case LEPMAttribute.PCM:
				case LEPMAttribute.CONFIG:
				case LEPMAttribute.SIGNALING:
				case LEPMAttribute.LOOPBACK:

					tmp = tok.getNextQuotedString().toLowerCase();
					if (line != null) {
						line.setField(Integer.toString(attribute), tmp);
					}
					break;

				case LEPMAttribute.GROUP:
					tmp = tok.getNextQuotedString();
					// The group is looked up in the current line's groups and stays selected until
					// the next GROUP attribute, even across a new line.
					if (groups != null) {
						group = (LEGroup) groups.getConfig(tmp);
					}
					break;

				case LEPMAttribute.SPEED:
				case LEPMAttribute.AGGREGATE_SPEED:
				case LEPMAttribute.CHANNELS:
					tmp = tok.getNextQuotedString().toLowerCase();
					// Speed and channel values are lowercased and stored on the current group
					// under the attribute code's decimal string.
					if (group != null) {
						group.setField(Integer.toString(attribute), tmp);
					}
					break;

				case LEPMAttribute.GROUP_COUNT:
					tok.getNextQuotedString();
					break;

				case LEPMAttribute.MORE:
					done = true;
					more = (tok.getNextInt() == LEPMAttribute.THERES_MORE);
					break;

				case LEPMEntity.LINES:
					tmp = tok.getNextQuotedString();
					if (tmp.length() > 0) {
						line = (LELine) config.getConfig("line" + tmp);
						groups = (LEGroups) line.getConfig("groups");
					}
					break;

				default:
					tok.getNextQuotedString();
					LEDebug.getLog().logln(20,
							"Bad Lines attribute: " + attribute);
				}
			}
		} catch (Exception e) {
			LEDebug.getLog().logln(20, e);
		}

		return more;
	}

	/*
	 * Parse subinterface Page Data
	 */
	public static boolean ParseSubInterface(LEConfig config, LETokenizer tok) {
		boolean more = false;
		// This cast is outside the try, so a mismatched config throws up to the top Parse, which
		// logs it and fails the fetch.
		LESubInterfaces sub_is = (LESubInterfaces) config;
		LESubInterface sub = null;
		boolean done = false;
		try {
			while (!done) {
				int attribute = tok.getNextInt();
				String tmp = "";
				switch (attribute) {
				case LEPMAttribute.IP_ADDRESS:
					tmp = tok.getNextQuotedString();
					if (sub != null)
						sub.setField("ipaddress", tmp);
					break;

				case LEPMAttribute.NETMASK:
					tmp = tok.getNextQuotedString();
					if (sub != null)
						sub.setField("netmask", tmp);
					break;

				case LEPMAttribute.BROADCAST_ADDRESS:
					tmp = tok.getNextQuotedString();
					if (sub != null)
						sub.setField("broadcast", tmp);
					break;

				case LEPMAttribute.MORE:
					done = true;
					more = (tok.getNextInt() == LEPMAttribute.THERES_MORE);
					break;

				case LEPMAttribute.ETHER_PORTNAME:
					tmp = tok.getNextQuotedString();
					if (sub != null)
						sub.setField("portname", tmp);
					break;

				case LEPMAttribute.NAME:
					tmp = tok.getNextQuotedString();
					// NAME and a non-empty header both select or create the sub-interface that
					// receives the address, netmask, broadcast and port name values.
					sub = (LESubInterface) sub_is.getConfig(tmp);
					break;

				case LEPMEntity.SUBINTERFACE:
					tmp = tok.getNextQuotedString();
					if (tmp.length() > 0) {
						sub = (LESubInterface) sub_is.getConfig(tmp);
					}
					break;

				default:
					tok.getNextQuotedString();
					LEDebug.getLog().logln(20,
							"Bad Lines attribute: " + attribute);
				}
			}
		} catch (Exception e) {
			LEDebug.getLog().logln(20, e);
		}

		return more;
	}
}
