/*
 * Sets the contract for named, typed entities that can describe themselves, compare with each
 * other and define equality and hashing.
 */
package unnamed;

public interface NamedEntity extends ParseException2, Comparable {
    String describe();

    @Override
    boolean equals(Object other);

    int compareWith(NamedEntity other);

    String getName();

    String getType();

    @Override
    int hashCode();
}
