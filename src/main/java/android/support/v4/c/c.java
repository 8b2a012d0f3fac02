package android.support.v4.c;

/**
 * Sorted map from long keys to values in parallel arrays: c holds keys in ascending order, d the
 * values, e the count in use. b records that d may hold the removed marker.
 */
public class c<E>
  implements Cloneable
{
  // marks a removed slot until the arrays are compacted
  private static final Object a = new Object();
  private boolean b = false;
  private long[] c;
  private Object[] d;
  private int e;

  public c()
  {
    // Rounded up by b(int): 10 becomes a(80) / 8 = 116 / 8 = 14 slots.
    this(10);
  }

  public c(int initialCapacity)
  {
    initialCapacity = b(initialCapacity);
    this.c = new long[initialCapacity];
    this.d = new Object[initialCapacity];
    this.e = 0;
  }

  @Override
  public Object clone()
  {
    return a();
  }

  // binary search; returns the index of the key, or the complement of its insertion point
  private static int a(long[] keys, int start, int length, long key)
  {
    // low and high are exclusive bounds, so keys[low] < key <= keys[high] holds throughout.
    // Example: keys {2, 5, 9} and key 7 end with high 2 and return ~2 = -3.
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
    if (high == start + length)
      return (start + length) ^ 0xFFFFFFFF;
    if (keys[high] != key)
      return high ^ 0xFFFFFFFF;
    return high;
  }

  /**
   * Rounds size up to the first (1 << i) - 12 for i from 4 to 31, e.g. 80 becomes 116. A larger
   * size comes back unchanged.
   */
  public static int a(int size)
  {
    for (int i = 4; i < 32; i++)
    {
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
  private void b()
  {
    // Survivors keep their order, so the keys stay sorted. Vacated value slots are nulled.
    int size = this.e;
    long[] keys = this.c;
    Object[] values = this.d;
    int kept = 0;
    for (int i = 0; i < size; i++)
    {
      Object value = values[i];
      if (value != a)
      {
        if (i != kept)
        {
          keys[kept] = keys[i];
          values[kept] = value;
          values[i] = null;
        }
        kept++;
      }
    }
    this.b = false;
    this.e = kept;
  }

  /**
   * Rounds in units of 8: b(15) = a(120) / 8 = 244 / 8 = 30.
   */
  public static int b(int size)
  {
    return a(size * 8) / 8;
  }

  /**
   * The arrays are copied but the values are shared. The catch cannot fire because this class
   * implements Cloneable.
   */
  @SuppressWarnings("unchecked")
  public c<E> a()
  {
    c<E> copy = null;
    try
    {
      copy = (c<E>)super.clone();
      copy.c = ((long[])this.c.clone());
      copy.d = ((Object[])this.d.clone());
    }
    catch (CloneNotSupportedException ignored)
    {
    }
    return copy;
  }

  public E a(long key)
  {
    return a(key, null);
  }

  @SuppressWarnings("unchecked")
  public E a(long key, E valueIfKeyNotFound)
  {
    int i = a(this.c, 0, this.e, key);
    // A slot holding the removed marker counts as absent.
    if ((i < 0) || (this.d[i] == a))
      return valueIfKeyNotFound;
    return (E)this.d[i];
  }

  public void b(long key, E value)
  {
    int i = a(this.c, 0, this.e, key);
    if (i >= 0)
    {
      this.d[i] = value;
      return;
    }
    i ^= 0xFFFFFFFF;
    // A removed slot at the insertion point lies between the right neighbours, so reusing it keeps
    // the keys sorted.
    if ((i < this.e) && (this.d[i] == a))
    {
      this.c[i] = key;
      this.d[i] = value;
      return;
    }
    int j = i;
    if (this.b)
    {
      j = i;
      // Compacts only when full. The search is repeated because compaction shifts indexes.
      if (this.e >= this.c.length)
      {
        b();
        j = a(this.c, 0, this.e, key) ^ 0xFFFFFFFF;
      }
    }
    if (this.e >= this.c.length)
    {
      // Grows past the current count, e.g. 14 entries become 30 slots.
      i = b(this.e + 1);
      long[] newKeys = new long[i];
      Object[] newValues = new Object[i];
      System.arraycopy(this.c, 0, newKeys, 0, this.c.length);
      System.arraycopy(this.d, 0, newValues, 0, this.d.length);
      this.c = newKeys;
      this.d = newValues;
    }
    // Shifts the tail right by one to open slot j.
    if (this.e - j != 0)
    {
      System.arraycopy(this.c, j, this.c, j + 1, this.e - j);
      System.arraycopy(this.d, j, this.d, j + 1, this.e - j);
    }
    this.c[j] = key;
    this.d[j] = value;
    this.e += 1;
  }
}
