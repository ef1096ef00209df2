/*
 * Offers null-tolerant equality, varargs hashing and a toString builder. ToStringHelper keeps its
 * fields in a singly linked list behind a dummy head node, with tail on the last node, so each add
 * appends in constant time. toString walks the list from head.next and renders
 * ClassName{name=value, ...}.
 */
package unnamed;

import java.util.Arrays;

public final class ObjectHelper {

	public static boolean equal(Object a, Object b) {
		// Two nulls are equal through ==, and a null a with a non-null b is unequal without
		// calling equals.
		return a == b || (a != null && a.equals(b));
	}
	
	public static int hash(Object... objects) {
		// Order counts and nulls are allowed, so hash(a, b) and hash(b, a) generally differ.
		return Arrays.hashCode(objects);
	}

	@Deprecated
	public static ToStringHelper toStringHelper(Object self) {
		return new ToStringHelper(ObjectsHelper.simpleClassName(self.getClass()));
	}

	@Deprecated
	public static final class ToStringHelper {
		private final String className;
		private Node head = new Node();
		private Node tail = head;
		private boolean omitNullValues = false;

		public ToStringHelper add(String name, Object value) {
			appendField(name, value);
			return this;
		}

		@Override
		public String toString() {
			boolean omitNullValues = this.omitNullValues;
			StringBuilder builder = new StringBuilder(32);
			builder.append(className).append('{');
			// The separator is empty before the first printed field and ", " after it, so no
			// leading comma appears. A helper with no fields prints ClassName{}.
			String separator = "";
			for (Node current = head.next; current != null; current = current.next) {
				if (!omitNullValues || current.value != null) {
					builder.append(separator);
					separator = ", ";

					if (current.name != null) {
						builder.append(current.name).append('=');
					}
					builder.append(current.value);
				}
			}
			return builder.append('}').toString();
		}

		private ToStringHelper(String className) {
			Preconditions.checkNotNull(className);
			this.className = className;
		}

		private ToStringHelper appendField(String name, Object value) {
			final Node field = appendNode();
			field.value = value;
			Preconditions.checkNotNull(name);
			field.name = name;
			return this;
		}

		private Node appendNode() {
			Node node = new Node();
			tail.next = node;
			tail = node;
			return node;
		}

		private static final class Node {
			String name;
			Object value;
			Node next;
		}
	}
}
