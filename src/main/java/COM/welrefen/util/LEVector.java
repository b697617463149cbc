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
		quickSort(compare, 0, elementCount - 1);
	}

	void quickSort(Comparator compare, int low, int high)
	{
		if (low >= high)
			return;
		Object pivot = elementData[(low + high) >>> 1];
		int i = low;
		int j = high;
		while (i <= j)
		{
			while (compare.compare(elementData[i], pivot) < 0)
				i++;
			while (compare.compare(elementData[j], pivot) > 0)
				j--;
			if (i <= j)
			{
				Object tmp = elementData[i];
				elementData[i++] = elementData[j];
				elementData[j--] = tmp;
			}
		}
		quickSort(compare, low, j);
		quickSort(compare, i, high);
	}
}
