/*
 * Extends Vector with an add that skips any element already held, as equals decides, and an
 * in-place sort by a caller's Comparator; both lock the vector while they run.
 */
package COM.welrefen.util;

import java.util.Comparator;
import java.util.Vector;

/**
 * A Vector that can also add an element only once and sort itself.
 */
public class LEVector extends Vector
{
	public LEVector()
	{
		super();
	}

	/**
	 * Adds the object unless an equal one is already held.
	 */
	public synchronized void addUnique(Object obj)
	{
		if (!contains(obj))
			addElement(obj);
	}

	/**
	 * Sorts the elements in place with the given comparer.
	 */
	public synchronized void quickSort(Comparator compare)
	{
		sort(compare);
	}
}
