/*
 * Maps long keys to values by binary search over sorted parallel arrays. Both get and put search
 * only the first mSize keys. put reuses a DELETED slot at the insertion point. Otherwise it
 * compacts with gc, but only when garbage is flagged and the arrays are full, then grows the
 * arrays and shifts the tail to make room. Array lengths come from idealByteArraySize, which picks
 * byte counts of the form 2^i - 12. copy and clone give an instance with its own arrays, while the
 * stored values stay shared.
 */
package android.support.v4.util;

/**
 * Sorted map from long keys to values in parallel arrays: mKeys holds keys in ascending order,
 * mValues the values, mSize the count in use. mGarbage records that mValues may hold DELETED.
 */
public class LongSparseArray<E>
  implements Cloneable
{
  // marks a removed slot until the arrays are compacted
  private static final Object DELETED = new Object();
  private boolean mGarbage = false;
  private long[] mKeys;
  private Object[] mValues;
  private int mSize;

  public LongSparseArray()
  {
    // Rounded up by idealLongArraySize: 10 becomes idealByteArraySize(80) / 8 = 116 / 8 = 14 slots.
    this(10);
  }

  public LongSparseArray(int initialCapacity)
  {
    initialCapacity = idealLongArraySize(initialCapacity);
    this.mKeys = new long[initialCapacity];
    this.mValues = new Object[initialCapacity];
    this.mSize = 0;
  }

  @Override
  public Object clone()
  {
    return copy();
  }

  // binary search; returns the index of the key, or the complement of its insertion point
  private static int binarySearch(long[] keys, int start, int length, long key)
  {
    // low and high are exclusive bounds, and the loop keeps keys[low] < key <= keys[high]. For
    // keys {3, 7, 9} and key 7: mid 1 sets high 1, mid 0 sets low 0, then keys[1] == 7 returns 1.
    int low = start - 1;
    int high = length + start;
    while (high - low > 1)
    {
      int mid = (low + high) / 2;
      if (keys[mid] < key)
        low = mid;
      else
        high = mid;
    }
    // A key above every stored key, such as 10 in {3, 7, 9}, gives ~3, which put turns back into
    // index 3 with ~.
    if (high == start + length)
      return ~(start + length);
    if (keys[high] != key)
      return ~high;
    return high;
  }

  public static int idealByteArraySize(int size)
  {
    for (int i = 4; i < 32; i++)
    {
      // The candidates run 4, 20, 52, 116, 244 and so on, and the first one at least size is
      // taken; a size above the largest candidate is returned unchanged.
      int j = (1 << i) - 12;
      if (size <= j)
      {
        size = j;
        break;
      }
    }
    return size;
  }

  // moves the remaining entries over the removed slots
  private void gc()
  {
    int size = this.mSize;
    long[] keys = this.mKeys;
    Object[] values = this.mValues;
    int kept = 0;
    for (int i = 0; i < size; i++)
    {
      Object value = values[i];
      if (value != DELETED)
      {
        if (i != kept)
        {
          keys[kept] = keys[i];
          values[kept] = value;
          // Clearing the old slot keeps the moved value from being held twice.
          values[i] = null;
        }
        kept++;
      }
    }
    this.mGarbage = false;
    // The live count shrinks to the entries kept, so later searches no longer see the dropped
    // tail.
    this.mSize = kept;
  }

  /**
   * Rounds in units of 8: idealLongArraySize(15) = idealByteArraySize(120) / 8 = 244 / 8 = 30.
   */
  public static int idealLongArraySize(int size)
  {
    return idealByteArraySize(size * 8) / 8;
  }

  @SuppressWarnings("unchecked")
  public LongSparseArray<E> copy()
  {
    LongSparseArray<E> copy = null;
    try
    {
      // super.clone copies the fields shallowly, so both arrays are cloned to keep puts on either
      // instance apart.
      copy = (LongSparseArray<E>)super.clone();
      copy.mKeys = this.mKeys.clone();
      copy.mValues = this.mValues.clone();
    }
    catch (CloneNotSupportedException ignored)
    {
    }
    return copy;
  }

  public E get(long key)
  {
    return get(key, null);
  }

  @SuppressWarnings("unchecked")
  public E get(long key, E valueIfKeyNotFound)
  {
    int i = binarySearch(this.mKeys, 0, this.mSize, key);
    // A DELETED slot counts as absent, so the default is returned for it.
    if ((i < 0) || (this.mValues[i] == DELETED))
      return valueIfKeyNotFound;
    return (E)this.mValues[i];
  }

  public void put(long key, E value)
  {
    int i = binarySearch(this.mKeys, 0, this.mSize, key);
    if (i >= 0)
    {
      this.mValues[i] = value;
      return;
    }
    i = ~i;
    // Since keys[i-1] < key < keys[i], writing key over a removed entry at i keeps the keys sorted
    // without shifting.
    if ((i < this.mSize) && (this.mValues[i] == DELETED))
    {
      this.mKeys[i] = key;
      this.mValues[i] = value;
      return;
    }
    int j = i;
    if (this.mGarbage)
    {
      j = i;
      if (this.mSize >= this.mKeys.length)
      {
        gc();
        // Compacting moves entries, so the insertion point must be searched again.
        j = ~binarySearch(this.mKeys, 0, this.mSize, key);
      }
    }
    if (this.mSize >= this.mKeys.length)
    {
      i = idealLongArraySize(this.mSize + 1);
      long[] newKeys = new long[i];
      Object[] newValues = new Object[i];
      System.arraycopy(this.mKeys, 0, newKeys, 0, this.mKeys.length);
      System.arraycopy(this.mValues, 0, newValues, 0, this.mValues.length);
      this.mKeys = newKeys;
      this.mValues = newValues;
    }
    if (this.mSize - j != 0)
    {
      // This opens slot j by moving the tail one place right: with mSize 3 and j 1, entries 1 and
      // 2 move to slots 2 and 3.
      System.arraycopy(this.mKeys, j, this.mKeys, j + 1, this.mSize - j);
      System.arraycopy(this.mValues, j, this.mValues, j + 1, this.mSize - j);
    }
    this.mKeys[j] = key;
    this.mValues[j] = value;
    this.mSize += 1;
  }
}
