/*
 * Copies between primitive arrays and boxed collections one element at a time, in iteration order;
 * the source is only read.
 */
package dorvenia.ru.calc.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ArrayUtils {

    /**
     * A mutable list of the values.
     */
    public static List<Long> toList(long[] values) {
        List<Long> list = new ArrayList<Long>(values.length);
        for (long value : values) {
            list.add(value);
        }
        return list;
    }

    public static long[] toArray(List<Long> values) {
        long[] array = new long[values.size()];
        for (int i = 0; i < array.length; i++) {
            // Unboxing throws NullPointerException for a null element.
            array[i] = values.get(i);
        }
        return array;
    }

    public static int[] toIntArray(Set<Integer> values) {
        int[] array = new int[values.size()];
        int i = 0;
        // The array takes the set's iteration order, which is not fixed for an unordered set; a
        // null element throws on unboxing.
        for (int value : values) {
            array[i++] = value;
        }
        return array;
    }
}
