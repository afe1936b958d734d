/* Stand-in for the one Guava list class that Play Billing's callers use (the renamed copy inside
 * the billing library is not served here): a thin list handing on to Guava's ImmutableList. */
package com.google.common.collect;

import java.util.Collection;
import java.util.List;

public final class c_2<E> extends ForwardingList<E> {
    private final ImmutableList<E> list;

    private c_2(ImmutableList<E> list) {
        this.list = list;
    }

    @Override
    protected List<E> delegate() {
        return list;
    }

    /** A list of one element. */
    public static <E> c_2<E> A(E element) {
        return new c_2<>(ImmutableList.of(element));
    }

    /** A copy of a collection. */
    public static <E> c_2<E> s(Collection<? extends E> elements) {
        return new c_2<>(ImmutableList.copyOf(elements));
    }
}
