/*
 * Table of parallel ports: createConfig builds each entry as an LEParallelPort named by its key,
 * and clone copies into a new table.
 */
package COM.welrefen.model;

/*
 * A parallel port table
 */
public class LEParallelPorts extends LETable {
	public LEParallelPorts(LEPortMaster pm) {
		super(pm);
	}

	public Object clone() {
		LEParallelPorts config = new LEParallelPorts(m_pm);
		this.copyTo(config);

		return config;
	}

   LEConfig createConfig(String key) {
   	return new LEParallelPort(m_pm, key);
	}
}
