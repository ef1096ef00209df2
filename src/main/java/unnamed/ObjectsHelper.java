/*
 * Supplies a null-fallback helper and a builder that renders an object as ClassName{name=value,
 * ...}. toStringHelper derives the short class name. Each add or addValue call appends a holder to
 * a singly linked list, and toString walks that list in insertion order.
 */
package unnamed;

public final class ObjectsHelper
{
	/**
	 * Returns first when it is non-null; otherwise returns second, which checkNotNull rejects if
	 * it is null too.
	 */
	public static <T> T firstNonNull(T first, T second)
	{
		if (first == null)
		{
			Preconditions.checkNotNull(second);
			first = second;
		}
		return first;
	}

	public static ToStringHelper toStringHelper(Object self)
	{
		return new ToStringHelper(simpleClassName(self.getClass()));
	}

	static String simpleClassName(Class<?> clazz)
	{
		// drop anonymous class numbers, then the package or enclosing class
		String serviceName = clazz.getName().replaceAll("\\$[0-9]+", "\\$");
		// The last '$' is preferred over the last '.', so a.b.Outer$Inner gives Inner, while
		// a.b.Top has no '$' and gives Top.
		int start = serviceName.lastIndexOf('$');
		if (start == -1)
		{
			start = serviceName.lastIndexOf('.');
		}
		return serviceName.substring(start + 1);
	}

	public static final class ToStringHelper
	{
		private final String className;
		/**
		 * head is a sentinel that holds no name or value. tail starts there and then tracks the
		 * last holder, so appends take constant time and printing starts at head.next.
		 */
		private ValueHolder head = new ValueHolder();
		private ValueHolder tail = this.head;
		private boolean omitNullValues = false;

		private ToStringHelper addValue2(Object value)
		{
			addHolder().value = value;
			return this;
		}

		public ToStringHelper add(String name, Object value)
		{
			return addNamedValue(name, value);
		}

		@Override
		public String toString()
		{
			boolean omitNullValuesSnapshot = this.omitNullValues;
			// The separator starts empty and becomes ", " after the first printed entry, so no
			// leading comma appears. Entries from addValue have no name and print bare, e.g. Foo
			// with add("x", 1) then addValue(null) gives Foo{x=1, null}.
			String nextSeparator = "";
			StringBuilder builder = new StringBuilder(32);
			builder.append(this.className).append('{');
			for (ValueHolder valueHolder = this.head.next; valueHolder != null; valueHolder = valueHolder.next)
			{
				if ((omitNullValuesSnapshot == false) || (valueHolder.value != null))
				{
					builder.append(nextSeparator);
					nextSeparator = ", ";
					if (valueHolder.name != null)
					{
						builder.append(valueHolder.name).append('=');
					}
					builder.append(valueHolder.value);
				}
			}
			return builder.append('}').toString();
		}

		private ToStringHelper(String className)
		{
			Preconditions.checkNotNull(className);
			this.className = className;
		}

		/**
		 * The int and long overloads store String.valueOf(value), so the printed text is the
		 * decimal number.
		 */
		public ToStringHelper add(String name, int value)
		{
			return addNamedValue(name, String.valueOf(value));
		}

		private ToStringHelper addNamedValue(String name, Object value)
		{
			ValueHolder valueHolder = addHolder();
			valueHolder.value = value;
			Preconditions.checkNotNull(name);
			valueHolder.name = name;
			return this;
		}

		public ToStringHelper add(String name, long value)
		{
			return addNamedValue(name, String.valueOf(value));
		}

		public ToStringHelper addValue(Object value)
		{
			return addValue2(value);
		}

		private ValueHolder addHolder()
		{
			ValueHolder valueHolder = new ValueHolder();
			this.tail.next = valueHolder;
			this.tail = valueHolder;
			return valueHolder;
		}

		private static final class ValueHolder
		{
			String name;
			Object value;
			ValueHolder next;
		}
	}
}
