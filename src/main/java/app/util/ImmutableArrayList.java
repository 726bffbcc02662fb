/*
 * Fixed-size list over an array in which only the first count slots are elements. Through the
 * internalArray methods it gives the base class that array and the range 0 to count without
 * copying.
 */
package app.util;

import java.util.Objects;

public final class ImmutableArrayList extends ImmutableListBase {
   public static final ImmutableArrayList EMPTY = new ImmutableArrayList(new Object[0], 0);
   public final transient Object[] elements;
   public final transient int count;

   /**
    * The array is stored as given, so it may be longer than count, and later writes to it show
    * through the list.
    */
   public ImmutableArrayList(Object[] elements, int count) {
      this.elements = elements;
      this.count = count;
   }

   @Override
   public final int copyIntoArray(Object[] destination, int offset) {
      System.arraycopy(this.elements, 0, destination, offset, this.count);
      // Returns the next free index: an offset of 3 with a count of 2 fills destination[3..4] and
      // returns 5.
      return offset + this.count;
   }

   @Override
   public final Object get(int index) {
      // The bounds check uses count, not the array length; a null slot then fails in
      // requireNonNull.
      com.google.common.base.Preconditions.checkElementIndex(index, this.count);
      return Objects.requireNonNull(this.elements[index]);
   }

   @Override
   public final Object[] internalArray() {
      return this.elements;
   }

   @Override
   public final int internalArrayStart() {
      return 0;
   }

   @Override
   public final int internalArrayEnd() {
      return this.count;
   }

   @Override
   public final int size() {
      return this.count;
   }
}
