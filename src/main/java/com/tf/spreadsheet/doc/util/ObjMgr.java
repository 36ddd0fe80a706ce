/*
 * Keeps objects in an array that grows on demand, with a parallel array of reference counts and a
 * live count m_nObjCount. Indices at or past that count read as null. add counts one reference,
 * set replaces an object without touching counts, and growing the storage copies only the live
 * part.
 */
package com.tf.spreadsheet.doc.util;

/**
 * A list of shared objects addressed by index, each with a reference count. The slots up to
 * m_nMaxStaticRef hold the built-in objects and are never reused for others.
 */
public class ObjMgr {
	protected Object[] m_ayObjs = new Object[0];
	protected int[] m_nayRefCounts = new int[0];
	protected int m_nObjCount;
	protected int m_nMaxStaticRef = -1;

	/**
	 * Takes the first objs.length objects with their reference counts; the slots below nMaxRef are
	 * the static ones; the storage has room for nCapacity objects.
	 */
	protected void setValue(Object[] objs, int[] ayRefCounts, int nMaxRef, int nCapacity) {
		int count = objs == null ? 0 : objs.length;
		// Capacity is at least the number of objects given; counts beyond the given ref-count
		// array stay 0.
		Object[] o = new Object[Math.max(nCapacity, count)];
		int[] r = new int[o.length];
		if (objs != null) {
			System.arraycopy(objs, 0, o, 0, count);
			System.arraycopy(ayRefCounts, 0, r, 0, Math.min(count, ayRefCounts.length));
		}
		m_nObjCount = count;
		setValue(o, r, nMaxRef);
	}

	protected void setValue(Object[] objs, int[] ayRefCounts, int nMaxRef) {
		m_ayObjs = objs;
		m_nayRefCounts = ayRefCounts;
		// Stored minus one, so nMaxRef 5 marks slots 0 to 4 as static.
		m_nMaxStaticRef = nMaxRef - 1;
		if (m_nObjCount > objs.length) {
			m_nObjCount = objs.length;
		}
	}

	public final short getCount() {
		return (short) m_nObjCount;
	}

	public final Object[] getObjs() {
		return m_ayObjs;
	}

	public Object get(int index) {
		return index < 0 || index >= m_nObjCount ? null : m_ayObjs[index];
	}

	public void set(int index, Object val) {
		if (index >= m_nObjCount) {
			if (index >= m_ayObjs.length) {
				// Grows to index + 9 slots in all, so length 10 and index 12 give 21. The slots
				// between the old count and index become live and may hold null.
				changeObjSpace(index + 1 - m_ayObjs.length + 8);
			}
			m_nObjCount = index + 1;
		}
		m_ayObjs[index] = val;
	}

	/** Appends obj with one reference and returns its index. */
	public short add(Object obj) {
		if (m_nObjCount >= m_ayObjs.length) {
			// Grows by half the current length, at least 8 slots: 20 slots become 30.
			changeObjSpace(Math.max(8, m_ayObjs.length / 2));
		}
		int index = m_nObjCount++;
		addAt(index, obj);
		return (short) index;
	}

	protected void addAt(int index, Object obj) {
		m_ayObjs[index] = obj;
		m_nayRefCounts[index]++;
	}

	/** Grows the storage by nAddonObjs slots. */
	protected void changeObjSpace(int nAddonObjs) {
		Object[] objs = new Object[m_ayObjs.length + nAddonObjs];
		int[] refCnts = new int[objs.length];
		// Only the live part is copied; slots past m_nObjCount start null with count 0.
		System.arraycopy(m_ayObjs, 0, objs, 0, m_nObjCount);
		System.arraycopy(m_nayRefCounts, 0, refCnts, 0, m_nObjCount);
		m_ayObjs = objs;
		m_nayRefCounts = refCnts;
	}

	/** Empties the list and makes room for nObjCount objects, all of them counted. */
	public void setCount(int nObjCount) {
		// All objects become null and all counts 0, yet every slot counts as live.
		m_ayObjs = new Object[nObjCount];
		m_nayRefCounts = new int[nObjCount];
		m_nObjCount = nObjCount;
	}

	/** Puts objs back at the start of the list. */
	protected final void copyInitObjs(Object[] objs) {
		// Reference counts are left as they are.
		System.arraycopy(objs, 0, m_ayObjs, 0, Math.min(objs.length, m_ayObjs.length));
	}
}
