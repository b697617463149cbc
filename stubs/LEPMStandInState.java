/*
 * Part of the PortMaster stand-in: a plain stand-in for the PortMaster device (a network access
 * server), used to run pmdial and the library against something on this machine. Not the device.
 *
 * Holds the unit's state, loaded from a data file of sections:
 *   [type]  or  [type name]      starts a section
 *   key = value                  a field of the current section (value may hold spaces)
 *   # ...                        a comment
 * Sections keep the order of the file, and fields the order of their section.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class LEPMStandInState
{
	public static class Section
	{
		public final String m_type;
		public final String m_name;
		public final LinkedHashMap<String, String> m_fields = new LinkedHashMap<String, String>();

		Section(String type, String name)
		{
			m_type = type;
			m_name = name;
		}

		public String get(String key)
		{
			return m_fields.get(key);
		}

		public String get(String key, String def)
		{
			String value = m_fields.get(key);
			return value == null ? def : value;
		}

		public void put(String key, String value)
		{
			m_fields.put(key, value);
		}
	}

	final List<Section> m_sections = new ArrayList<Section>();

	public static LEPMStandInState Load(String path) throws IOException
	{
		LEPMStandInState state = new LEPMStandInState();
		BufferedReader in = new BufferedReader(new FileReader(path));
		try
		{
			Section current = null;
			String line;
			int number = 0;
			while ((line = in.readLine()) != null)
			{
				number++;
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#"))
					continue;
				if (line.startsWith("[") && line.endsWith("]"))
				{
					String head = line.substring(1, line.length() - 1).trim();
					int space = head.indexOf(' ');
					current = space < 0 ? new Section(head, null)
						: new Section(head.substring(0, space), head.substring(space + 1).trim());
					state.m_sections.add(current);
					continue;
				}
				int eq = line.indexOf('=');
				if (current == null || eq < 0)
					throw new IOException(path + ":" + number + ": expected [section] or key = value");
				current.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
			}
		}
		finally
		{
			in.close();
		}
		return state;
	}

	/** The sections of one type, in file order. */
	public synchronized List<Section> sections(String type)
	{
		List<Section> list = new ArrayList<Section>();
		for (Section s : m_sections)
			if (s.m_type.equals(type))
				list.add(s);
		return list;
	}

	/** The section of that type and name (name null for an unnamed one), or null. */
	public synchronized Section section(String type, String name)
	{
		for (Section s : m_sections)
			if (s.m_type.equals(type) && (name == null ? s.m_name == null : name.equals(s.m_name)))
				return s;
		return null;
	}

	/** A field of the unnamed [unit] section. */
	public String unit(String key, String def)
	{
		Section unit = section("unit", null);
		return unit == null ? def : unit.get(key, def);
	}

	public synchronized Section add(String type, String name)
	{
		Section s = new Section(type, name);
		m_sections.add(s);
		return s;
	}

	public synchronized void remove(Section s)
	{
		m_sections.remove(s);
	}
}
